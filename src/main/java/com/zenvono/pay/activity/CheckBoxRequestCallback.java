/*
 * Locks one check box against taps while its request runs and unlocks it when the request succeeds
 * or fails. The reply body is never read, so the box's checked state is not changed here.
 */
package com.zenvono.pay.activity;

import android.widget.CheckBox;

import com.zenvono.pay.net.RequestCallback;

final class CheckBoxRequestCallback implements RequestCallback {
	
	final FormPage form;
	private final CheckBox checkBox;

	CheckBoxRequestCallback(FormPage activity,
			CheckBox checkBox) {
		this.form = activity;
		this.checkBox = checkBox;
	}

	@Override
	public void onStart() {
		checkBox.setClickable(false);
	}

	@Override
	public void onSuccess(String url, String body) {
		checkBox.setClickable(true);
	}

	@Override
	public void onFailure(String url, String message) {
		checkBox.setClickable(true);
	}

}
