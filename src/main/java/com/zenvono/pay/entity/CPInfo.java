/*
 * Mutable holder for the integrating app's key and id; InitHelper sends the id as the init
 * request's vid.
 */
package com.zenvono.pay.entity;

/**
 * CP 方提供的信息
 */
public class CPInfo {

	private String appKey;
	private String appId;

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
