package com.zenvono.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
		findViewById(ResourceUtil.getId(this, "tv_manager")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AFWelfare.this, AFManager.class));
			}
		});
	}
}
