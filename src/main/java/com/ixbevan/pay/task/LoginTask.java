/*
 * Posts login parameters to the server's "ix/login" path off the UI thread and parses the JSON
 * reply into a LoginResult. onPostExecute then hands that result to the callback on the UI thread.
 * Any network failure, non-200 reply or parse error yields null.
 */
package com.ixbevan.pay.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.ixbevan.pay.model.LoginResult;
import com.ixbevan.pay.util.NetUtils;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 登录验证任务：params[0]为登录参数，params[2]为appId
 */
public class LoginTask extends AsyncTask<String, Void, LoginResult> {
	private LoginTaskCallback callback;

	public interface LoginTaskCallback {
		void onComplete(LoginResult result);

		void onCancelled();
	}

	public LoginTask(Activity activity, LoginTaskCallback callback) {
		this.callback = callback;
	}

	@Override
	protected LoginResult doInBackground(String... params) {
		try {
			// params[0] must already be form-encoded; only the appId is URL-encoded here before it
			// is appended.
			String body = NetUtils.post("ix/login",
					params[0] + "&appId=" + URLEncoder.encode(params[2], "UTF-8"));
			if (body == null) {
				return null;
			}
			JSONObject json = new JSONObject(body);
			LoginResult result = new LoginResult();
			result.success = json.optBoolean("success");
			result.channelUserId = json.optString("channelUserId");
			result.sessionToken = json.optString("sessionToken");
			result.userName = json.optString("userName");
			result.avatarUrl = json.optString("avatarUrl");
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(LoginResult result) {
		// Receives null on any failure, so the callback must check for it.
		callback.onComplete(result);
	}

	@Override
	protected void onCancelled() {
		callback.onCancelled();
	}
}
