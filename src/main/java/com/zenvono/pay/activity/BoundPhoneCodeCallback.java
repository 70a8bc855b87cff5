package com.zenvono.pay.activity;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.RequestCallback;
import com.zenvono.pay.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the bind-phone verification-code request. The code button stays unclickable from the
 * start of the request until a response or failure arrives, which blocks repeat taps.
 */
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
	public void onSuccess(String s, String obj) {
		// Re-enabled before parsing, so a malformed body still leaves the button usable.
		boundPhone.codeButton.setClickable(true);
		try {
			JSONObject json = new JSONObject(obj);
			int error = json.getInt(ResponseKeys.CODE);
			String errMsg = json.getString(ResponseKeys.MESSAGE);
			Logger.info("AnFanBoundPhone", ">>>>>>>>>>>>>>>>>>" + errMsg);
			Logger.info("AnFanBoundPhone", ">>>>>>>>>>>>>>>>>>" + error);
			// Code 17: verification code sent, start the resend countdown
			if (error == 17) {
				boundPhone.showToast(errMsg);
				boundPhone.countDownTimer.start();
			} else {
				boundPhone.showToast(errMsg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String s, String s1) {
		boundPhone.showToast("验证码获取失败");
		boundPhone.codeButton.setClickable(true);
	}
	
}
