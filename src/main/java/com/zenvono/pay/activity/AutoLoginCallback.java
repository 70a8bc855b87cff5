/*
 * Handles the reply to an automatic login, keeping the username and password so a network-error
 * reply can resend the same request through the activity's autoLogin. A code 23 reply with
 * readable user info sets the SDK user, stores the activity's credentials, tells the listener and
 * closes the activity. Code 1 retries on the activity's shared retryCount, and other codes show
 * the login form. Once loginCancelled is set on the activity, both result callbacks drop the
 * reply.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.data.UserInfoStore;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.RequestCallback;
import com.zenvono.pay.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class AutoLoginCallback implements RequestCallback {
	
	final AFLogin loginActivity;
	/**
	 * Used only to resend on a network-error retry; the success path stores the activity's own
	 * userName and password.
	 */
	private final String username;
	private final String password;

	AutoLoginCallback(AFLogin activity, String username, String password) {
		this.loginActivity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onStart() {
		Logger.debug(loginActivity.getLogTag(),
				"开始登录");
	}

	@Override
	public void onSuccess(String url, String body) {
		Logger.debug(loginActivity.getLogTag(),
				"登录成功");
		// A cancelled login ignores the reply, so no user is set and the activity stays open.
		if (loginActivity.loginCancelled) {
			return;
		}
		try {
			JSONObject json = new JSONObject(body);
			int code = json.getInt(ResponseKeys.CODE);
			String message = json.getString(ResponseKeys.MESSAGE);
			// Code 23 is the only branch that reads message as user JSON.
			if (code == 23) {
				UserInfo info = UserInfo
						.newUserInfoWithJson(message);
				if (info != null) {
					ZenvoNoPaySDK.setUserInfo(info);
					UserInfoStore.getInstance(loginActivity.getActivityContext()).save(
							new UserInfo(loginActivity.userName,
									loginActivity.password));
					if (loginActivity.loginListener != null) {
						loginActivity.loginListener.onLoginSuccess(
								info.uid, info.uuid,
								info.ucid);
					}
					loginActivity.finish();
				} else {
					// Unparsable user info is reported to the listener as a failure, and the login
					// form is not opened.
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
					loginActivity
							.showToast("网络连接错误,请检查您的网络");
					loginActivity.retryCount = 0;
				} else {

					// Counter values 0 and 1 resend and count up, so the third code-1 reply in a
					// row gives up and at most three requests go out.
					loginActivity
							.autoLogin(this.username, this.password);
					loginActivity.retryCount++;
				}
			} else {
				// Any other code opens the form, at most once, and shows the server's message.
				if (!loginActivity.loginViewShown) {
					loginActivity.showLoginView();
				}
				loginActivity.showFailureMessage("操作失败：" + message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A body that can't be read leaves the player the login form.
			if (!loginActivity.loginViewShown) {
				loginActivity.showLoginView();
			}
		}
	}

	@Override
	public void onFailure(String url, String message) {
		Logger.debug(loginActivity.getLogTag(),
				"登录失败");
		// Failure never opens the login form; it only tells the listener, and only while the login
		// is not cancelled.
		if (!loginActivity.loginCancelled
				&& loginActivity.loginListener != null) {
			loginActivity.loginListener.onLoginFailure();
		}
	}
	
}
