/*
 * Settings screen with one checkbox for auto login. It starts from the user's autoLogin flag. Each
 * change writes the new value into UserInfo and posts it with the ucid to uc/set/autologin, and
 * CheckBoxRequestCallback is given the checkbox to act on the answer.
 */
package com.zenvono.pay.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.HttpClient;
import com.zenvono.pay.net.UrlConfig;
import com.zenvono.pay.util.ResourceUtil;

import java.util.HashMap;

/**
 * 设置：自动登录
 */
public class FormPage extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "anfan_form"));
		final UserInfo userInfo = ZenvoNoPaySDK.getUserInfo();
		final CheckBox checkBox = (CheckBox) findViewById(ResourceUtil.getId(this, "cb_auto_login"));
		// Set before the listener is attached, so showing the saved state sends no request.
		checkBox.setChecked(userInfo.autoLogin == 1);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The in-memory flag changes before the request is sent: checking gives 1 and
				// unchecking gives 0.
				userInfo.autoLogin = isChecked ? 1 : 0;
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("ucid", userInfo.getUcid());
				params.put("auto", String.valueOf(userInfo.autoLogin));
				new HttpClient().request(FormPage.this, UrlConfig.getUrl("uc/set/autologin"),
						new CheckBoxRequestCallback(FormPage.this, checkBox), params);
			}
		});
	}
}
