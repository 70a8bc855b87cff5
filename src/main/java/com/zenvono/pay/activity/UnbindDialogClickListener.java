/*
 * Runs the unbind or rebind that the confirmation dialog held back. The index and type stored at
 * construction decide the AFManager call, not the clicked button's which value, and index 0 means
 * unbind. The dialog is cancelled before the action runs.
 */
package com.zenvono.pay.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.zenvono.pay.activity.AFManager.UnbindType;

final class UnbindDialogClickListener implements OnClickListener {
	
	final AFManager manager;
	private final int buttonIndex;
	private final UnbindType unbindType;

	UnbindDialogClickListener(AFManager manager,
			int buttonIndex, UnbindType unbindType) {
		this.manager = manager;
		this.buttonIndex = buttonIndex;
		this.unbindType = unbindType;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// Any nonzero index counts as rebind, matching the item-0 rule of the choice listener.
		if (this.buttonIndex == 0) {
			if (this.unbindType == UnbindType.UNBINDPHONE) {
				manager.unbindPhone();
			} else {
				manager.unbindEmail();
			}
		} else {
			if (this.unbindType == UnbindType.UNBINDPHONE) {
				manager.rebindPhone();
			} else {
				manager.rebindEmail();
			}
		}
	}

}
