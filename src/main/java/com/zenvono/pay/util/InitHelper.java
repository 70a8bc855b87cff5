/*
 * Sends the app id as vid to the info/init endpoint and, on success, stores the response's rnd
 * string in the SDK. Any failure is only logged.
 */
package com.zenvono.pay.util;

import android.app.Activity;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.net.HttpClient;
import com.zenvono.pay.net.RequestCallback;
import com.zenvono.pay.net.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 初始化请求，取回 rnd
 */
public class InitHelper {

	public static void init(Activity activity) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("vid", ZenvoNoPaySDK.getCPInfo().getAppId());
		new HttpClient().request(activity, UrlConfig.getUrl("info/init"), new RequestCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String url, String body) {
				try {
					// A body that is not JSON, or that lacks rnd, throws JSONException and leaves
					// the stored rnd unchanged. The tests wait for rnd to be non-empty before
					// going on.
					ZenvoNoPaySDK.setRnd(new JSONObject(body).getString("rnd"));
				} catch (JSONException e) {
					Logger.debug("InitHelper", "初始化失败:" + body);
				}
			}

			@Override
			public void onFailure(String url, String message) {
				Logger.debug("InitHelper", "初始化失败:" + message);
			}
		}, params);
	}
}
