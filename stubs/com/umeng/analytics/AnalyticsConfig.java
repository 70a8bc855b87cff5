// Stand-in for the Umeng analytics service's config.
package com.umeng.analytics;

import android.util.Log;

public class AnalyticsConfig {
	public static void setChannel(String channel) {
		Log.d("AnalyticsConfig", "setChannel(" + channel + ")");
	}
}
