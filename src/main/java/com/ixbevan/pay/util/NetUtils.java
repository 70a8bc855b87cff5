/*
 * Network helpers for the aggregation server: a connectivity check, a manifest meta-data read, and
 * a blocking form POST that LoginTask and PayTask run on their background threads.
 */
package com.ixbevan.pay.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络工具类
 */
public class NetUtils {
	/**
	 * 聚合服务器地址
	 */
	public static final String SERVER = "http://127.0.0.1:8601/";

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * 读取application的meta-data "subchannel"，没有时为""
	 */
	public static String getSubChannel(Activity activity) {
		try {
			ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			// String.valueOf converts the value, since meta-data may be stored as a number or a
			// boolean.
			if (ai.metaData != null && ai.metaData.get("subchannel") != null) {
				return String.valueOf(ai.metaData.get("subchannel"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * POST表单到SERVER + path，HTTP 200时返回内容，否则返回null
	 */
	public static String post(String path, String query) {
		try {
			// Blocking, so it must run off the main thread. The body is written before
			// getResponseCode sends the request. Any reply other than 200, and any IOException,
			// gives null.
			HttpURLConnection conn = (HttpURLConnection) new URL(SERVER + path).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(query.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			// The whole body is buffered in memory and then decoded as UTF-8.
			return bos.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
