/*
 * Immutable, serializable order record: an order id, an amount held as a string in yuan, a product
 * name and a description, all fixed at construction.
 */
package com.zenvono.pay.entity;

import java.io.Serializable;

/**
 * 订单信息，金额单位为元
 */
public class OrderInfo implements Serializable {

	private final String orderId;
	private final String amount;
	private final String productName;
	private final String productDesc;

	public OrderInfo(String orderId, String amount, String productName, String productDesc) {
		this.orderId = orderId;
		this.amount = amount;
		this.productName = productName;
		this.productDesc = productDesc;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getAmount() {
		return amount;
	}

	public String getProductName() {
		return productName;
	}
}
