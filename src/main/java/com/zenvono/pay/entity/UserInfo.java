/*
 * Holds one user's account fields, built either from a saved uid and password or from a login
 * response's JSON. Public uid, uuid, ucid and autoLogin sit beside private password, phone and
 * email, which have accessors.
 */
package com.zenvono.pay.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserInfo {

	public String uid;
	public String uuid;
	public String ucid;
	public int autoLogin;
	private String password;
	private String phoneNum;
	private String email;

	private UserInfo() {
	}

	public UserInfo(String uid, String password) {
		this.uid = uid;
		this.password = password;
	}

	/**
	 * 登录返回的用户 JSON，不是用户数据时返回 null
	 */
	public static UserInfo newUserInfoWithJson(String json) {
		try {
			JSONObject js = new JSONObject(json);
			UserInfo info = new UserInfo();
			// uid, uuid and ucid are required: getString throws if any is missing, so the method
			// returns null. Phone and email fall back to empty strings and autoLogin to 1, and the
			// password stays null.
			info.uid = js.getString("uid");
			info.uuid = js.getString("uuid");
			info.ucid = js.getString("ucid");
			info.phoneNum = js.optString("phone");
			info.email = js.optString("email");
			info.autoLogin = js.optInt("autoLogin", 1);
			return info;
		} catch (JSONException e) {
			return null;
		}
	}

	public String getUid() {
		return uid;
	}

	public String getUcid() {
		return ucid;
	}

	public String getPassword() {
		return password;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
