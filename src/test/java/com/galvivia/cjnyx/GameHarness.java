package com.galvivia.cjnyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.AFLogin;
import com.zenvono.pay.data.UserInfoStore;
import com.zenvono.pay.entity.UserInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import server.ChannelServer;

/**
 * Shared by the tests: the channel server, the game started as the host starts it, the main looper
 * run until a condition holds, and what the Lua side received.
 */
public abstract class GameHarness {

	private static final String[] SINGLETONS = {"com.ixbevan.pay.IXProxy", "com.ixbevan.pay.dispatcher.IXPayDispatcher",
			"com.ixbevan.pay.zenvono.LoginManager", "com.ixbevan.pay.zenvono.PayManager",
			"com.zenvono.pay.UpdateManager", "com.zenvono.pay.FloatBallManager"};

	protected ActivityController<Supergirl> controller;
	protected Supergirl game;

	@Before
	public void startGame() throws Exception {
		// The singletons outlive a test's application; each test starts from a fresh process state.
		for (String name : SINGLETONS) {
			setStatic(Class.forName(name), "instance", null);
		}
		setStatic(ZenvoNoPaySDK.class, "userInfo", null);
		ZenvoNoPaySDK.isAdd = false;
		ZenvoNoPaySDK.list.clear();
		ChannelServer.start();
		controller = Robolectric.buildActivity(Supergirl.class).create().start().resume();
		game = controller.get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ZenvoNoPaySDK.getRnd().length() > 0;
			}
		});
	}

	@After
	public void stopServer() {
		ChannelServer.stop();
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the main looper until the condition holds, ten seconds at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** Lets queued requests and their answers run out. */
	public static void settle() throws Exception {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the game's Lua side received, one line a call. */
	public static List<String> lua() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			lines.add(item.msg);
		}
		return lines;
	}

	/** The newest shown AlertDialog whose message holds the text, once there is one. */
	public static AlertDialog dialog(final String text) throws Exception {
		final AlertDialog[] found = new AlertDialog[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				List<Dialog> shown = ShadowDialog.getShownDialogs();
				for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
					Dialog d = shown.get(i);
					if (d instanceof AlertDialog && d.isShowing()
							&& String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text)) {
						found[0] = (AlertDialog) d;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** The activity that from started last, created and shown as the system would. */
	public static <T extends Activity> T launch(final Activity from, Class<T> type) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, next[0]).setup().get();
	}

	/** YunfanUserLogin with the seeded account saved, so the SDK logs in by itself. */
	public String loginSaved() throws Exception {
		return loginSaved("13800138000");
	}

	public String loginSaved(String uid) throws Exception {
		UserInfoStore.getInstance(game).save(new UserInfo(uid, "123456"));
		Supergirl.YunfanUserLogin("", "", 7);
		launch(game, AFLogin.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lua().size() == 2;
			}
		});
		return lua().get(0);
	}

	public static void waitForLua(final String line) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lua().contains(line);
			}
		});
	}
}
