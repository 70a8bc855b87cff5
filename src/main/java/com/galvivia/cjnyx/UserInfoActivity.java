package com.galvivia.cjnyx;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Shows the page at Supergirl.userUrl, titled with Supergirl.userID. Back sends "close" to the Lua
 * function that TestMethod3 kept and closes.
 */
public class UserInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(Supergirl.userID);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(Supergirl.userUrl);
	}

	@Override
	public void onBackPressed() {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(Supergirl.function, "close");
		Cocos2dxLuaJavaBridge.releaseLuaFunction(Supergirl.function);
		finish();
	}
}
