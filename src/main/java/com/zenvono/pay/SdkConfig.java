/*
 * Holds the interval between phone-binding prompts in seconds, one day by default; a successful
 * init reply replaces it with the server's value.
 */
package com.zenvono.pay;

import android.content.Context;

import com.zenvono.pay.net.AppConstants;
import com.zenvono.pay.net.HttpClient;
import com.zenvono.pay.net.RequestCallback;
import com.zenvono.pay.net.UrlConfig;
import com.zenvono.pay.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 服务器下发的 SDK 配置
 */
public class SdkConfig {

	/**
	 * 绑定手机提示的间隔，秒
	 */
	private static long interval = 86400L;

	public static void init(Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The request carries only the product id, sent as "vid".
		params.put("vid", AppConstants.productId);
		new HttpClient().request(context, UrlConfig.getUrl("info/sdk/config"), new RequestCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String url, String body) {
				try {
					// A reply without a numeric "interval" keeps the previous value and is logged.
					interval = new JSONObject(body).getLong("interval");
				} catch (JSONException e) {
					Logger.debug("SdkConfig", "配置获取失败:" + body);
				}
			}

			@Override
			public void onFailure(String url, String message) {
				Logger.debug("SdkConfig", "配置获取失败:" + message);
			}
		}, params);
	}

	/**
	 * Returns 86400 until a successful init reply arrives.
	 */
	public static long getInterval() {
		return interval;
	}
}
