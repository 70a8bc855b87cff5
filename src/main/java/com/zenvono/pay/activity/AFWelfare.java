package com.zenvono.pay.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.util.ResourceUtil;

/**
 * 用户中心
 */
public class AFWelfare extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "anfan_welfare"));
		((TextView) findViewById(ResourceUtil.getId(this, "tv_uid"))).setText(ZenvoNoPaySDK.getUserInfo().getUid());
	}
}
