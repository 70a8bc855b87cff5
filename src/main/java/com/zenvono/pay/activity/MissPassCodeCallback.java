/*
 * Reacts to a request for a password-recovery verification code from AFMissPass. The code button
 * is blocked and greyed when the request starts, and any reply or failure makes it clickable
 * again, though its grey background is not reset here. Every parsed reply shows the server's
 * message, and the sent-code reply also starts the activity's countdown.
 */
package com.zenvono.pay.activity;

import android.graphics.Color;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class MissPassCodeCallback implements RequestCallback {
	
	final AFMissPass missPassActivity;

	MissPassCodeCallback(AFMissPass activity) {
		this.missPassActivity = activity;
	}

	@Override
	public void onStart() {
		missPassActivity.codeButton.setClickable(false);
		missPassActivity.codeButton
				.setBackgroundColor(Color
						.parseColor("#BBC2CA"));
	}

	@Override
	public void onSuccess(String url, String body) {
		missPassActivity.codeButton.setClickable(true);
		try {
			JSONObject json = new JSONObject(body);
			int code = json.getInt(ResponseKeys.CODE);
			String message = json.getString(ResponseKeys.MESSAGE);
			// Code 17: verification code sent, start the resend countdown
			if (code == 17) {
				missPassActivity.showToast(message);
				missPassActivity.countDownTimer.start();
			} else {
				missPassActivity.showToast(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String url, String message) {
		// A transport failure shows no message; it only unblocks the button.
		missPassActivity.codeButton.setClickable(true);
	}

}
