/*
 * Callback for extension functions, given a function id and an Intent of data;
 * IXPayDispatcher.extFunc passes it on for unlisted actions.
 */
package com.ixbevan.pay.app;

import android.content.Intent;

/**
 * 扩展功能回调
 */
public interface IXExtFuncListener {
	void onExtFuncCallback(int funId, Intent data);
}
