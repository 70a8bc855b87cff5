/*
 * Wraps the channel SDK's setup and exit steps. init sets up statistics, calls the push hook, asks
 * the SDK to check for a game update and initializes the SDK with the configured app key.
 * setupStatForApp only records the stat init type from the Application, and the full stat setup
 * waits for an Activity in init. exit records a stat exit and routes the channel's logout callback
 * to the game's exit listener.
 */
package com.ixbevan.pay.zenvono;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.inter.LogoutCallback;
import com.ixbevan.pay.app.IXAppConfigs;
import com.ixbevan.pay.app.IXExitListener;
import com.ixbevan.pay.app.IXExtFuncListener;
import com.ixbevan.pay.util.NetUtils;
import com.ixbevan.stat.AStatAgent;

/**
 * 封装了：初始化、退出等操作
 */
public class ZenvoNoSdkHelper {
	private static ZenvoNoSdkHelper instance = null;

	private ZenvoNoSdkHelper() {
	}

	public static ZenvoNoSdkHelper getInstance() {
		if (instance == null) {
			synchronized (ZenvoNoSdkHelper.class) {
				instance = new ZenvoNoSdkHelper();
			}
		}
		return instance;
	}

	/**
	 * 初始化统计
	 */
	private void setupStat(Activity activity) {
		// The init type, debug flag and pay SDK info are set before AStatAgent.init, which is
		// called last.
		AStatAgent.setInitType(activity, "pay", "YOUR_IXBEVAN_APP_ID");
		AStatAgent.setDebug(false);
		// Reports the configured channel id and the sub-channel read from the activity.
		AStatAgent.setpaySdkInfo(activity, "1.5",
				IXAppConfigs.getIxbevanPayChannel(),
				NetUtils.getSubChannel(activity), "YOUR_IXBEVAN_APP_ID");
		AStatAgent.init(activity);
	}

	/**
	 * 移除悬浮球
	 */
	public void removeFloatBall(Activity activity) {
		ZenvoNoPaySDK.getInstance().removeFloatball(activity);
	}

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

	}

	/**
	 * 退出游戏 （渠道客户端接入）
	 * 
	 * @param activity
	 * @param listener
	 */
	public void exit(final Activity activity, final IXExitListener listener) {
		// The stat exit is recorded before the channel logout starts.
		AStatAgent.OnExit(0);
		ZenvoNoPaySDK.getInstance().anfanLogout(activity, new LogoutCallback() {
			@Override
			public void onLogout() {
				// The game's exit listener is called only from the channel's logout callback, with
				// false as its second argument.
				listener.onExit(activity, false);
			}
		});
	}

	public void handleExtFunc(Activity activity,
			IXExtFuncListener extFuncListener, int requestCode, Intent data) {
		// A null listener is ignored and the request code and data are dropped.
		if (extFuncListener != null) {
			extFuncListener.onExtFuncCallback(requestCode, data);
		}
	}


	/**
	 * 在Application调用统计初始化
	 * 
	 * @param app
	 */
	public void setupStatForApp(Application app) {
		// Only sets the init type; the full stat init needs an Activity and happens in setupStat
		// via init.
		AStatAgent.setInitType(app, "pay", "YOUR_IXBEVAN_APP_ID");
	}

	/**
	 * 初始化
	 * 
	 * @param activity
	 */
	public void init(Activity activity) {
		// 统计初始化
		setupStat(activity);

		IXAppConfigs.initPushAgent(activity);
		ZenvoNoPaySDK.getInstance().checkGameUpdate(activity);
		// Only the app key is set on the CPInfo before it is passed to init.
		CPInfo appInfo = new CPInfo();
		appInfo.setAppKey(IXAppConfigs.getZenvonoAppKey());
		ZenvoNoPaySDK.getInstance().init(activity, appInfo);
	}

	public void onResume(Activity activity) {

	}

	public void onPause(Activity activity) {

	}

	public void onDestroy(Activity activity) {

	}
}
