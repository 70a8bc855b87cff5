/*
 * Callback invoked on logout, carrying no data.
 */
package com.zenvono.pay.inter;

/**
 * 登出回调
 */
public interface LogoutCallback {

	void onLogout();
}
