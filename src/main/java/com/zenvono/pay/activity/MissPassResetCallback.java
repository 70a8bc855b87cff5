/*
 * Handles the reply to submitting a new password in AFMissPass. The progress dialog and the
 * blocked submit button from onStart are undone first on both success and failure. The
 * reset-success code shows a fixed toast, sets result code 2 and finishes the activity. Any other
 * code shows the server's message and leaves the form open.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class MissPassResetCallback implements RequestCallback {
	
	final AFMissPass missPassActivity;

	MissPassResetCallback(AFMissPass activity) {
		this.missPassActivity = activity;
	}

	@Override
	public void onStart() {
		missPassActivity.progressDialog.show();
		missPassActivity.submitButton.setClickable(false);
	}

	@Override
	public void onSuccess(String url, String body) {
		missPassActivity.submitButton.setClickable(true);
		missPassActivity.progressDialog.dismiss();
		try {
			JSONObject json = new JSONObject(body);
			int code = json.getInt(ResponseKeys.CODE);
			String message = json.getString(ResponseKeys.MESSAGE);
			// Code 28: password reset succeeded
			if (code == 28) {
				missPassActivity.showToast("密码重置成功");
				missPassActivity.setResult(2);
				missPassActivity.finish();
			} else {
				missPassActivity.showToast(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String url, String message) {
		// A transport failure only restores the button and dialog, so the player sees no message.
		missPassActivity.submitButton.setClickable(true);
		missPassActivity.progressDialog.dismiss();
	}

}
