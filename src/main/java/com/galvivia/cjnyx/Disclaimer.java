package com.galvivia.cjnyx;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galvivia.cjnyx.zenvono.R;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Shows the disclaimer; 同意 sends "agree" to the Lua function passed as "callBack" and closes.
 */
public class Disclaimer extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclaimer);
		final int callBack = getIntent().getIntExtra("callBack", 0);
		findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callBack, "agree");
				Cocos2dxLuaJavaBridge.releaseLuaFunction(callBack);
				finish();
			}
		});
	}
}
