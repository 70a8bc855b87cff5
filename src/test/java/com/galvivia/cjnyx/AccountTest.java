/*
 * Robolectric tests of account recovery and of phone and email binding, run on the game and
 * channel server that GameHarness starts. They drive the login, forgotten-password, bind-phone and
 * manager pages by clicking views. They then check toasts, dialogs, result codes and the user the
 * SDK holds. The helpers type into fields, wait for an exact toast, request and submit a code, and
 * reach the manager through the float ball.
 */
package com.galvivia.cjnyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivia.cjnyx.zenvono.R;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.AFBoundPhone;
import com.zenvono.pay.activity.AFLogin;
import com.zenvono.pay.activity.AFManager;
import com.zenvono.pay.activity.AFMissPass;
import com.zenvono.pay.activity.AFWelfare;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ChannelServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends GameHarness {

	/**
	 * Used as a saved login's uid. The tests show that account with this address as its bound
	 * email and with no bound phone.
	 */
	private static final String EMAIL = "player@zenvono.test";

	private static void type(Activity page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Succeeds only once the newest toast's text equals the given text exactly. Earlier toasts do
	 * not count, and waitFor fails after ten seconds.
	 */
	private static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Asks for the code, then submits it (or a wrong one) through the page's two callbacks. */
	private static void submitCode(Activity page, String phone, boolean rightCode) throws Exception {
		type(page, R.id.et_phone, phone);
		page.findViewById(R.id.btn_code).performClick();
		waitForToast("验证码已发送");
		// A label ending in the seconds character shows that the resend countdown started. The
		// right code is the one ChannelServer issued for this phone; the wrong one is a fixed code
		// that does not match it.
		assertTrue(text(page, R.id.btn_code).endsWith("秒"));
		type(page, R.id.et_code, rightCode ? ChannelServer.codeFor(phone) : "000000");
		page.findViewById(R.id.btn_submit).performClick();
		settle();
	}

	private AFManager openManager() throws Exception {
		// The manager is reached only through the float ball, which must already be on the game's
		// window, and then the welfare page.
		game.getWindow().getDecorView().findViewWithTag("anfan_float_ball").performClick();
		AFWelfare welfare = launch(game, AFWelfare.class);
		welfare.findViewById(R.id.tv_manager).performClick();
		return launch(welfare, AFManager.class);
	}

	private static void choose(AFManager manager, int button, int item) throws Exception {
		// Clicks the button, then the given item of the newest AlertDialog's list. In these tests
		// item 0 unbinds and item 1 reopens the bind page to change the number.
		manager.findViewById(button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		settle();
	}

	@Test
	public void forgotPasswordResetsItForTheNextLogin() throws Exception {
		// Starts the game's login with id 7, the same id the releaseLuaFunction line carries that
		// the test waits for at the end.
		Supergirl.YunfanUserLogin("", "", 7);
		AFLogin login = launch(game, AFLogin.class);
		type(login, R.id.et_password, "123456");
		login.findViewById(R.id.tv_forget).performClick();
		AFMissPass miss = launch(login, AFMissPass.class);

		// An unbound phone is refused: its toast shows, and the button keeps its first label
		// because no countdown started.
		type(miss, R.id.et_phone, "13900000000");
		miss.findViewById(R.id.btn_code).performClick();
		waitForToast("该手机号未绑定账号");
		assertEquals("获取验证码", text(miss, R.id.btn_code));

		type(miss, R.id.et_password, "654321");
		submitCode(miss, "13800138000", true);
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(miss.isFinishing());
		// Result code 2 is the one the test then hands back to the login page, which clears the
		// typed password.
		assertEquals(2, shadowOf(miss).getResultCode());
		// Idling a minute of main-looper time runs the countdown out and restores the button
		// label.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals("获取验证码", text(miss, R.id.btn_code));

		shadowOf(login).receiveResult(new Intent(login, AFMissPass.class), 2, null);
		assertEquals("", text(login, R.id.et_password));
		type(login, R.id.et_username, "13800138000");
		type(login, R.id.et_password, "654321");
		login.findViewById(R.id.btn_login).performClick();
		dialog("欢迎您，13800138000").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForLua("releaseLuaFunction(7)");
	}

	@Test
	public void bindHintBindsThePhone() throws Exception {
		// With no bindtime written by this test, the float ball stays hidden until the bind-phone
		// hint is answered. Accepting the hint adds the ball and opens the bind page.
		loginSaved(EMAIL);
		assertNull(game.getWindow().getDecorView().findViewWithTag("anfan_float_ball"));
		dialog("未绑定手机").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertNotNull(game.getWindow().getDecorView().findViewWithTag("anfan_float_ball"));
		AFBoundPhone bind = launch(game, AFBoundPhone.class);
		submitCode(bind, "13700000000", false);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		submitCode(bind, "13700000000", true);
		assertTrue(bind.isFinishing());
		assertEquals(AFBoundPhone.RESULT_BOUND_PHONE, shadowOf(bind).getResultCode());
		assertEquals("13700000000", ZenvoNoPaySDK.getUserInfo().getPhoneNum());
	}

	@Test
	public void bindHintWaitsForTheInterval() throws Exception {
		// A bind time one hour (3600 s) in the past keeps the hint from showing, and the ball
		// appears at once. The value is stored in seconds, hence the division by 1000.
		game.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putLong("bindtime", System.currentTimeMillis() / 1000L - 3600).commit();
		loginSaved(EMAIL);
		assertNotNull(game.getWindow().getDecorView().findViewWithTag("anfan_float_ball"));
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertTrue(!(d instanceof AlertDialog) || !String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains("未绑定手机"));
		}
	}

	@Test
	public void managerBindsChangesAndUnbindsThePhoneWithoutConfirming() throws Exception {
		game.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putLong("bindtime", System.currentTimeMillis() / 1000L).commit();
		loginSaved(EMAIL);
		AFManager manager = openManager();
		assertEquals("未绑定", text(manager, R.id.tv_phone));
		manager.findViewById(R.id.btn_phone).performClick();
		submitCode(launch(manager, AFBoundPhone.class), "13700000000", true);
		// The manager updates its phone label when handed the bound-phone result, which the test
		// delivers by hand.
		shadowOf(manager).receiveResult(new Intent(manager, AFBoundPhone.class), AFBoundPhone.RESULT_BOUND_PHONE, null);
		assertEquals("13700000000", text(manager, R.id.tv_phone));

		choose(manager, R.id.btn_phone, 1);
		submitCode(launch(manager, AFBoundPhone.class), "13600000000", true);
		assertEquals("13600000000", ZenvoNoPaySDK.getUserInfo().getPhoneNum());

		// Unbinding here completes with no confirmation dialog. In the next test, the phone is the
		// account's own login name and a confirmation is asked.
		choose(manager, R.id.btn_phone, 0);
		waitForToast("解绑成功");
		assertEquals("未绑定", text(manager, R.id.tv_phone));
	}

	@Test
	public void unbindingTheAccountsOwnPhoneAsksFirst() throws Exception {
		// The default saved uid is itself a phone-style name, so unbinding asks first. After
		// confirming, the SDK's user has an empty phone.
		loginSaved();
		AFManager manager = openManager();
		choose(manager, R.id.btn_phone, 0);
		dialog("该手机号").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("解绑成功");
		assertEquals("", ZenvoNoPaySDK.getUserInfo().getPhoneNum());
	}

	@Test
	public void emailIsUnboundAfterConfirmingThenBoundAgain() throws Exception {
		game.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putLong("bindtime", System.currentTimeMillis() / 1000L).commit();
		loginSaved(EMAIL);
		AFManager manager = openManager();
		assertEquals(EMAIL, text(manager, R.id.tv_email));
		choose(manager, R.id.btn_email, 0);
		dialog("该邮箱").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("解绑成功");
		assertEquals("未绑定", text(manager, R.id.tv_email));

		// With no email bound, the button asks for an address in a dialog whose view is an
		// EditText, and binding then shows the new address.
		manager.findViewById(R.id.btn_email).performClick();
		AlertDialog ask = dialog("请输入邮箱地址");
		((EditText) shadowOf(ask).getView()).setText("new@zenvono.test");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("绑定成功");
		assertEquals("new@zenvono.test", text(manager, R.id.tv_email));
	}
}
