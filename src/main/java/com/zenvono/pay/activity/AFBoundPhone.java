/*
 * Screen where the logged-in user binds a phone number with an SMS code. The code button posts
 * ucid and phone to uc/phone/code. The submit button posts ucid, phone and code to uc/phone/bind.
 * Each request's answer goes to its own callback, which is given this activity. The countdown
 * timer wraps the code button and is cancelled in onDestroy so it cannot tick on a closed screen.
 */
package com.zenvono.pay.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.HttpClient;
import com.zenvono.pay.net.UrlConfig;
import com.zenvono.pay.util.ResourceUtil;

import java.util.HashMap;

/**
 * 绑定手机：成功时以 RESULT_BOUND_PHONE 返回绑定的号码
 */
public class AFBoundPhone extends BaseActivity {

	/**
	 * Result code that AFManager checks in onActivityResult to redraw its phone and email rows.
	 */
	public static final int RESULT_BOUND_PHONE = 18;

	Button codeButton;
	Button submitButton;
	ProgressDialog progressDialog;
	CodeCountDownTimer countDownTimer;
	UserInfo userInfo;
	/**
	 * The number as typed at the moment submit was pressed, kept apart from the text box, which
	 * can still change while the bind request runs.
	 */
	String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "anfan_bound_phone"));
		// Both requests send this user's ucid, so the SDK user has to be set before this screen
		// opens.
		userInfo = ZenvoNoPaySDK.getUserInfo();
		final EditText phoneText = (EditText) findViewById(ResourceUtil.getId(this, "et_phone"));
		final EditText codeText = (EditText) findViewById(ResourceUtil.getId(this, "et_code"));
		codeButton = (Button) findViewById(ResourceUtil.getId(this, "btn_code"));
		submitButton = (Button) findViewById(ResourceUtil.getId(this, "btn_submit"));
		progressDialog = new ProgressDialog(this);
		countDownTimer = new CodeCountDownTimer(codeButton);
		codeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("ucid", userInfo.getUcid());
				params.put("phone", phoneText.getText().toString());
				new HttpClient().request(AFBoundPhone.this, UrlConfig.getUrl("uc/phone/code"),
						new BoundPhoneCodeCallback(AFBoundPhone.this), params);
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneNumber = phoneText.getText().toString();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("ucid", userInfo.getUcid());
				params.put("phone", phoneNumber);
				params.put("code", codeText.getText().toString());
				new HttpClient().request(AFBoundPhone.this, UrlConfig.getUrl("uc/phone/bind"),
						new BoundPhoneSubmitCallback(AFBoundPhone.this), params);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cancelling first stops pending ticks from touching the button after the screen is gone.
		countDownTimer.cancel();
		super.onDestroy();
	}
}
