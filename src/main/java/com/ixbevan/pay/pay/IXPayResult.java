/*
 * Immutable payment result holding the order id and the channel user, rendered by toString as a
 * JSON object.
 */
package com.ixbevan.pay.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果
 */
public class IXPayResult {
	private String orderId;
	private String channelUserId;
	private String channelUserName;

	public IXPayResult(String orderId, String channelUserId, String channelUserName) {
		this.orderId = orderId;
		this.channelUserId = channelUserId;
		this.channelUserName = channelUserName;
	}

	@Override
	public String toString() {
		// A null field drops its key from the JSON rather than writing a null value.
		JSONObject json = new JSONObject();
		try {
			json.put("orderId", orderId);
			json.put("channelUserId", channelUserId);
			json.put("channelUserName", channelUserName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
