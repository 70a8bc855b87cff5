/*
 * Login callbacks: success with the user, logout, and failure with a message.
 */
package com.ixbevan.pay.login;

/**
 * 登录、登出回调
 */
public interface IXUserActionListener {
	void onLoginSuccess(IXUser user);

	void onLoginOut();

	void onLoginFail(String msg);
}
