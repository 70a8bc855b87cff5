/*
 * Receives a login outcome: success with name, ticket and sign, cancellation, or failure.
 */
package com.zenvono.pay.inter;

/**
 * 登录回调
 */
public interface LoginCallback {

	void onLoginSuccess(String uname, String ticket, String sign);

	void onLoginCancel();

	void onLoginFailure();
}
