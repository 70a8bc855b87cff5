/*
 * Order id and pay token read from the order server's JSON reply, empty when absent.
 */
package com.ixbevan.pay.model;

/**
 * 下单结果
 */
public class OrderResult {
	public String orderId;
	public String payToken;
}
