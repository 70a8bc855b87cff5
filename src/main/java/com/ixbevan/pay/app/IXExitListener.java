/*
 * Channel exit callback that IXPayDispatcher.exit hands to ZenvoNoSdkHelper.exit, with the
 * activity and the isSDKExit flag.
 */
package com.ixbevan.pay.app;

import android.app.Activity;

/**
 * 渠道退出回调
 */
public interface IXExitListener {
	void onExit(Activity activity, boolean isSDKExit);
}
