// Stand-in for the aggregator's statistics service.
package com.ixbevan.stat;

import android.content.Context;
import android.util.Log;

import com.ixbevan.stat.core.StatContext;

import java.util.Map;

public class AStatAgent {
	private static final String TAG = "AStatAgent";

	public static void setInitType(Context context, String type, String appId) {
		Log.d(TAG, "setInitType(" + type + ", " + appId + ")");
	}

	public static void setDebug(boolean debug) {
		Log.d(TAG, "setDebug(" + debug + ")");
	}

	public static void setpaySdkInfo(Context context, String sdkVer, String channel,
			String subChannel, String appId) {
		Log.d(TAG, "setpaySdkInfo(" + sdkVer + ", " + channel + ", " + subChannel + ", " + appId + ")");
	}

	public static void init(Context context) {
		StatContext.userInfo = new StatContext.UserInfo();
		Log.d(TAG, "init()");
	}

	public static void event(Context context, String name, Map<String, String> data) {
		Log.d(TAG, "event(" + name + ", " + data + ")");
	}

	public static void OnExit(int code) {
		Log.d(TAG, "OnExit(" + code + ")");
	}
}
