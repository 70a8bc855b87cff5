/*
 * Handles the reply to a login sent from the login dialog of AFLogin. onStart blocks the login
 * button and shows the progress dialog. Both result paths dismiss the dialog first, then stop if
 * loginCancelled is set, leaving the button blocked. On code 23 the SDK user is set and
 * credentials stored, then either a tip box is shown or the listener is told and the activity
 * finishes. Code 1 resends through loginFromDialog on the shared retryCount, and other codes show
 * the form with the server message.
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

final class LoginDialogCallback implements RequestCallback {
	
	final AFLogin loginActivity;
	private final String username;
	private final String password;

	LoginDialogCallback(AFLogin activity, String username, String password) {
		this.loginActivity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onStart() {
		loginActivity.loginButton.setClickable(false);
		loginActivity.progressDialog.show();
		Logger.debug(loginActivity.getLogTag(),
				"开始登录");
	}

	@Override
	public void onSuccess(String url, String body) {
		if (loginActivity.progressDialog.isShowing()) {
			loginActivity.progressDialog.dismiss();
		}
		// A cancelled login returns before the button is re-enabled or the listener is told
		// anything.
		if (loginActivity.loginCancelled) {
			return;
		}
		loginActivity.loginButton.setClickable(true);
		Logger.debug(loginActivity.getLogTag(),
				"登录成功");
		try {
			JSONObject json = new JSONObject(body);
			int code = json.getInt(ResponseKeys.CODE);
			String message = json.getString(ResponseKeys.MESSAGE);
			if (code == 23) {
				UserInfo info = UserInfo
						.newUserInfoWithJson(message);
				if (info != null) {
					ZenvoNoPaySDK.setUserInfo(info);
					UserInfoStore.getInstance(loginActivity.getActivityContext()).save(
							new UserInfo(loginActivity.userName,
									loginActivity.password));
					// message carries the user JSON and is parsed again for showBox. A missing or
					// non-integer showBox counts as 0, so the listener hears of the login.
					boolean showBox = new JSONObject(message).optInt("showBox") != 0;
					Log.i("try", String.valueOf(showBox));
					if (showBox) {
						// With the tip box shown, the listener is not called here and the activity
						// stays open.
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
					// Unparsable user info goes to onFailure, which tells the listener.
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

					// With retryCount 0 or 1 the same credentials are resent and the counter
					// rises. The third code-1 reply in a row shows the toast instead and resets
					// the counter to 0.
					loginActivity
							.loginFromDialog(this.username, this.password);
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
			// A JSON error that comes after setUserInfo, such as in the showBox parse, still
			// reports failure to the listener.
			this.onFailure(url, "");
		}
	}

	@Override
	public void onFailure(String url, String message) {
		// onSuccess calls this after it has already dismissed the dialog, so the isShowing check
		// avoids a second dismiss.
		if (loginActivity.progressDialog.isShowing()) {
			loginActivity.progressDialog.dismiss();
		}
		if (loginActivity.loginCancelled) {
			return;
		}
		loginActivity.loginButton.setClickable(true);
		Logger.debug(loginActivity.getLogTag(),
				"登录失败");
		if (loginActivity.loginListener != null) {
			loginActivity.loginListener.onLoginFailure();
		}
	}
}
