/*
 * Handles the update-check reply. A non-empty "url" field stores the message and link in
 * UpdateManager and shows its prompt on the given activity; otherwise nothing happens.
 */
package com.zenvono.pay;

import android.app.Activity;

import com.zenvono.pay.net.RequestCallback;
import com.zenvono.pay.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查更新的应答：有新版本时交给 UpdateManager 提示
 */
final class UpdateCheckCallback implements RequestCallback {

	final ZenvoNoPaySDK sdk;
	private final Activity activity;

	UpdateCheckCallback(ZenvoNoPaySDK sdk, Activity activity) {
		this.sdk = sdk;
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(String url, String body) {
		try {
			JSONObject json = new JSONObject(body);
			String updateUrl = json.optString("url");
			if (updateUrl.length() > 0) {
				// getString throws when "msg" is missing, so no prompt appears even though a url
				// was sent.
				UpdateManager.getInstance().setUpdate(json.getString(ResponseKeys.MESSAGE), updateUrl);
				UpdateManager.getInstance().show(activity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String url, String message) {
		Logger.debug("ZenvoNoPaySDK", "检查更新失败:" + message);
	}
}
