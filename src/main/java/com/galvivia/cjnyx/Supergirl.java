/*
 * Main Cocos2d-x activity that bridges a Lua game to Android services, analytics and the IXProxy
 * login and payment SDK. Lua calls the static methods, usually with a Lua function ID. Each method
 * records that ID in a static field, then posts work to the UI thread or starts another activity
 * or task. SDK listeners and tasks later return results to the recorded ID or to a named Lua
 * global on the GL thread. onCreate must run first: it sets s_instance, the channel name and the
 * version fields, and almost every static method reads them. Lifecycle callbacks are forwarded to
 * IXProxy, and to Umeng analytics unless the channel is excluded.
 */
package com.galvivia.cjnyx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.galvivia.cjnyx.zenvono.R;
import com.ixbevan.pay.IXProxy;
import com.ixbevan.pay.app.IXAppExitListener;
import com.ixbevan.pay.app.IXExtFuncListener;
import com.ixbevan.pay.login.IXUser;
import com.ixbevan.pay.login.IXUserActionListener;
import com.ixbevan.pay.login.IXUserGameData;
import com.ixbevan.pay.pay.IXPayListener;
import com.ixbevan.pay.pay.IXPayResult;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class Supergirl extends Cocos2dxActivity {
	/**
	 * Assigned in onCreate; static methods called from Lua, the SDK listeners and the download
	 * helpers dereference it, so calling any of them before onCreate throws NullPointerException.
	 */
	public static Supergirl s_instance;

	public static Activity superContext;
	static {
		// 加载游戏的动态链接库
		System.loadLibrary("game");
	}

	public static final int KYONG_DT_CREATE_ROLE = 1001;// 创建角色调用量
	public static final int KYONG_DT_LEVEL_UP = 1002;// 提升等级调用量

	/**
	 * Numeric datatype codes; CREATE_ROLE and LEVEL_UP share their values 1001 and 1002 with the
	 * KYONG_ constants above, so either name yields the same datatype.
	 */
	public static final int CREATE_ROLE = 1001;
	public static final int LEVEL_UP = 1002;
	public static final int LOGIN_GAME = 1003;
	public static final int EXIT_GAME = 1004;

	/**
	 * android.resource URI chosen in onCreate from the screen size; static, so it can be read
	 * without a Supergirl reference.
	 */
	static String mediaPath;

	LocationManager locationManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before any SDK call below, so listeners fired during launchActivityCreate already
		// find the activity.
		s_instance = this;
		superContext = (Activity) getContext();

		IXProxy.getInstance().launchActivityCreate(this);
		// Read once here; onPause, onResume and the login listener compare against it. The
		// excluded channel skips analytics init here and skips the analytics pause and resume
		// calls later, so the two stay consistent.
		Channelname = IXProxy.getInstance().getPayChannel(this);
		if (!"shoumeng".equals(Channelname)) {
			// 开启调试后，程序运行时会打印 Log
			UMGameAgent.setDebugMode(true);
			// 统计sdk初始化
			UMGameAgent.init(this);
			MobclickAgent.updateOnlineConfig(this);
			AnalyticsConfig.setChannel(IXProxy.getInstance().getPayChannel(this));
		}

		// Fills the static version fields that AndroidMessager returns to Lua. On
		// NameNotFoundException only versionCode becomes "nil"; versionName and versionPackage
		// stay null and concatenate as "null".
		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionCode = String.valueOf(pinfo.versionCode);
			versionName = String.valueOf(pinfo.versionName);
			versionPackage = this.getPackageName();
			Log.d("versionCode", versionCode);
			Log.d("versionName", versionName);
			Log.d("versionPackage", versionPackage);
		} catch (PackageManager.NameNotFoundException e) {
			versionCode = "nil";
		}

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		Log.d("屏幕宽", String.valueOf(width));
		Log.d("屏幕高", String.valueOf(height));
		// 按屏幕大小选择资源
		if (width > 480 && height > 800) {
			mediaPath = "android.resource://" + this.getPackageName() + "/" + R.drawable.media_large;
		} else {
			mediaPath = "android.resource://" + this.getPackageName() + "/" + R.drawable.media_small;
		}

		// Service PendingIntent built from an implicit action string, with request code 0 and
		// flags 0.
		mAlarmSender = PendingIntent.getService(this, 0, new Intent("com.galvivia.cjnyx.notificationService"), 0);
		// 开始时间
		long firstTime = SystemClock.elapsedRealtime();
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

		// 1秒一个周期，不停的启动服务
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 1 * 1000, mAlarmSender);

	}

	/**
	 * All three parameters are ignored. The result is one semicolon-separated key:value string,
	 * e.g. "versionCode:12;versionName:1.2;imei:…;…;getAllApp:". TelephonyManager getters may
	 * return null, which concatenates as "null", and getAllApp always contributes an empty value.
	 */
	public static String AndroidMessager(String functionName, String args, int luaFunctionID) {
		TelephonyManager telephonyManager = (TelephonyManager) s_instance.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		String imsi = telephonyManager.getSubscriberId();
		String model = Build.MODEL; // 手机型号
		String brand = Build.BRAND;// 手机品牌
		String phoneNumber = telephonyManager.getLine1Number();// 本机号码
		return "versionCode:" + versionCode + ";" + "versionName:" + versionName + ";" + "imei:" + imei + ";" + "imsi:" + imsi + ";" + "mtype:" + model + ";" + "mtyb:" + brand + ";" + "numer:" + phoneNumber + ";" + "getAllApp:" + getAllApp();
	}

	/**
	 * Lua callback ID stored by TestMethod3; nothing in this class calls or releases it.
	 */
	static int function = 0;

	/**
	 * Holds the ID stored by LuaFunction; it is only logged here and never invoked or released.
	 */
	static int YunfanFunctionID_login = 0;

	/**
	 * Returns the constant "good" whatever the arguments are.
	 */
	public static String LuaFunction(String functionName, String args, int luaFunctionID) {

		YunfanFunctionID_login = luaFunctionID;
		Log.d("YunfanFunctionID_login", String.valueOf(YunfanFunctionID_login));

		return "good";
	}

	/**
	 * Build.VERSION.SDK is a string, so it is parsed first; values above 20 (API 21 and later)
	 * open VideoSurfaceDemo and older releases open PlayMedia. The Lua ID travels as the
	 * "callBack" extra, so the started activity is the one that can answer Lua.
	 */
	public static void showAlertDialog(final String functionName, final String args, final int luaFunctionID) {
		Intent in;
		if (Integer.valueOf(Build.VERSION.SDK) > 20) {
			in = new Intent(s_instance, VideoSurfaceDemo.class);
		} else {
			in = new Intent(s_instance, PlayMedia.class);
		}

		in.putExtra("callBack", luaFunctionID);
		s_instance.startActivity(in);
	}

	/**
	 * Passes the Lua ID on as the "callBack" extra, as showAlertDialog does.
	 */
	public static void gotoDisclaimer(final String functionName, final String args, final int luaFunctionID) {
		Intent in = new Intent(s_instance, Disclaimer.class);
		in.putExtra("callBack", luaFunctionID);
		s_instance.startActivity(in);

	}

	/**
	 * functionName itself is the URL; args and the Lua ID are unused. If no activity handles
	 * ACTION_VIEW for it, startActivity throws ActivityNotFoundException.
	 */
	public static void gotoSeverUrl(final String functionName, final String args, final int luaFunctionID) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri url = Uri.parse(functionName);
		intent.setData(url);
		s_instance.startActivity(intent);

	}

	public static void getCookie(final String args) {
	}

	/**
	 * Static hand-off values that TestMethod3 sets before it starts UserInfoActivity; both start
	 * as empty strings.
	 */
	static String userID = "";
	static String userUrl = "";

	@SuppressLint("ParserError")
	public static void TestMethod3(final String functionName, final String args, final int luaFunctionID) {
		Log.d("aaa", functionName);
		// With a null functionName, nothing is stored and no activity starts; only the branch
		// below runs.
		if (functionName != null) {

			userID = functionName;
			userUrl = args;
			Log.d("qqqqq", functionName);
			Log.d("qqqqq", userUrl);

			 Intent in = new Intent(s_instance, UserInfoActivity.class);
			 s_instance.startActivity(in);

			function = luaFunctionID;

		} else {
			Log.d("qqqqq", "nil");
		}
	}

	/**
	 * Dialog creation must run on the UI thread, but the Lua callback must run on the GL thread,
	 * hence the two posts. OK calls the function with "CLICKED" and then releases it, so the ID is
	 * valid for one click only.
	 */
	public static void Luatest(final String title, final String message, final int luaCallbackFunction) {

		s_instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				AlertDialog alertDialog = new AlertDialog.Builder(s_instance).create();
				alertDialog.setTitle(title);
				alertDialog.setMessage(message);

				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						{
							s_instance.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "CLICKED");
									Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
								}
							});
						}
					}
				});
				alertDialog.setIcon(R.drawable.ic_launcher);
				alertDialog.show();

			}
		});

	}

	/**
	 * The result is only logged and never returned. With GPS enabled, it reads only the last
	 * cached GPS fix. Otherwise it registers network updates (minimum 1000 ms, 0 m) and also reads
	 * the last cached network fix straight away, which is null if no fix exists yet.
	 */
	public void GPS() {

		// 获取位置管理服务
		LocationManager locationManager;
		String serviceName = Context.LOCATION_SERVICE;
		locationManager = (LocationManager) getSystemService(serviceName);

		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			double latitude;
			double longitude;
			if (location != null) {// 如果不为空,显示地理位置经纬度
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				Log.d("latitude", String.valueOf(latitude));
				Log.d("longitude", String.valueOf(longitude));

			}
		} else {
			LocationListener locationListener = new LocationListener() {

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {

				}

				@Override
				public void onProviderEnabled(String provider) {
					Log.d("qqqqq", "nil");

				}

				@Override
				public void onProviderDisabled(String provider) {
				}

				@Override
				public void onLocationChanged(Location location) {
					// If the location has changed, log message
					if (location != null) {

						Log.e("Map", "Location changed : Lat: " + location.getLatitude() + " Lng: " + location.getLongitude());
					}
				}

			};

			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
			Location location2 = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			double latitude;
			double longitude;
			if (location2 != null) {// 如果不为空,显示地理位置经纬度
				latitude = location2.getLatitude();
				longitude = location2.getLongitude();
				Log.d("latitude", String.valueOf(latitude));
				Log.d("longitude", String.valueOf(longitude));

			}
		}

	}

	/**
	 * Created in onCreate and used there for the repeating alarm.
	 */
	private PendingIntent mAlarmSender;

	/**
	 * 
	 * 显示Android状态栏通知,单击时打开游戏界面
	 */
	void showNotification() {
		// Ongoing, no-clear notification with a blue LED (opaque ARGB 0xff0000ff). Tapping it
		// opens Supergirl through a PendingIntent with request code 0.
		NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher, "超级女英雄", System.currentTimeMillis());
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.ledARGB = 0xff0000ff;
		notification.ledOnMS = 5000; // 闪光时间，毫秒

		CharSequence contentTitle = "超级女英雄";
		CharSequence contentText = "大事件一触即发，赶快开启大航海模式吧！我再说一遍刚快开启";
		Intent notificationIntent = new Intent(this, Supergirl.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

		notification.setLatestEventInfo(this, contentTitle, contentText, contentIntent);

		// Uses notification ID 0, which is the ID clearNotification cancels.
		mNM.notify(0, notification);
	}

	/**
	 * 
	 * 清除通知
	 */
	private void clearNotification() {
		NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNM.cancel(0);
	}

	/**
	 * Set in onCreate and null until then; AndroidMessager concatenates them into its result.
	 */
	public static String versionCode;
	public static String versionName;
	public static String versionPackage;

	private static String getAllApp() {
		return "";
	}

	/**
	 * 按键按下时回调此方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;

		// 按下后退键
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

			onBackPressed();
			ret = true;
		} else {
			// 系统处理
			ret = super.onKeyDown(keyCode, event);

		}

		return ret;
	}

	/**
	 * Every lifecycle override calls super first and then forwards to IXProxy. Start, stop,
	 * restart, new-intent, focus and configuration events go through extFunc with an EXT_ code and
	 * an optional Intent payload.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		IXProxy.getInstance().extFunc(this, null, IXProxy.EXT_ON_STOP, null);

	}

	/**
	 * Called when the system is about to start resuming a previous activity.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		IXProxy.getInstance().activityPause(this);
		if (!"shoumeng".equals(Channelname)) {
			UMGameAgent.onPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		IXProxy.getInstance().activityResume(this);
		if (!"shoumeng".equals(Channelname)) {
			UMGameAgent.onResume(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		IXProxy.getInstance().extFunc(this, null, IXProxy.EXT_ON_START, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		IXProxy.getInstance().activityDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		IXProxy.getInstance().extFunc(this, null, IXProxy.EXT_ON_NEW_INTENT, intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		IXProxy.getInstance().extFunc(this, null, IXProxy.EXT_ON_RESTART, null);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The focus flag is packed into the "hasFocus" extra because extFunc carries data only as
		// an Intent.
		IXProxy.getInstance().extFunc(this, null, IXProxy.EXT_ON_WINDOW_FOCUS_CHANGED, new Intent().putExtra("hasFocus", hasFocus));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		IXProxy.getInstance().extFunc(this, null, IXProxy.EXT_ON_CONFIGURATION_CHANGED, null);
	}

	/**
	 * Builds and shows the dialog on the caller's thread; the positive button has a null listener,
	 * so clicking it just dismisses the dialog.
	 */
	private static void showMessage(String title, String message) {
		new AlertDialog.Builder(s_instance).setTitle(title).setMessage(message).setPositiveButton("確定", null).show();
	}

	/// 下载 *** Begin ***////

	public static void showDownLoadDialog(final String downLoadURL, final String downLoadFilePath, final String downLoadFileSaveName, final int luaFunction) {
		// Shared with zipCompleteCallLua; a second download started before the first reports back
		// overwrites the ID, so both report to the newer function.
		downloadLuaFunction = luaFunction;
		Log.d("-----hhh------", String.valueOf(downloadLuaFunction));
		// The AsyncTask is started from the UI thread, which AsyncTask.execute required on older
		// Android releases.
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				doDownLoadWork(downLoadURL, downLoadFilePath, downLoadFileSaveName);
			}
		});
	}

	public void showUnzipDialog(final String downLoadFilePath, final String downLoadFileSaveName) {
		doZipExtractorWork(downLoadFilePath, downLoadFileSaveName);
	}

	public static void doZipExtractorWork(final String downLoadFilePath, final String downLoadFileSaveName) {
		try {
			// The source path is downLoadFileSaveName followed by downLoadFilePath, and the output
			// is downLoadFileSaveName. For example, "a/" and "b.zip" give the source "a/b.zip" and
			// the output "a/". Any exception is logged and nothing is reported to Lua.
			ZipExtractorTask task = new ZipExtractorTask(downLoadFileSaveName + downLoadFilePath, downLoadFileSaveName, s_instance, true);
			task.execute();

		} catch (Exception e) {
			Log.d("gsq", "ziperror");
		}
	}

	/**
	 * Zero until showDownLoadDialog stores a Lua ID.
	 */
	private static int downloadLuaFunction = 0;

	public void zipCompleteCallLua(String stateCode) {
		Log.d("-----CCC------", String.valueOf(downloadLuaFunction));
		// Any exception, including InterruptedException from the sleep, is logged, and the
		// callback is then left unreleased.
		try {
			// Only "over" waits 2 s on the calling thread and then releases that same callback.
			// Every other state is forwarded and keeps the callback registered for later progress.
			if ("over".equals(stateCode)) {
				Thread.sleep(2000);
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(downloadLuaFunction, stateCode);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(downloadLuaFunction);
			} else {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(downloadLuaFunction, stateCode);
			}
		} catch (Exception e) {
			Log.d("-----EEE------", String.valueOf(downloadLuaFunction));
			e.printStackTrace();
		}
	}

	private static void doDownLoadWork(final String downLoadURL, final String downLoadFilePath, final String downLoadFileSaveName) {
		try {
			// downLoadFileSaveName is passed in two argument positions.
			DownLoaderTask task = new DownLoaderTask(downLoadURL, downLoadFilePath, downLoadFileSaveName, downLoadFileSaveName, s_instance);
			task.execute();
		} catch (Exception e) {
			Log.d("gsq", "downerror");
		}
	}

	/// 下载 *** END ***////

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called; the SDK decides through showGameExitUI whether the
		// game shows its own confirm dialog or exits at once. Both exit paths call
		// applicationDestroy and then System.exit(0), which ends the process.
		IXProxy.getInstance().applicationExit(this, new IXAppExitListener() {
			@Override
			public void onExit(Activity activity, boolean showGameExitUI) {
				if (showGameExitUI) {
					// 由游戏自己显示退出确认框
					AlertDialog.Builder builder = new AlertDialog.Builder(Supergirl.this);
					builder.setMessage("确定要退出吗?");
					builder.setTitle("提示");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Supergirl.this.finish();
							IXProxy.getInstance().applicationDestroy(Supergirl.this);
							Supergirl.this.finish();
							System.exit(0);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				} else {
					IXProxy.getInstance().applicationDestroy(Supergirl.this);
					Supergirl.this.finish();
					System.exit(0);
				}
			}
		});
	}

	/// yunfan

	static int YunfanFunctionID = 0;

	/**
	 * The ID and the listener are set before userLogin, so the result reaches this request.
	 * YunfanFunctionID is shared with logout and pay, and callLuaOnGLThread reads it when the SDK
	 * answers. If another request starts before this one answers, the answer goes to the newer Lua
	 * function.
	 */
	public static void YunfanUserLogin(final String functionName, final String functionArg, final int luaFunctionID) {
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				YunfanFunctionID = luaFunctionID;
				IXProxy.getInstance().setUserActionListener(mUserActionListener);
				IXProxy.getInstance().userLogin(s_instance);
			}
		});
	}

	/**
	 * Twelve-argument overload that forwards through setPlayerData with taskID as the datatype;
	 * luaFunctionID is unused.
	 */
	public static void YunfanSeedMes(final String taskID, final String roleId, final String roleName, final String roleLevel,
									 final String vipLevel, final String balance, final String zoneId, final String zoneName,
									 final String roleCTime, final String roleLevelMTime, final String partyName, final int luaFunctionID) {
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject json = new JSONObject();
				try {
					json.put("roleId", roleId);
					json.put("rolename", roleName);
					json.put("roleLevel", roleLevel);
					json.put("balance", balance);
					json.put("vipLevel", vipLevel);
					json.put("partyName", partyName);
					json.put("zoneId", zoneId);
					json.put("zoneName", zoneName);
					// Keeps the first 10 characters as an int, e.g. "1234567890123" becomes
					// 1234567890. A shorter string throws StringIndexOutOfBoundsException, and a
					// non-numeric one throws NumberFormatException; neither is caught by the
					// JSONException handler.
					json.put("roleCTime", Integer.parseInt(roleCTime.substring(0, 10)));
					json.put("roleLevelMTime", roleLevelMTime);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// taskID must parse as an int, e.g. "1001" for CREATE_ROLE, or
				// NumberFormatException is thrown on the UI thread.
				setPlayerData(Integer.parseInt(taskID), json);
				Log.d("调用", "成功发送用户数据YunfanSeedMes");
			}
		});
	}

	/**
	 * Overload that sends an IXUserGameData through setUserGameData instead of extFunc;
	 * luaFunctionID is unused.
	 */
	public static void YunfanSeedMes(final String roleId, final String roleName, final String roleLevel, final String vipLevel,
									 final String balance, final String zoneId, final String zoneName, final int luaFunctionID) {
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IXUserGameData userGameData = new IXUserGameData();
				userGameData.setUserRoleId(roleId);
				userGameData.setUserRoleName(roleName);
				userGameData.setUserBalance(balance);
				userGameData.setUserRoleLevel(roleLevel);
				userGameData.setUserVipLevel(vipLevel);
				userGameData.setUserZoneId(zoneId);
				userGameData.setUserZoneName(zoneName);
				// 非必须参数
				userGameData.setUserPartyName("天地会");
				IXProxy.getInstance().setUserGameData(s_instance, userGameData);
				Log.d("调用", "成功发送用户数据YunfanSeedMes");
			}
		});

	}

	public static void YunfanUserExit(final String functionName, final String functionArg, final int luaFunctionID) {
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Logout shares YunfanFunctionID with login and pay, but the logout callback
				// answers through the LogoutLogoScene global, so this ID is left for a later
				// callLuaOnGLThread.
				YunfanFunctionID = luaFunctionID;
				IXProxy.getInstance().setUserActionListener(mUserActionListener);
				IXProxy.getInstance().userLogout(s_instance);
				Log.d("调用", "成功登出YunfanUserExit");
			}
		});
	}

	public static void YunfanWebPay(final String name, final String ways, final String money, final String orderId, final int luaFunctionID) {
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// For this one channel, an EXT_ON_WINDOW_FOCUS_CHANGED extFunc with an empty
				// Intent is sent before paying.
				if(IXProxy.getInstance().getPayChannel(s_instance).equals("tencent")){
					Intent datas = new Intent();
					IXProxy.getInstance().extFunc(s_instance, null, IXProxy.EXT_ON_WINDOW_FOCUS_CHANGED, datas);
				}

				YunfanFunctionID = luaFunctionID;
				// ways is mapped as the good ID and money as the good name. orderId must parse as
				// an int, or NumberFormatException is thrown on the UI thread.
				IXProxy.getInstance().pay(s_instance, mPayListener, name, getChannelGoodId(ways), getChannelGoodName(money), Integer.parseInt(orderId));
				Log.d("调用", "网游支付YunfanWebPay");
			}
		});
	}

	/**
	 * Decodes an asset into a Bitmap and re-encodes it as lossless PNG. Every exception, including
	 * a missing asset or a null bitmap, is swallowed, and null is returned.
	 */
	private byte[] getAssetsImageBytes(Context context, String path) {
		byte[] bs = null;
		try {
			InputStream is = context.getAssets().open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			bs = baos.toByteArray();
		} catch (Exception e) {
		}
		return bs;
	}

	// 1.用户登录
	private static IXUserActionListener mUserActionListener = new IXUserActionListener() {
		@Override
		public void onLoginSuccess(IXUser ixUser) {
			Log.e("星云Out", "onLoginSuccess");
			if (ixUser != null) {
				Log.d("user", ixUser.toString());

				// For these channels the user string goes to the Lua global JavaCallLuaFunction,
				// and the registered ID is neither called nor released. Every other channel
				// answers the registered ID through callLuaOnGLThread.
				if ("baidu".equals(Channelname) || "4399".equals(Channelname) || "anzhi".equals(Channelname) || "zhuoyi".equals(Channelname) || "yyh".equals(Channelname) || "sogou".equals(Channelname) || "huawei".equals(Channelname)|| "lvan".equals(Channelname)
						||"cc".equals(Channelname)||"pyw".equals(Channelname)||"kaopu".equals(Channelname)||"lbyx".equals(Channelname)||"coolpad"
						.equals(Channelname)||"moge".equals(Channelname)||"jugame".equals(Channelname)||"tianhong".equals(Channelname)||"djoy".equals(Channelname)
						||"44937".equals(Channelname)||"dianyou".equals(Channelname)||"haima".equals(Channelname)||"birui".equals(Channelname)||"xlzs".equals(Channelname)
						||"mzw".equals(Channelname)||"kuaiya".equals(Channelname)||"6kwan".equals(Channelname)||"sguo".equals(Channelname)||"lemeng".equals(Channelname)
						||"letvs".equals(Channelname)||"ttyy".equals(Channelname)) {

					final String userName = ixUser.toString();

					s_instance.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Log.d("Channelname", Channelname);
							Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("JavaCallLuaFunction", userName);
						}
					});
				} else {
					callLuaOnGLThread(ixUser.toString());
				}
                // Runs after the Lua hand-off is posted, and only for this channel.
                if("huawei".equals(Channelname)){
                    checkRealNameAuth();
                }
			} else {
				// A success callback with a null user is reported to Lua as "error".
				callLuaOnGLThread("error");
			}
		}

		@Override
		public void onLoginOut() {
			Log.e("星云Out", "onLoginOut");

			// Hops to the UI thread and then to the GL thread. It calls the Lua global
			// LogoutLogoScene with the channel name and does not use or release YunfanFunctionID.
			s_instance.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					s_instance.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Log.d("Channelname", Channelname);
							Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("LogoutLogoScene", Channelname);
						}
					});
				}
			});
		}

		@Override
		public void onLoginFail(String msg) {
			// The message is only logged when it is non-empty; Lua always receives "error".
			if (!TextUtils.isEmpty(msg)) {
				Log.d("user", msg);
			}
			callLuaOnGLThread("error");
		}
	};

	/**
	 * Reports through callLuaOnGLThread, so results go to whichever ID YunfanFunctionID holds when
	 * the SDK answers.
	 */
	private static IXPayListener mPayListener = new IXPayListener() {
		@Override
		public void onSuccess(IXPayResult ixPayResult) {
			showToast("支付成功.", Toast.LENGTH_SHORT);
			Log.d("PAYYES", ixPayResult.toString());
			callLuaOnGLThread(ixPayResult.toString());
			Log.d("调用", "onSuccess支付结果回调IXPayListener");
		}

		@Override
		public void onPending(IXPayResult ixPayResult) {
			Log.d("PAYLOADING", ixPayResult.toString());
			if (!IXProxy.getInstance().getPayChannel(s_instance).equals("uc")) {
				showToast("支付进行中.", Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onFail(String errorMessage) {
			Log.d("PAYNONONONONO", errorMessage);
			callLuaOnGLThread("error");
		}
	};

	/**
	 * Hands value to the Lua function of the latest login, logout or pay request and releases it,
	 * on the GL thread whichever thread the SDK answers on.
	 */
	private static void callLuaOnGLThread(final String value) {
		// Captured now rather than inside the runnable, so a request that stores a new ID before
		// the GL thread runs does not redirect this result.
		final int luaFunctionID = YunfanFunctionID;
		s_instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionID, value);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionID);
			}
		});
	}

	/**
	 * Row 0 holds the default good IDs; each later row is one channel's IDs, aligned by column.
	 * For example, row 1 maps "3" (column 2) to "4" and "200" (column 8) to "0".
	 */
	private static final String[][] GOOD_ID_ARRAY = {{"1", "2", "3", "4", "5", "6", "7", "8", "200", "201"}, // 默认
			{"2", "3", "4", "5", "6", "7", "8", "9", "0", "1"}, // coolpad
			{"55951", "55952", "55953", "55954", "55955", "55956", "55957", "55958", "55949", "55950"}, // lenovo
			{"3", "4", "5", "6", "7", "8", "9", "10", "1", "2"}, // 应用汇
			{"109128", "109129", "109130", "109131", "109132", "109133", "109134", "109135", "0", "109126"}, // cc
			{"2", "3", "4", "5", "6", "7", "8", "9", "0", "1"}, // niua
			{"3", "4", "5", "6", "7", "8", "9", "10", "1", "2"}, // pyw
			{"3", "4", "5", "6", "7", "8", "9", "10", "1", "2"},}; // qianbao
	/**
	 * Eleven display names; getChannelGoodName refers to them by index, 0 through 10.
	 */
	private static final String[] GOOD_NAME_ARRAY = {"1月卡", "60钻石", "300钻石", "500钻石", "1280钻石", "2880钻石", "5480钻石", "6480钻石",
			"20480钻石", "25元月卡", "50元月卡"};

	/**
	 * The channel picks a row from 1 to 7. Any other channel keeps index 0, and the ID is returned
	 * unchanged. An ID not found in row 0 is also returned unchanged. Example: row 3 maps "1"
	 * (column 0) to "3".
	 */
	private static String getChannelGoodId(String goodId) {
		String channelName = IXProxy.getInstance().getPayChannel(s_instance);
		int index = 0;
		if (channelName.equals("coolpad")) {
			index = 1;
		} else if (channelName.equals("lenovo")) {
			index = 2;
		} else if (channelName.equals("yyh")) {
			index = 3;
		} else if (channelName.equals("cc")) {
			index = 4;
		} else if (channelName.equals("niua")) {
			index = 5;
		} else if (channelName.equals("pyw")) {
			index = 6;
		} else if (channelName.equals("qianbao")) {
			index = 7;
		}
		if (index > 0) {
			int length = GOOD_ID_ARRAY[0].length;
			for (int i = 0; i < length; i++) {
				if (goodId.equals(GOOD_ID_ARRAY[0][i])) {
					goodId = GOOD_ID_ARRAY[index][i];
					break;
				}
			}
		}
		return goodId;
	}

	private static String getChannelGoodName(String goodName) {
		String channelName = IXProxy.getInstance().getPayChannel(s_instance);
		// Only these channels rewrite the name into "name=…&count=…" form, e.g. "300钻石" becomes
		// "name=钻石&count=300". Every other channel, and any unmatched name, keeps the input.
		if (channelName.equals("sogou") || channelName.equals("pyw") || channelName.equals("uucun") || channelName.equals("tencent")
				|| channelName.equals("shandou") || channelName.equals("shoumeng") || channelName.equals("pingan")
				|| channelName.equals("xlzs") || channelName.equals("kaopu")
				|| channelName.equals("2yl") || channelName.equals("mjzy")
				|| channelName.equals("mzyw")) {
			if (goodName.equals(GOOD_NAME_ARRAY[1])) {
				goodName = "name=钻石&count=60";
			} else if (goodName.equals(GOOD_NAME_ARRAY[2])) {
				goodName = "name=钻石&count=300";
			} else if (goodName.equals(GOOD_NAME_ARRAY[3])) {
				goodName = "name=钻石&count=500";
			} else if (goodName.equals(GOOD_NAME_ARRAY[4])) {
				goodName = "name=钻石&count=1280";
			} else if (goodName.equals(GOOD_NAME_ARRAY[5])) {
				goodName = "name=钻石&count=2880";
			} else if (goodName.equals(GOOD_NAME_ARRAY[6])) {
				goodName = "name=钻石&count=5480";
			} else if (goodName.equals(GOOD_NAME_ARRAY[7])) {
				goodName = "name=钻石&count=6480";
			} else if (goodName.equals(GOOD_NAME_ARRAY[8])) {
				goodName = "name=钻石&count=20480";
			} else {
				// The month-card names (indices 0, 9, 10) become diamond counts 250, 250 and 500
				// for these three channels, and a card name with count 1 for the rest.
				if (channelName.equals("shandou") || channelName.equals("tencent")  || channelName.equals("mzyw") ) {
					if (goodName.equals(GOOD_NAME_ARRAY[0])) {
						goodName = "name=钻石&count=250";
					} else if (goodName.equals(GOOD_NAME_ARRAY[9])) {
						goodName = "name=钻石&count=250";
					} else if (goodName.equals(GOOD_NAME_ARRAY[10])) {
						goodName = "name=钻石&count=500";
					}
				} else {
					if (goodName.equals(GOOD_NAME_ARRAY[0])) {
						goodName = "name=月卡&count=1";
					} else if (goodName.equals(GOOD_NAME_ARRAY[9])) {
						goodName = "name=25元月卡&count=1";
					} else if (goodName.equals(GOOD_NAME_ARRAY[10])) {
						goodName = "name=50元月卡&count=1";
					}
				}
			}
		}
		return goodName;
	}

	private static void showToast(String message, int time) {
		// Toast.makeText needs a thread with a Looper; callers here post to the UI thread or run
		// inside SDK callbacks.
		Toast.makeText(s_instance, message, time).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results after super so the SDK sees activity results started through it.
		IXProxy.getInstance().activityResult(this, requestCode, resultCode, data);
	}

	private void setKyongPlayerData(int datatype, IXUserGameData userGameData) {

		// Does nothing for every channel except this one; the extras copy the IXUserGameData
		// fields under the same keys setPlayerData uses.
		if (IXProxy.getInstance().getPayChannel(this).equals("kyong")) {
			Intent datas = new Intent();
			datas.putExtra("roleId", userGameData.getUserRoleId());
			datas.putExtra("rolename", userGameData.getUserRoleName());
			datas.putExtra("roleLevel", userGameData.getUserRoleLevel());
			datas.putExtra("balance", userGameData.getUserBalance());
			datas.putExtra("vipLevel", userGameData.getUserVipLevel());
			datas.putExtra("partyName", userGameData.getUserPartyName());
			datas.putExtra("zoneId", userGameData.getUserZoneId());
			datas.putExtra("zoneName", userGameData.getUserZoneName());
			IXProxy.getInstance().extFunc(this, null, datatype, datas);
		}

	}

	/**
	 * Missing JSON keys become "" through optString and 0 through optInt; optInt also converts
	 * numeric strings such as roleLevelMTime. The datatype is passed as the extFunc code.
	 */
	public static void setPlayerData(int datatype, JSONObject json) {
		Intent intent = new Intent();
		intent.putExtra("roleId", json.optString("roleId"));
		intent.putExtra("rolename", json.optString("rolename"));
		intent.putExtra("roleLevel", json.optString("roleLevel"));
		intent.putExtra("balance", json.optString("balance"));
		intent.putExtra("vipLevel", json.optString("vipLevel"));
		intent.putExtra("partyName", json.optString("partyName"));
		intent.putExtra("zoneId", json.optString("zoneId"));
		intent.putExtra("zoneName", json.optString("zoneName"));
		intent.putExtra("roleCTime", json.optInt("roleCTime"));
		intent.putExtra("roleLevelMTime", json.optInt("roleLevelMTime"));
		System.out.println(json);
		IXProxy.getInstance().extFunc(s_instance, null, datatype, intent);
	}

    /**
     * 华为实名需要处理Apk防沉迷提醒
     */
    static void checkRealNameAuth(){
        // Registers a listener and requests EXT_REAL_NAME_AUTH. The callback ignores other
        // function IDs and null data. A missing authstate extra reads as 0 and reaches the default
        // branch unless one of the constants equals 0.
        IXProxy.getInstance().extFunc(s_instance, new IXExtFuncListener() {
            @Override
            public void onExtFuncCallback(int funId, Intent data) {
                if(funId == IXProxy.EXT_REAL_NAME_AUTH) {
                    if(data != null) {
                        int authState = data.getIntExtra("ixbevan_authstate", 0);
                        switch (authState) {
                            case IXProxy.EXT_PLAYER_AUTH_FAIL_ONLINE_5HOUR://游戏5小时后可以正常开启
                                Toast.makeText(s_instance, "游戏5小时后可以正常开启", Toast.LENGTH_LONG).show();
                                break;
                            case IXProxy.EXT_PLAYER_AUTH_FAIL_ONLINE_4HOUR:// 游戏将在半小时后关闭
                                Toast.makeText(s_instance, "游戏将在半小时后关闭!", Toast.LENGTH_LONG).show();
                                break;
                            case IXProxy.EXT_PLAYER_AUTH_FAIL_ONLINE_3HOUR:// 游玩时常超过3小时，需要注意休息
                                Toast.makeText(s_instance, "游戏时常超过3小时，请注意休息!", Toast.LENGTH_LONG).show();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }, IXProxy.EXT_REAL_NAME_AUTH, null);

    }

    /**
     * Null until onCreate. Comparisons are written as literal.equals(Channelname), so they are
     * false rather than throwing while it is null.
     */
    public static String Channelname ;


	/**
	 * 召回支持接口(手盟)
	 */
	public static void callCRM () {
		// Posts to the UI thread and, for one channel only, sends extFunc code 3001 with no
		// listener and no data.
		s_instance.runOnUiThread(new Runnable()
		{

			@Override
			public void run() {
				if(IXProxy.getInstance().getPayChannel(s_instance).equals("shoumeng")){
					IXProxy.getInstance().extFunc(s_instance, null, 3001, null);
				}
			}

		});

	}

}
