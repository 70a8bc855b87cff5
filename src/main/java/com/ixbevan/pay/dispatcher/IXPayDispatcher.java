/*
 * Forwards the game-facing calls to the channel implementation. Login, logout, game data and the
 * user listener go to LoginManager, payment goes to PayManager, and exit, float-ball removal, app
 * statistics and lifecycle events go to ZenvoNoSdkHelper. One lazily created instance is shared,
 * and it keeps the user last passed to procLoginData. extFunc maps the IXProxy lifecycle action
 * codes onto helper calls and hands every other action to the helper's generic handler. The
 * operator code is read straight from the SIM.
 */
package com.ixbevan.pay.dispatcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixbevan.pay.IXProxy;
import com.ixbevan.pay.app.IXAppConfigs;
import com.ixbevan.pay.app.IXExitListener;
import com.ixbevan.pay.app.IXExtFuncListener;
import com.ixbevan.pay.login.IXUser;
import com.ixbevan.pay.login.IXUserActionListener;
import com.ixbevan.pay.login.IXUserGameData;
import com.ixbevan.pay.pay.IXPayListener;
import com.ixbevan.pay.pay.IXPayResult;
import com.ixbevan.pay.zenvono.LoginManager;
import com.ixbevan.pay.zenvono.PayManager;
import com.ixbevan.pay.zenvono.ZenvoNoSdkHelper;

/**
 * 把IXProxy的调用分发到渠道的实现
 */
public class IXPayDispatcher {
	private static final String TAG = "IXPayDispatcher";
	private static IXPayDispatcher instance = null;
	/**
	 * Last user passed to procLoginData; starts null.
	 */
	private IXUser user = null;

	private IXPayDispatcher() {
	}

	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static IXPayDispatcher getInstance() {
		if (instance == null) {
			synchronized (IXPayDispatcher.class) {
				instance = new IXPayDispatcher();
			}
		}

		return instance;
	}

	public void login(Activity activity) {
		LoginManager.getInstance().login(activity);
	}

	public void logout(Activity activity) {
		LoginManager.getInstance().logout(activity);
	}

	public void pay(Activity activity, String orderId, String itemName, int payType, int price,
			String extData, Intent intent, IXPayListener listener) {
		// PayManager receives an empty string between itemName and price, plus the game's intent
		// and the listener for the result.
		PayManager.getInstance().pay(activity, orderId, itemName, "", price, extData, intent, listener);
	}

	public void exit(Activity activity, IXExitListener listener) {
		ZenvoNoSdkHelper.getInstance().exit(activity, listener);
	}

	public void destroy(Activity activity) {
		ZenvoNoSdkHelper.getInstance().removeFloatBall(activity);
	}

	public void applicationCreate(Application application) {
		ZenvoNoSdkHelper.getInstance().setupStatForApp(application);
	}

	public void extFunc(Activity activity, IXExtFuncListener listener, int action, Intent intent) {
		ZenvoNoSdkHelper helper = ZenvoNoSdkHelper.getInstance();
		// Each IXProxy lifecycle action maps to the matching helper method; any other action code
		// goes to handleExtFunc together with the listener.
		switch (action) {
		case IXProxy.EXT_ON_CREATE:
			helper.init(activity);
			break;
		case IXProxy.EXT_ON_RESUME:
			helper.onResume(activity);
			break;
		case IXProxy.EXT_ON_PAUSE:
			helper.onPause(activity);
			break;
		case IXProxy.EXT_ON_DESTROY:
			helper.onDestroy(activity);
			break;
		case IXProxy.EXT_ON_ACTIVITY_RESULT:
			// Request and result codes travel as extras in the same intent and default to 0 when
			// absent, so this action needs a non-null intent.
			helper.onActivityResult(activity, intent.getIntExtra(IXProxy.EXT_REQUEST_CODE, 0),
					intent.getIntExtra(IXProxy.EXT_RESULT_CODE, 0), intent);
			break;
		default:
			helper.handleExtFunc(activity, listener, action, intent);
			break;
		}
	}

	public String getPayChannel(Activity activity) {
		return IXAppConfigs.getIxbevanPayChannel();
	}

	/**
	 * SIM卡运营商代码（MCC+MNC），没有时为0
	 */
	public int getOperatorCode(Application application) {
		TelephonyManager tm = (TelephonyManager) application
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A null or empty operator string gives 0, and so does a non-numeric one through the
		// catch; "31026" parses to 31026, and any leading zero is lost.
		String operator = tm.getSimOperator();
		if (operator == null || operator.length() == 0) {
			return 0;
		}
		try {
			return Integer.parseInt(operator);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setUserGameData(Activity activity, IXUserGameData data) {
		LoginManager.getInstance().setGameData(activity, data);
	}

	public void setUserActionListener(IXUserActionListener listener) {
		LoginManager.getInstance().setUserActionListener(listener);
	}

	public void procLoginData(IXUser user) {
		this.user = user;
	}

	public void procPayData(IXPayResult result, int amount) {
		Log.d(TAG, "order: " + result + ", amount: " + amount);
	}
}
