/*
 * Receives a payment outcome: success or failure with a message, or cancellation.
 */
package com.zenvono.pay.inter;

/**
 * 支付回调
 */
public interface PayCallback {

	void onPaySuccess(String msg);

	void onPayFailure(String msg);

	void onPayCancel();
}
