// Stand-in for the Umeng analytics service's agent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static void updateOnlineConfig(Context context) {
		Log.d("MobclickAgent", "updateOnlineConfig()");
	}
}
