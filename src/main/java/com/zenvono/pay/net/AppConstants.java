package com.zenvono.pay.net;

/**
 * 由 manifest 的 meta-data 填入
 */
public class AppConstants {

	public static String productId = "";

	public static String retailer = "";
}
