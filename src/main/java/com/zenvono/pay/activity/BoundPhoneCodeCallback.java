/*
 * Reacts to a request for a phone-binding verification code from AFBoundPhone. The code button is
 * unclickable while the request runs and becomes clickable again on every outcome. Every parsed
 * reply shows the server's message as a toast, and only the sent-code reply starts the activity's
 * countdown timer.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.RequestCallback;
import com.zenvono.pay.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class BoundPhoneCodeCallback implements RequestCallback {
	
	final AFBoundPhone boundPhone;

	BoundPhoneCodeCallback(AFBoundPhone activity) {
		this.boundPhone = activity;
	}

	@Override
	public void onStart() {
		boundPhone.codeButton.setClickable(false);
	}

	@Override
	public void onSuccess(String url, String body) {
		boundPhone.codeButton.setClickable(true);
		try {
			JSONObject json = new JSONObject(body);
			int code = json.getInt(ResponseKeys.CODE);
			String message = json.getString(ResponseKeys.MESSAGE);
			Logger.info("AnFanBoundPhone", ">>>>>>>>>>>>>>>>>>" + message);
			Logger.info("AnFanBoundPhone", ">>>>>>>>>>>>>>>>>>" + code);
			// Code 17: verification code sent, start the resend countdown
			if (code == 17) {
				boundPhone.showToast(message);
				boundPhone.countDownTimer.start();
			} else {
				boundPhone.showToast(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String url, String message) {
		// A transport failure shows a fixed toast, because there is no server message to show.
		boundPhone.showToast("验证码获取失败");
		boundPhone.codeButton.setClickable(true);
	}
	
}
