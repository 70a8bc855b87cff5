// Stand-in for the Cocos2d-x Lua bridge: the log line is what the game's Lua side receives.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	private static final String TAG = "Cocos2dxLuaJavaBridge";

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.d(TAG, "callLuaFunctionWithString(" + luaFunctionId + ", " + value + ")");
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		Log.d(TAG, "releaseLuaFunction(" + luaFunctionId + ")");
		return 0;
	}

	public static int callLuaGlobalFunctionWithString(String name, String value) {
		Log.d(TAG, "callLuaGlobalFunctionWithString(" + name + ", " + value + ")");
		return 0;
	}
}
