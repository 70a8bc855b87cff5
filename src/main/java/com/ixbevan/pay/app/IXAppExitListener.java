/*
 * Callback receiving the exiting activity and the isSDKExit flag when the game exits.
 */
package com.ixbevan.pay.app;

import android.app.Activity;

/**
 * 游戏退出回调
 */
public interface IXAppExitListener {
	void onExit(Activity activity, boolean isSDKExit);
}
