/*
 * Shows a cancelable spinner dialog, and dismisses a dialog only when it is showing.
 */
package com.ixbevan.pay.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * 对话框工具类
 */
public class DialogUtils {

	public static Dialog showLoadingDialog(Activity activity, String msg,
			DialogInterface.OnCancelListener listener) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(msg);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(listener);
		dialog.show();
		return dialog;
	}

	/**
	 * A null or already hidden dialog is ignored, so this can be called more than once.
	 */
	public static void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
