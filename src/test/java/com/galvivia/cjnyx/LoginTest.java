/*
 * Robolectric tests of the login flow and the game's exit paths, built on GameHarness. They cover
 * quick registration, a wrong password, a busy server, automatic login from a saved account, login
 * from a closing page, user exit and the back key. Each test drives the pages by clicking views.
 * It then checks dialogs, toasts, the float ball on the game window and the lines the Lua side
 * received.
 */
package com.galvivia.cjnyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivia.cjnyx.zenvono.R;
import com.ixbevan.pay.IXProxy;
import com.zenvono.pay.activity.AFLogin;
import com.zenvono.pay.activity.AFWelfare;

import java.security.Permission;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ChannelServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends GameHarness {

	/**
	 * Starts the game's login with callback id 7 and types the given credentials without
	 * submitting them.
	 */
	private AFLogin openLogin(String uid, String password) throws Exception {
		Supergirl.YunfanUserLogin("", "", 7);
		AFLogin login = launch(game, AFLogin.class);
		((EditText) login.findViewById(R.id.et_username)).setText(uid);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		return login;
	}

	private static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void quickRegisterLogsInAndHandsTheUserToLua() throws Exception {
		AFLogin login = openLogin("", "");
		login.findViewById(R.id.btn_quick_login).performClick();
		// Quick login first shows the generated account in a dialog and then the welcome dialog,
		// and both must be confirmed.
		dialog("账号：zv100001").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		dialog("欢迎您，zv100001").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(login.isFinishing());
		waitForLua("releaseLuaFunction(7)");
		// The first Lua line is the user JSON handed to callback 7, with the channel entry first
		// and the generated user name inside.
		assertTrue(lua().get(0), lua().get(0).startsWith("callLuaFunctionWithString(7, {\"channel\":\"zenvono\""));
		assertTrue(lua().get(0), lua().get(0).contains("\"channelUserName\":\"zv100001\""));
		TextView welcome = (TextView) ShadowToast.getLatestToast().getView();
		assertEquals("zv100001,欢迎回来", welcome.getText().toString());
		// no phone bound: the bind hint comes first, the float ball after it
		assertTrue(game.getWindow().getDecorView().findViewWithTag("anfan_float_ball") == null);
		dialog("未绑定手机").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		game.getWindow().getDecorView().findViewWithTag("anfan_float_ball").performClick();
		launch(game, AFWelfare.class);
	}

	@Test
	public void wrongPasswordShowsTheFailureAndTellsTheGameNothing() throws Exception {
		AFLogin login = openLogin("13800138000", "654321");
		login.findViewById(R.id.btn_login).performClick();
		final TextView error = (TextView) login.findViewById(R.id.tv_error);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return error.getText().length() > 0;
			}
		});
		// The server's failure text is shown on the page itself; no Lua line is sent and the page
		// stays open.
		assertEquals("操作失败：账号或密码错误", error.getText().toString());
		settle();
		assertTrue(lua().isEmpty());
		assertFalse(login.isFinishing());
	}

	@Test
	public void busyServerIsRetriedTwiceThenToasted() throws Exception {
		// The server answers busy three times, one more than the two retries, so the login gives
		// up with the network-error toast.
		ChannelServer.setBusy(3);
		AFLogin login = openLogin("13800138000", "123456");
		login.findViewById(R.id.btn_login).performClick();
		waitForToast("网络连接错误,请检查您的网络");
		assertTrue(lua().isEmpty());
	}

	@Test
	public void savedAccountLogsInByItselfAndShowsTheFloatBall() throws Exception {
		// loginSaved waits for two Lua lines and returns the first, the user JSON.
		String user = loginSaved();
		assertTrue(user, user.contains("\"channelUserName\":\"13800138000\""));
		assertNotNull(game.getWindow().getDecorView().findViewWithTag("anfan_float_ball"));
		// the game's exit takes the ball away
		IXProxy.getInstance().applicationDestroy(game);
		assertNull(game.getWindow().getDecorView().findViewWithTag("anfan_float_ball"));
	}

	@Test
	public void loginFromAClosingScreenShowsNoProgress() throws Exception {
		AFLogin login = openLogin("13800138000", "123456");
		// Finishing the page before clicking login must show no progress dialog; settle then lets
		// the pending request run out.
		login.finish();
		login.findViewById(R.id.btn_login).performClick();
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown instanceof ProgressDialog && shown.isShowing());
		}
		settle();
	}

	@Test
	public void userExitTellsTheLogoutScene() throws Exception {
		loginSaved();
		// The exit call with callback 8 reaches the Lua global logout scene function, which is
		// given the channel name.
		Supergirl.YunfanUserExit("", "", 8);
		waitForLua("callLuaGlobalFunctionWithString(LogoutLogoScene, zenvono)");
	}

	@Test
	public void backKeyShowsTheLogoutDialogThatClosesOrExits() throws Exception {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog logout = logoutDialog();
		assertEquals("还有更多精彩游戏，去看看吗？", ((TextView) logout.findViewById(R.id.tv_msg)).getText().toString());
		// The close icon only dismisses the dialog, and the game keeps running.
		logout.findViewById(R.id.iv_close).performClick();
		assertFalse(logout.isShowing());
		assertFalse(game.isFinishing());

		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		logout = logoutDialog();
		SecurityManager previous = System.getSecurityManager();
		// System.exit must not end the test JVM, so ExitGuard turns it into a SecurityException
		// carrying the status, which is checked for 0. The previous manager is restored in
		// finally.
		System.setSecurityManager(new ExitGuard());
		try {
			logout.findViewById(R.id.btn_ok).performClick();
			fail("the game did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
		// The OK button also leaves the game activity finishing.
		assertTrue(game.isFinishing());
	}

	/** Turns System.exit into an exception; left uninstrumented, as Robolectric's own calls pass through it. */
	@DoNotInstrument
	static class ExitGuard extends SecurityManager {
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			throw new SecurityException("exit " + status);
		}
	}

	private static AlertDialog logoutDialog() throws Exception {
		final AlertDialog[] found = new AlertDialog[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
				// Only the newest dialog is checked. It counts only while showing and while it has
				// the OK button view, which tells the logout dialog apart from other dialogs.
				found[0] = d != null && d.isShowing() && d.findViewById(R.id.btn_ok) != null ? d : null;
				return found[0] != null;
			}
		});
		return found[0];
	}
}
