/*
 * Persists the last login's uid and password in a private SharedPreferences file and reads them
 * back. One lazily created instance serves the process. Each getInstance call rebinds it to the
 * caller's application context, which preferences() uses.
 */
package com.zenvono.pay.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvono.pay.entity.UserInfo;

/**
 * 保存最近一次登录的账号和密码
 */
public class UserInfoStore {
	private static UserInfoStore instance = null;
	private Context context;

	private UserInfoStore() {
	}

	public static UserInfoStore getInstance(Context context) {
		if (instance == null) {
			synchronized (UserInfoStore.class) {
				instance = new UserInfoStore();
			}
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	public void save(UserInfo info) {
		preferences().edit().putString("uid", info.getUid()).putString("password", info.getPassword()).commit();
	}

	public UserInfo get() {
		SharedPreferences preferences = preferences();
		String uid = preferences.getString("uid", null);
		// No saved uid means no saved login, so null is returned. A uid saved without a password
		// gives an empty password.
		if (uid == null) {
			return null;
		}
		return new UserInfo(uid, preferences.getString("password", ""));
	}

	private SharedPreferences preferences() {
		return context.getSharedPreferences("zenvono_user", Context.MODE_PRIVATE);
	}
}
