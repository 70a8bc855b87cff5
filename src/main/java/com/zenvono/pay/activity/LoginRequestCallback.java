/*
 * Handles the reply to a login sent through AFLogin.login, the same method a network-error reply
 * resends through. Both the normal and quick login buttons, each only if present, are blocked
 * while the request runs. Every result path dismisses the progress dialog and re-enables them.
 * Code 23 sets the SDK user and stores the activity's credentials, then shows a tip box or informs
 * the listener and finishes. Code 1 retries on the shared retryCount, and other codes show the
 * form and message. There is no loginCancelled check, so a late reply still acts.
 */
package com.zenvono.pay.activity;

import android.util.Log;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.data.UserInfoStore;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.RequestCallback;
import com.zenvono.pay.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginRequestCallback implements RequestCallback {
	
	final AFLogin loginActivity;
	private final String username;
	private final String password;
	
	LoginRequestCallback(AFLogin activity, String username,
			String password) {
		this.loginActivity = activity;
		this.username = username;
		this.password = password;
	}
	
	@Override
	public void onStart() {
		if (loginActivity.loginButton != null) {
			loginActivity.loginButton.setClickable(false);
		}
		if (loginActivity.quickLoginButton != null) {
			loginActivity.quickLoginButton.setClickable(false);
		}
		// Showing the dialog is skipped while the activity is finishing.
		if (loginActivity != null
				&& !loginActivity.isFinishing()) {
			loginActivity.progressDialog.show();
		}
		Logger.debug(loginActivity.getLogTag(),
				"开始登录");
	}

	@Override
	public void onSuccess(String url, String body) {
		// The dialog is dismissed only if showing, because onStart skips it on a finishing
		// activity.
		if (loginActivity.progressDialog.isShowing()) {
			loginActivity.progressDialog.dismiss();
		}
		if (loginActivity.loginButton != null) {
			loginActivity.loginButton.setClickable(true);
		}
		if (loginActivity.quickLoginButton != null) {
			loginActivity.quickLoginButton.setClickable(true);
		}
		Logger.debug(loginActivity.getLogTag(),
				"登录成功");
		try {
			JSONObject json = new JSONObject(body);
			int code = json.getInt(ResponseKeys.CODE);
			String message = json.getString(ResponseKeys.MESSAGE);
			// Code 23 is the only branch that reads message as user JSON.
			if (code == 23) {
				UserInfo info = UserInfo.newUserInfoWithJson(message);
				if (info != null) {
					// The SDK user is set before the showBox parse, so a failure in that parse
					// leaves the user set.
					ZenvoNoPaySDK.setUserInfo(info);
					UserInfoStore.getInstance(loginActivity.getActivityContext()).save(
							new UserInfo(loginActivity.userName,
									loginActivity.password));
					// The user JSON in message is parsed again for showBox. A missing or
					// non-integer showBox counts as 0, so the listener hears of the login.
					boolean showBox = new JSONObject(message).optInt("showBox") != 0;
					Log.i("try", String.valueOf(showBox));
					if (showBox) {
						loginActivity.showTipBox(info);
					} else {
						if (loginActivity.loginListener != null) {
							loginActivity.loginListener.onLoginSuccess(
									info.uid, info.uuid,
									info.ucid);
						}
						loginActivity.finish();
					}
				} else {
					// A null UserInfo goes to onFailure, which tells the listener but does not
					// open the login form.
					this.onFailure(url, "");
				}
			} else if (code == 1) {
				Logger.debug(loginActivity.getLogTag(),
						"网络有问题");
				// Give up after two retries on network errors
				if (loginActivity.retryCount == 2) {
					if (!loginActivity.loginViewShown) {
						loginActivity.showLoginView();
					}
					loginActivity.showToast("网络连接错误,请检查您的网络");
					loginActivity.retryCount = 0;
				} else {
					// With retryCount 0 or 1 this resends and counts up. The third code-1 reply in
					// a row shows the toast and resets the counter to 0, so a later login gets
					// fresh retries.
					loginActivity.login(this.username, this.password);
					loginActivity.retryCount++;
				}
			} else {
				if (!loginActivity.loginViewShown) {
					loginActivity.showLoginView();
				}
				loginActivity.showFailureMessage("操作失败：" + message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// JSON errors, including one raised by the showBox parse, end in onFailure.
			this.onFailure(url, "");
		}
	}

	@Override
	public void onFailure(String url, String message) {
		// onSuccess may call this after already dismissing the dialog, hence the isShowing check.
		if (loginActivity.progressDialog.isShowing()) {
			loginActivity.progressDialog.dismiss();
		}
		if (loginActivity.loginButton != null) {
			loginActivity.loginButton.setClickable(true);
		}
		if (loginActivity.quickLoginButton != null) {
			loginActivity.quickLoginButton.setClickable(true);
		}
		Logger.debug(loginActivity.getLogTag(),
				"登录失败");
		// Without a cancel check, the listener hears every failure whenever it is set.
		if (loginActivity.loginListener != null) {
			loginActivity.loginListener.onLoginFailure();
		}
	}
	
}
