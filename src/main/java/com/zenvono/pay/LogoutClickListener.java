/*
 * Click handler shared by the exit dialog's buttons. Every click closes the dialog; then the
 * confirm button logs out of the game and the recommend button opens the link stored in its tag.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zenvono.pay.inter.LogoutCallback;

/**
 * 退出对话框的按钮：关闭、确认退出、去看推荐
 */
final class LogoutClickListener implements View.OnClickListener {

	final ZenvoNoPaySDK sdk;
	private final AlertDialog dialog;
	private final Button okBtn;
	private final Activity activity;
	private final LogoutCallback logoutCallback;
	private final Button otherBtn;

	LogoutClickListener(ZenvoNoPaySDK sdk, ImageView closeIv, AlertDialog dialog, Button okBtn,
			Activity activity, LogoutCallback logoutCallback, Button otherBtn) {
		this.sdk = sdk;
		this.dialog = dialog;
		this.okBtn = okBtn;
		this.activity = activity;
		this.logoutCallback = logoutCallback;
		this.otherBtn = otherBtn;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Buttons are told apart by identity; the close image or any other view only dismisses.
		if (v == okBtn) {
			sdk.gameLogout(activity, logoutCallback);
		} else if (v == otherBtn) {
			// LogoutRequestCallback sets this tag only when a recommendation URL arrives.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) otherBtn.getTag())));
		}
	}
}
