/*
 * Handles the player's choice in the unbind dialog of AFManager for a phone or email: item 0
 * unbinds and any other item rebinds. If the account's uid equals the phone number or email being
 * changed, the action waits for showUnbindConfirmDialog, which receives the same item index and
 * type. Otherwise the AFManager method runs at once. The choice dialog is dismissed before either
 * path.
 */
package com.zenvono.pay.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.zenvono.pay.activity.AFManager.UnbindType;
import com.zenvono.pay.util.Logger;

final class UnbindChoiceClickListener implements OnClickListener {
	
	final AFManager manager;
	private final UnbindType unbindType;

	UnbindChoiceClickListener(AFManager manager, UnbindType unbindType) {
		this.manager = manager;
		this.unbindType = unbindType;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Logger.debug(manager.getLogTag(),
				"which::" + which);
		// When the account id is the bound phone or email itself, confirm first
		if (which == 0) {
			if (this.unbindType == UnbindType.UNBINDPHONE) {
				// getUid() must not be null here, since equals is called on it, while a null phone
				// number just compares unequal.
				if (manager.userInfo.getUid().equals(
						manager.userInfo.getPhoneNum())) {
					this.manager.showUnbindConfirmDialog(which, unbindType);
				} else {
					manager.unbindPhone();
				}
			} else {
				if (manager.userInfo.getUid().equals(
						manager.userInfo.getEmail())) {
					this.manager.showUnbindConfirmDialog(which, unbindType);
				} else {
					manager.unbindEmail();
				}
			}
		} else {
			if (this.unbindType == UnbindType.UNBINDPHONE) {
				if (manager.userInfo.getUid().equals(
						manager.userInfo.getPhoneNum())) {
					this.manager.showUnbindConfirmDialog(which, unbindType);
				} else {
					this.manager.rebindPhone();
				}
			} else {
				if (manager.userInfo.getUid().equals(
						manager.userInfo.getEmail())) {
					this.manager.showUnbindConfirmDialog(which, unbindType);
				} else {
					this.manager.rebindEmail();
				}
			}
		}
	}

}
