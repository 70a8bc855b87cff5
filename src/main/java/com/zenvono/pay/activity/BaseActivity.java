/*
 * Base for every SDK screen: it keeps ZenvoNoPaySDK.list in step with the activities that exist so
 * finishAll can close them together, and it provides toast, log-tag and context helpers.
 */
package com.zenvono.pay.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.zenvono.pay.ZenvoNoPaySDK;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 界面的基类：登记在 ZenvoNoPaySDK.list 中，退出时一起关闭
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZenvoNoPaySDK.list.add(this);
	}

	@Override
	protected void onDestroy() {
		ZenvoNoPaySDK.list.remove(this);
		super.onDestroy();
	}

	public static void finishAll() {
		// Loops over a copy, so removals from the shared list in onDestroy cannot disturb the
		// iteration.
		List<Activity> activities = new ArrayList<Activity>(ZenvoNoPaySDK.list);
		for (Activity activity : activities) {
			activity.finish();
		}
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public String getLogTag() {
		// The subclass's simple name, for example AFLogin.
		return getClass().getSimpleName();
	}

	public Context getActivityContext() {
		return this;
	}
}
