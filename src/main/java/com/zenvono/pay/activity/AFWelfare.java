/*
 * User-center page that shows the uid and links to account management, gift bags and settings. The
 * three link rows are wired at once. The file and image rows get click handlers only after
 * info/welfare answers with code 0 and supplies their URLs. Errors from that request are only
 * logged, and the two rows then do nothing when tapped.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.net.HttpClient;
import com.zenvono.pay.net.RequestCallback;
import com.zenvono.pay.net.UrlConfig;
import com.zenvono.pay.util.Logger;
import com.zenvono.pay.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 用户中心
 */
public class AFWelfare extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "anfan_welfare"));
		((TextView) findViewById(ResourceUtil.getId(this, "tv_uid"))).setText(ZenvoNoPaySDK.getUserInfo().getUid());
		openOnClick("tv_manager", AFManager.class);
		initWelfareRows();
	}

	/**
	 * 游戏礼包、设置，以及 info/welfare 返回的文件和图片下载
	 */
	private void initWelfareRows() {
		openOnClick("tv_gift", AFGameGiftBag.class);
		openOnClick("tv_setting", FormPage.class);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("vid", ZenvoNoPaySDK.getCPInfo().getAppId());
		new HttpClient().request(this, UrlConfig.getUrl("info/welfare"), new RequestCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String url, String body) {
				try {
					JSONObject json = new JSONObject(body);
					if (json.getInt(ResponseKeys.CODE) == 0) {
						// Each page object sets its own click listener on the row and is not kept
						// here; if the image key is missing, the file row is already wired but the
						// image row is not.
						new FileDownloadPage(AFWelfare.this, (TextView) findViewById(ResourceUtil.getId(AFWelfare.this, "tv_file")), json.getString("file"));
						new ImageDownloadPage(AFWelfare.this, (TextView) findViewById(ResourceUtil.getId(AFWelfare.this, "tv_image")), json.getString("image"));
					}
				} catch (JSONException e) {
					Logger.debug(getLogTag(), "福利数据错误:" + body);
				}
			}

			@Override
			public void onFailure(String url, String message) {
				Logger.debug(getLogTag(), "福利数据失败:" + message);
			}
		}, params);
	}

	/**
	 * Binds a row id to opening the given class, which has to be an activity declared for this
	 * app.
	 */
	private void openOnClick(String id, final Class<?> page) {
		findViewById(ResourceUtil.getId(this, id)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AFWelfare.this, page));
			}
		});
	}
}
