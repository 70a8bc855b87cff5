/*
 * Response handler for role data uploads that only logs the body on success or the message on
 * failure; onStart does nothing.
 */
package com.zenvono.pay;

import com.zenvono.pay.net.RequestCallback;
import com.zenvono.pay.util.Logger;

/**
 * 角色数据上传的应答，只记日志
 */
final class RoleSetCallback implements RequestCallback {

	final ZenvoNoPaySDK sdk;

	RoleSetCallback(ZenvoNoPaySDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(String url, String body) {
		Logger.debug("ZenvoNoPaySDK", "上传成功:" + body);
	}

	@Override
	public void onFailure(String url, String message) {
		Logger.debug("ZenvoNoPaySDK", "上传失败:" + message);
	}
}
