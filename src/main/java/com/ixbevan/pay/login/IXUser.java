/*
 * Immutable holder for a logged-in channel user: six strings set once in the constructor, two
 * exposed by getters, and all six rendered as a JSON object by toString.
 */
package com.ixbevan.pay.login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户信息
 */
public class IXUser {
	private String channel;
	private String channelUserId;
	private String channelUserName;
	private String sessionToken;
	private String userName;
	private String avatarUrl;

	public IXUser(String channel, String channelUserId, String channelUserName,
			String sessionToken, String userName, String avatarUrl) {
		this.channel = channel;
		this.channelUserId = channelUserId;
		this.channelUserName = channelUserName;
		this.sessionToken = sessionToken;
		this.userName = userName;
		this.avatarUrl = avatarUrl;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public String getChannelUserName() {
		return channelUserName;
	}

	@Override
	public String toString() {
		// A null field leaves its key out, because JSONObject.put with a null value removes the
		// mapping; the catch covers put's checked exception.
		JSONObject json = new JSONObject();
		try {
			json.put("channel", channel);
			json.put("channelUserId", channelUserId);
			json.put("channelUserName", channelUserName);
			json.put("sessionToken", sessionToken);
			json.put("userName", userName);
			json.put("avatarUrl", avatarUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
