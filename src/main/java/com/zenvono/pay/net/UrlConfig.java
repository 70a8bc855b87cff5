/*
 * Builds request URLs by prefixing the fixed server base to a path.
 */
package com.zenvono.pay.net;

/**
 * 服务器地址配置
 */
public class UrlConfig {

	public static final String SERVER = "http://127.0.0.1:8601/";

	public static String getUrl(String path) {
		return SERVER + path;
	}
}
