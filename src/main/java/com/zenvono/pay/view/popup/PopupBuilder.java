/*
 * Wraps a view in a long-duration Toast so it shows as a transient popup; the caller still has to
 * call show.
 */
package com.zenvono.pay.view.popup;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

/**
 * 以 Toast 显示一个视图
 */
public class PopupBuilder {

	public static Toast create(Activity activity, View view) {
		Toast toast = new Toast(activity);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		return toast;
	}
}
