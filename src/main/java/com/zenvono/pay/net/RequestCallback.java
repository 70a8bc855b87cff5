/*
 * Request lifecycle callback: start, then success with the body or failure with a message.
 */
package com.zenvono.pay.net;

/**
 * 网络请求回调
 */
public interface RequestCallback {

	void onStart();

	void onSuccess(String url, String body);

	void onFailure(String url, String message);
}
