/*
 * Handles the reply to submitting a phone number for binding in AFBoundPhone. onStart shows the
 * progress dialog and blocks the submit button, and both success and failure undo that before
 * anything else. On the bound-phone code the activity's user info takes the new number, and the
 * activity finishes with RESULT_BOUND_PHONE and the number under the "phone" extra.
 */
package com.zenvono.pay.activity;

import android.content.Intent;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class BoundPhoneSubmitCallback implements RequestCallback {
	
	final AFBoundPhone boundPhone;

	BoundPhoneSubmitCallback(AFBoundPhone activity) {
		this.boundPhone = activity;
	}

	@Override
	public void onStart() {
		boundPhone.progressDialog.setMessage("提交中...");
		boundPhone.progressDialog.show();
		boundPhone.submitButton.setClickable(false);
	}

	@Override
	public void onSuccess(String url, String body) {
		boundPhone.progressDialog.dismiss();
		boundPhone.submitButton.setClickable(true);
		try {
			JSONObject json = new JSONObject(body);
			int code = json.getInt(ResponseKeys.CODE);
			String message = json.getString(ResponseKeys.MESSAGE);
			// Code 18: phone bound, return the number to the caller
			if (code == 18) {
				boundPhone.showToast(message);
				// The number is written to the shared user info before finishing, so the
				// activity's userInfo object already holds it when the result arrives.
				boundPhone.userInfo.setPhoneNum(boundPhone.phoneNumber);
				Intent rIntent = new Intent(boundPhone, AFManager.class);
				rIntent.putExtra("phone", boundPhone.phoneNumber);
				boundPhone.setResult(AFBoundPhone.RESULT_BOUND_PHONE, rIntent);
				boundPhone.finish();
			} else {
				boundPhone.showToast(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String url, String message) {
		// A transport failure shows nothing to the player; only the dialog and the button are
		// restored.
		boundPhone.progressDialog.dismiss();
		boundPhone.submitButton.setClickable(true);
	}

}
