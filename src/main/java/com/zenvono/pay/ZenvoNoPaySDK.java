/*
 * Holds the SDK's shared state in static fields (user, CP info, a random string, float-ball flag)
 * and routes the game's login, pay, logout, update and role calls to activities or HTTP requests.
 * init reads productid and retailer from the app's manifest meta-data into AppConstants and stores
 * the CPInfo, with its app id replaced by the product id. Login, pay and user-info calls store any
 * callback on the singleton and start an activity. cpInfo must be set before anfanLogout or
 * setRoleData, and userInfo before addFloatBall or setRoleData, because these read them without
 * null checks.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.pay.activity.AFLogin;
import com.zenvono.pay.activity.AFPayType;
import com.zenvono.pay.activity.AFWelfare;
import com.zenvono.pay.activity.BaseActivity;
import com.zenvono.pay.net.AppConstants;
import com.zenvono.pay.net.HttpClient;
import com.zenvono.pay.net.UrlConfig;
import com.zenvono.pay.util.InitHelper;
import com.zenvono.pay.util.Logger;
import com.zenvono.pay.util.ResourceUtil;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.LoginCallback;
import com.zenvono.pay.inter.LogoutCallback;
import com.zenvono.pay.inter.PayCallback;
import com.zenvono.pay.view.popup.PopupBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 支付 SDK 入口
 */
public class ZenvoNoPaySDK {

	/**
	 * Created eagerly when the class loads, so the constructor's log line is written once, before
	 * any caller uses the SDK.
	 */
	private static ZenvoNoPaySDK instance = new ZenvoNoPaySDK();
	/**
	 * 用户信息
	 */
	private static UserInfo userInfo;
	/**
	 * cp所提供的信息
	 */
	private static CPInfo cpInfo;

	/**
	 * Starts as an empty string; this class only stores it through setRnd and returns it through
	 * getRnd.
	 */
	private static String rnd = "";
	/**
	 * 登录回调
	 */
	private LoginCallback loginCallback;

	/**
	 * 登出回调
	 */
	private LogoutCallback logoutCallback;

	/**
	 * 支付回调
	 */
	private PayCallback payCallback;

	/**
	 * Public static guard for addFloatBall, shared by every caller; removeFloatball sets it back
	 * to false.
	 */
	public static boolean isAdd = false;

	public static List list = new ArrayList();

	public static CPInfo getCPInfo() {
		return cpInfo;
	}

	public static ZenvoNoPaySDK getInstance() {
		return instance;
	}

	public static String getRnd() {
		return rnd;
	}

	public static UserInfo getUserInfo() {
 		return userInfo;
	}

	/**
	 * init calls this and then overwrites the app id with the manifest productid, so an app id set
	 * by the caller does not survive init.
	 */
	public static void setCPInfo(CPInfo cpinfo) {
		cpInfo = cpinfo;
	}

	public static void setRnd(String rnd) {
		ZenvoNoPaySDK.rnd = rnd;
	}

	/**
	 * addFloatBall and setRoleData read userInfo fields directly, so a non-null value must be set
	 * here before either is called.
	 */
	public static void setUserInfo(UserInfo uinfo) {
		userInfo = uinfo;
	}

	private ZenvoNoPaySDK() {
		Logger.info("ZenvoNoPaySDK", "初始化sdk");
	}

	/**
	 * 添加悬浮球
	 * @param activity
	 */
	public void addFloatBall(Activity activity) {
		// After the first successful call later calls do nothing, until removeFloatball clears
		// isAdd.
		if (!isAdd) {
			// The layout and view ids are looked up by resource name through ResourceUtil, so
			// these names must exist in the host app's resources.
			View view = activity.getLayoutInflater().inflate(
					ResourceUtil.getLayoutId(activity, "anfan_login_toast"),
					null);

			TextView textView = (TextView) view.findViewById(ResourceUtil
					.getId(activity, "anfan_login_toast_nametv"));
			textView.setText(userInfo.uid + ",欢迎回来");
			//显示欢迎回来
			PopupBuilder.create(activity, view).show();
			// bindtime is stored in seconds since the epoch and defaults to 0, so the first check
			// sees a very large gap and shows the bind hint.
			long time = activity.getSharedPreferences("config",
					Context.MODE_PRIVATE).getLong("bindtime", 0L);
			Logger.debug("ZenvoNoPaySDK", "上次弹框时间:" + time);
			long curTime = System.currentTimeMillis() / 1000L;

			Logger.debug("ZenvoNoPaySDK", "当前弹框时间:" + curTime);
			// Only users with no phone number can get the bind hint; everyone else always gets the
			// plain float ball.
			if (TextUtils.isEmpty(userInfo.getPhoneNum())) {
				Logger.debug("ZenvoNoPaySDK", "时间间隔:" + (curTime - time));
			
				// Math.abs also counts a clock set backwards as elapsed time; for example, with
				// bindtime 1000, curTime 1500 and an interval of 600, the gap of 500 is too small
				// and the plain ball is shown.
				if (Math.abs(curTime - time) >= SdkConfig.getInterval()) {
					// The time is recorded only when the hint is shown, and commit writes it
					// synchronously before the method continues.
					FloatBallManager.getInstance().showBindHint(activity);
					
					//记录上一次提示时间
					activity.getSharedPreferences("config",
							Context.MODE_PRIVATE).edit().putLong("bindtime", curTime).commit();
				} else {
					FloatBallManager.getInstance()
							.show(activity);
				}
			} else {
				FloatBallManager.getInstance().show(activity);
			}

			// The update view is shown after the ball in every branch.
			UpdateManager.getInstance().show(activity);
			// Set last, so if anything above throws, the next call runs the whole sequence again.
			isAdd = true;
		}
	}

	/**
	 * 支付
	 * 
	 * @param activity
	 * @param orderInfo
	 *            订单数据
	 */
	public void anFanPay(Activity activity, OrderInfo orderInfo, String url,
			PayCallback payCallback) {
		//记录支付结果回调
		setPayCallback(payCallback);
		// The callback is stored on the singleton before the activity starts, and getPayCallback
		// returns it later.
		Intent intent = new Intent(activity, AFPayType.class);
		intent.putExtra("orderInfo", orderInfo);
		intent.putExtra("notifyUrl", url);
		activity.startActivity(intent);
	}

	/**
	 * 登陆，无需游戏额外界面有游戏管理并显示
	 * 
	 * @param activity
	 */
	public void anfanLogin(Activity activity,
			LoginCallback loginCallback) {
		//记录登录结果
		setLoginCallback(loginCallback);
		// Same pattern as payment: the callback is stored first, then the login screen is started.
		Intent intent = new Intent(activity, AFLogin.class);
		activity.startActivity(intent);
	}

	/**
	 * 登出
	 * 
	 * @param activity
	 * @param logoutCallback
	 *            登出回调
	 */
	public void anfanLogout(final Activity activity,
			LogoutCallback logoutCallback) {
		// Returns without doing anything when there is no usable activity; the logoutCallback here
		// goes to the click listener and is never stored in the field.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		//退出对话框
		View view = activity.getLayoutInflater().inflate(
				ResourceUtil.getLayoutId(activity, "anfan_dialog_logout"),
				null);
		final ImageView mainImage =
				(ImageView) view.findViewById(ResourceUtil.getId(activity, "iv_main"));
		final Button okBtn = (Button) view.findViewById(ResourceUtil.getId(
				activity, "btn_ok"));
		final TextView messageView = (TextView) view.findViewById(ResourceUtil.getId(
				activity, "tv_msg"));
		final Button otherBtn = (Button) view.findViewById(ResourceUtil
				.getId(activity, "btn_other"));
		final ImageView closeIv =(ImageView) view.findViewById(ResourceUtil
				.getId(activity, "iv_close"));

		// The dialog is created without content; it and the inflated view are handed to
		// LogoutRequestCallback together.
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setCanceledOnTouchOutside(false);
		// The back key can cancel the dialog, but touching outside it cannot.
		dialog.setCancelable(true);
		
		// A single listener handles all three buttons and receives each of them, along with the
		// dialog, activity and callback.
		LogoutClickListener clickListener = new LogoutClickListener(this, closeIv, dialog, okBtn, activity, logoutCallback, otherBtn);
		closeIv.setOnClickListener(clickListener);
		okBtn.setOnClickListener(clickListener);
		otherBtn.setOnClickListener(clickListener);
		
		HashMap<String, String> data = new HashMap<String, String>();
		// cpInfo must already be set, because getAppId is called on it directly.
		data.put("vid", cpInfo.getAppId());
		new HttpClient().request(activity,
				UrlConfig.getUrl("info/logout/url"),
				new LogoutRequestCallback(this, otherBtn, activity, mainImage, dialog, view, messageView), data);
	}

	/**
	 * 查看用户信息
	 * 
	 * @param activity
	 */
	public void anfanViewUserInfo(Activity activity) {
		Intent intent = new Intent(activity, AFWelfare.class);
		activity.startActivity(intent);
	}

	/**
	 * 游戏内检查更新
	 * 
	 * @param activity
	 */
	public void checkGameUpdate(Activity activity) {
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			params.put("ver", activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionName);
			ApplicationInfo appInfo = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			if (null != metaData) {
				// Bundle.getInt returns 0 when productid is missing or is not stored as an
				// integer, so pid then becomes "0".
				String productId = String.valueOf(metaData.getInt("productid"));
				// retailer must be present in the meta-data, because toString is called on it
				// directly.
				String retailer = metaData.get("retailer").toString();
				params.put("pid", productId);
				params.put("rid", retailer);
				// The update request is sent only when the app has meta-data; a missing package
				// only prints the stack trace.
				new HttpClient().request(activity,
						UrlConfig.getUrl("info/update/game"),
						new UpdateCheckCallback(this, activity), params);
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * SDK screens are closed and updates are turned off before the game's callback runs, so the
	 * game gets control with no SDK activity open.
	 */
	public void gameLogout(Activity activity, LogoutCallback logoutCallback) {
		setLogoutCallback(logoutCallback);
		
		UpdateManager.getInstance().dismiss();
		UpdateManager.getInstance().enabled = false;
		BaseActivity.finishAll();
		
		// Passing null is allowed; the cleanup still happens and no callback is made.
		if (this.logoutCallback != null) {
			this.logoutCallback.onLogout();
		}
	}

	public LoginCallback getLoginCallback() {
		return loginCallback;
	}

	public LogoutCallback getLogoutCallback() {
		return logoutCallback;
	}

	public PayCallback getPayCallback() {
		return payCallback;
	}

	/**
	 * 初始化
	 * 
	 * @param activity
	 * @param cpInfo
	 *            CP方提供的数据
	 */
	public void init(Activity activity, CPInfo cpInfo) {
		try {
			ApplicationInfo appInfo = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			// Without meta-data, cpInfo is not stored and InitHelper does not run, but
			// SdkConfig.init below still does.
			if (null != metaData) {
				// These AppConstants fields are global statics that later SDK requests can read.
				AppConstants.productId = String.valueOf(metaData
						.getInt("productid"));
				Logger.debug("ZenvoNoPaySDK",
						"id" + AppConstants.productId);
				AppConstants.retailer = metaData.get("retailer")
						.toString();
				Logger.debug("ZenvoNoPaySDK",
						"retailer::" + AppConstants.retailer);
				setCPInfo(cpInfo);
				// Writes through the static field just set, replacing the caller's app id with the
				// manifest productid.
				ZenvoNoPaySDK.cpInfo.setAppId(AppConstants.productId);

				// 初始化
				InitHelper.init(activity);
			}
			// Skipped only when the package lookup throws NameNotFoundException.
			SdkConfig.init(activity);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void removeFloatball(Activity activity) {
		// The update view and the float ball are dismissed, so the next login adds them again.
		UpdateManager.getInstance().dismiss();
		FloatBallManager.getInstance().dismiss(activity);
		isAdd = false;
	}

	public void setLoginCallback(LoginCallback loginCallback) {
		this.loginCallback = loginCallback;
	}

	public void setLogoutCallback(LogoutCallback logoutCallback) {
		this.logoutCallback = logoutCallback;
	}

	public void setPayCallback(PayCallback payCallback) {
		this.payCallback = payCallback;
	}

	/**
	 * 游戏内数据上传(角色，服务器，等相关信息)
	 * 
	 * @param activity
	 * @param roleId
	 * @param roleName
	 * @param roleLevel
	 * @param zoneId
	 * @param zoneName
	 */
	public void setRoleData(Activity activity, String roleId, String roleName,
			String roleLevel, String zoneId, String zoneName) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Both userInfo and cpInfo must be set, or these lines throw before any request is made.
		params.put("ucid", userInfo.getUcid());
		params.put("vid", cpInfo.getAppId());
		params.put("roleId", roleId);
		params.put("roleName", roleName);
		params.put("roleLevel", roleLevel);
		params.put("zoneId", zoneId);
		params.put("zoneName", zoneName);

		Logger.debug("ZenvoNoPaySDK", "上传---");
		// Each parameter is sent as given, including null values for role fields the caller leaves
		// out.
		new HttpClient().request(activity, UrlConfig.getUrl("uc/role/set"),
				new RoleSetCallback(this), params);
	}
}
