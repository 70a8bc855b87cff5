/*
 * Looks up layout and view ids by name in the context's own package at runtime. getIdentifier
 * returns 0 when no such resource exists.
 */
package com.zenvono.pay.util;

import android.content.Context;

/**
 * 按名字查找资源，SDK 不依赖 R
 */
public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
