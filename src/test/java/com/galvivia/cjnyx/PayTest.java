/*
 * Drives the SDK's login, role-data and pay flows through the game's Lua-facing entry points under
 * Robolectric, against the stub channel server. A payment only works after three steps in order:
 * loginSaved, then seedRole, then pay, which opens the AFPayType page; if a step is left out, a
 * toast is expected instead. Results are read from the Lua bridge lines that lua() returns, and
 * waitForLua waits for a given line.
 */
package com.galvivia.cjnyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.galvivia.cjnyx.zenvono.R;
import com.zenvono.pay.activity.AFPayType;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.ChannelServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends GameHarness {

	/**
	 * Sends the eight-argument role data, then polls the ZenvoNoPaySDK log for a message starting
	 * with 上传成功, so pay is only tried once that message is logged.
	 */
	private static void seedRole() throws Exception {
		Supergirl.YunfanSeedMes("r1", "女英雄", "10", "1", "100", "s1", "一区", 20);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZenvoNoPaySDK")) {
					if (item.msg.startsWith("上传成功")) {
						return true;
					}
				}
				return false;
			}
		});
	}

	private AFPayType pay(int luaId) throws Exception {
		// The amount argument 600 is expected on the page as 6.00元, a hundredth of it.
		Supergirl.YunfanWebPay("p1", "2", "60钻石", "600", luaId);
		AFPayType page = launch(game, AFPayType.class);
		assertEquals("60钻石", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("6.00元", ((TextView) page.findViewById(R.id.tv_amount)).getText().toString());
		return page;
	}

	@Test
	public void roleDataAndPayAreRefusedBeforeLogin() throws Exception {
		// Without loginSaved, both entry points should refuse with their own toast, and pay must
		// start no activity.
		Supergirl.YunfanSeedMes("r1", "女英雄", "10", "1", "100", "s1", "一区", 20);
		settle();
		assertEquals("您需要先登录！", ShadowToast.getTextOfLatestToast());
		Supergirl.YunfanWebPay("p1", "2", "60钻石", "600", 21);
		settle();
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void payNeedsRoleDataAfterLogin() throws Exception {
		// Logged in but with no role data sent, pay is refused by toast.
		loginSaved();
		Supergirl.YunfanWebPay("p1", "2", "60钻石", "600", 21);
		settle();
		assertEquals("请先设置玩家游戏信息!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidOrderSendsErrorAndPaidOneTheResult() throws Exception {
		loginSaved();
		seedRole();
		AFPayType page = pay(22);
		page.findViewById(R.id.btn_alipay).performClick();
		// The stub server starts with paid false, so pay/submit answers code 2; the Lua callback
		// is expected to get error and the page to close.
		waitForLua("callLuaFunctionWithString(22, error)");
		assertTrue(page.isFinishing());

		// With paid true, pay/submit answers code 0; the result is the line just before the
		// release, a JSON whose channelUserId is the seeded account 13800138000.
		ChannelServer.setPaid(true);
		pay(23).findViewById(R.id.btn_wechat).performClick();
		waitForLua("releaseLuaFunction(23)");
		String result = lua().get(lua().size() - 2);
		assertTrue(result, result.startsWith("callLuaFunctionWithString(23, {\"orderId\":\""));
		assertTrue(result, result.endsWith("\"channelUserId\":\"13800138000\",\"channelUserName\":\"13800138000\"})"));
		assertEquals("支付成功.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backOnThePayPageSendsError() throws Exception {
		loginSaved();
		seedRole();
		AFPayType page = pay(24);
		page.onBackPressed();
		waitForLua("callLuaFunctionWithString(24, error)");
	}

	@Test
	public void twelveArgumentSeedHandsThePlayerDataOn() throws Exception {
		// The twelve-argument call prints the player JSON to System.out, so output is captured as
		// UTF-8 and restored in finally even if the call throws.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream previous = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Supergirl.YunfanSeedMes("1001", "r1", "女英雄", "10", "1", "100", "s1", "一区", "1500000000123", "1500000100", "天地会", 25);
			settle();
		} finally {
			System.setOut(previous);
		}
		String json = out.toString("UTF-8");
		// The argument 1500000000123 is expected as roleCTime 1500000000, its first ten digits;
		// this test never logs in, yet no toast may appear.
		assertTrue(json, json.contains("\"roleCTime\":1500000000"));
		assertTrue(json, json.contains("\"partyName\":\"天地会\""));
		assertFalse(ShadowToast.shownToastCount() > 0);
	}
}
