/*
 * JSON field names for the server's result code and message text.
 */
package com.zenvono.pay;

/**
 * 服务器应答的字段名
 */
public class ResponseKeys {

	public static final String CODE = "code";

	public static final String MESSAGE = "msg";
}
