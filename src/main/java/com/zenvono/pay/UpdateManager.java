/*
 * Singleton that holds the latest update message and link and shows them in a two-button dialog,
 * whose confirm button opens the link in a viewer. show does nothing while enabled is false or
 * before setUpdate has supplied a url. It also closes any earlier dialog first, so only the newest
 * one is on screen.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 游戏更新提示
 */
public class UpdateManager {
	private static UpdateManager instance = null;

	public boolean enabled = true;
	private String msg;
	private String url;
	private AlertDialog dialog;

	private UpdateManager() {
	}

	public static UpdateManager getInstance() {
		if (instance == null) {
			synchronized (UpdateManager.class) {
				instance = new UpdateManager();
			}
		}
		return instance;
	}

	public void setUpdate(String msg, String url) {
		this.msg = msg;
		this.url = url;
	}

	public void show(final Activity activity) {
		if (!enabled || url == null) {
			return;
		}
		dismiss();
		dialog = new AlertDialog.Builder(activity).setTitle("更新提示").setMessage(msg)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// The url field is read at click time, so a later setUpdate changes where
						// this button leads.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}).setNegativeButton("取消", null).create();
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
