/*
 * Mutable bean of a player's role data. Every value is held as a string and stays null until its
 * setter runs. LoginManager receives it through IXPayDispatcher.setUserGameData, and PayTask reads
 * the role and zone ids from it to tag each order.
 */
package com.ixbevan.pay.login;

/**
 * 玩家游戏数据
 */
public class IXUserGameData {
	/**
	 * Levels, balance and ids are all strings, so callers format any numbers themselves.
	 */
	private String userRoleId;
	private String userRoleName;
	private String userRoleLevel;
	private String userVipLevel;
	private String userBalance;
	private String userPartyName;
	/**
	 * PayTask URL-encodes this and userRoleId; if either is null, encoding throws and the order
	 * task returns null.
	 */
	private String userZoneId;
	private String userZoneName;

	public String getUserRoleId() {
		return userRoleId;
	}

	public void setUserRoleId(String userRoleId) {
		this.userRoleId = userRoleId;
	}

	public String getUserRoleName() {
		return userRoleName;
	}

	public void setUserRoleName(String userRoleName) {
		this.userRoleName = userRoleName;
	}

	public String getUserRoleLevel() {
		return userRoleLevel;
	}

	public void setUserRoleLevel(String userRoleLevel) {
		this.userRoleLevel = userRoleLevel;
	}

	public String getUserVipLevel() {
		return userVipLevel;
	}

	public void setUserVipLevel(String userVipLevel) {
		this.userVipLevel = userVipLevel;
	}

	public String getUserBalance() {
		return userBalance;
	}

	public void setUserBalance(String userBalance) {
		this.userBalance = userBalance;
	}

	public String getUserPartyName() {
		return userPartyName;
	}

	public void setUserPartyName(String userPartyName) {
		this.userPartyName = userPartyName;
	}

	public String getUserZoneId() {
		return userZoneId;
	}

	public void setUserZoneId(String userZoneId) {
		this.userZoneId = userZoneId;
	}

	public String getUserZoneName() {
		return userZoneName;
	}

	public void setUserZoneName(String userZoneName) {
		this.userZoneName = userZoneName;
	}
}
