/*
 * Payment outcome callback: success or pending with an IXPayResult, or failure with a message.
 */
package com.ixbevan.pay.pay;

/**
 * 支付回调
 */
public interface IXPayListener {
	void onSuccess(IXPayResult result);

	void onPending(IXPayResult result);

	void onFail(String msg);
}
