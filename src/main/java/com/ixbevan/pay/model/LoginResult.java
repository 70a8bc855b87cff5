/*
 * Fields parsed from the login server's JSON; a missing key gives false or an empty string.
 */
package com.ixbevan.pay.model;

/**
 * 登录验证结果
 */
public class LoginResult {
	public boolean success;
	public String channelUserId;
	public String sessionToken;
	public String userName;
	public String avatarUrl;
}
