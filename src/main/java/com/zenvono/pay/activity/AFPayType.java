/*
 * Payment screen for one order: it shows the product name and amount, then submits the order with
 * the chosen method. The OrderInfo and a token arrive as intent extras. submit posts orderId,
 * token and payType (alipay or wechat) to pay/submit. Each outcome reports once to the SDK's
 * PayCallback and then closes the screen; the outcomes are success, server error, unreadable body,
 * network failure and the back button.
 */
package com.zenvono.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.inter.PayCallback;
import com.zenvono.pay.net.HttpClient;
import com.zenvono.pay.net.RequestCallback;
import com.zenvono.pay.net.UrlConfig;
import com.zenvono.pay.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 选择支付方式并提交订单
 */
public class AFPayType extends BaseActivity {

	private OrderInfo orderInfo;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "anfan_pay_type"));
		// The extras have to be present, because orderInfo is used at once to fill the labels.
		orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
		// The token value is taken from the extra named notifyUrl.
		token = getIntent().getStringExtra("notifyUrl");
		((TextView) findViewById(ResourceUtil.getId(this, "tv_name"))).setText(orderInfo.getProductName());
		((TextView) findViewById(ResourceUtil.getId(this, "tv_amount"))).setText(orderInfo.getAmount() + "元");
		findViewById(ResourceUtil.getId(this, "btn_alipay")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit("alipay");
			}
		});
		findViewById(ResourceUtil.getId(this, "btn_wechat")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit("wechat");
			}
		});
	}

	private void submit(String payType) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderInfo.getOrderId());
		params.put("token", token);
		params.put("payType", payType);
		new HttpClient().request(this, UrlConfig.getUrl("pay/submit"), new RequestCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String url, String body) {
				PayCallback callback = ZenvoNoPaySDK.getInstance().getPayCallback();
				try {
					JSONObject json = new JSONObject(body);
					// Code 0 reports success with the server message; any other code reports
					// failure with it.
					if (json.getInt(ResponseKeys.CODE) == 0) {
						callback.onPaySuccess(json.getString(ResponseKeys.MESSAGE));
					} else {
						callback.onPayFailure(json.getString(ResponseKeys.MESSAGE));
					}
				} catch (JSONException e) {
					// An unreadable body is passed on unchanged as the failure message.
					callback.onPayFailure(body);
				}
				// Reached on every path through onSuccess, so the screen closes after a single
				// report.
				finish();
			}

			@Override
			public void onFailure(String url, String message) {
				ZenvoNoPaySDK.getInstance().getPayCallback().onPayFailure(message);
				finish();
			}
		}, params);
	}

	@Override
	public void onBackPressed() {
		// Leaving without paying is reported as a cancel, not as a failure.
		ZenvoNoPaySDK.getInstance().getPayCallback().onPayCancel();
		finish();
	}
}
