/*
 * Tests the user centre that the float ball opens after login: the paged gift bag list, the
 * auto-login setting and the welfare downloads, all served by the stub channel server. Every test
 * first calls loginSaved and opens AFWelfare through the float ball. It then opens a row's page
 * with open or clicks a download row, and polls with waitFor until the server's asynchronous
 * answer shows. Gift paging relies on the server giving ten gifts per page up to 25. The
 * auto-login test relies on the server refusing an automatic login with code 7 once autoLogin is
 * 0.
 */
package com.galvivia.cjnyx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivia.cjnyx.zenvono.R;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.AFGameGiftBag;
import com.zenvono.pay.activity.AFLogin;
import com.zenvono.pay.activity.AFWelfare;
import com.zenvono.pay.activity.FileDownloadPage;
import com.zenvono.pay.activity.FormPage;
import com.zenvono.pay.view.XListView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ChannelServer;

@RunWith(RobolectricTestRunner.class)
public class WelfareTest extends GameHarness {

	/** The float ball's user centre, as the player opens it after logging in. */
	private AFWelfare openWelfare() throws Exception {
		// The ball is found by its view tag on the game window; clicking it is expected to start
		// AFWelfare, which launch returns.
		game.getWindow().getDecorView().findViewWithTag("anfan_float_ball").performClick();
		return launch(game, AFWelfare.class);
	}

	private static <T extends Activity> T open(AFWelfare welfare, int row, Class<T> type) throws Exception {
		// Clicks the row on the welfare page and returns the activity of the given type that the
		// click started.
		welfare.findViewById(row).performClick();
		return launch(welfare, type);
	}

	private static void waitForGifts(final XListView list, final int n, final int footerState) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Counts gift rows only, leaving out header and footer views, and also requires
				// the footer state, so the wait ends when a page is loaded and its footer updated.
				return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n
						&& list.getFooterView().getState() == footerState;
			}
		});
	}

	private static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static String row(XListView list, int position) {
		// Each adapter row is expected to be a TextView; positions include the two headers, so 1
		// is the header text and the first gift is at 2.
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	@Test
	public void giftBagsPageThroughTheFooterAndRefresh() throws Exception {
		loginSaved();
		XListView list = (XListView) open(openWelfare(), R.id.tv_gift, AFGameGiftBag.class).findViewById(R.id.lv_gift);
		// The server returns gifts 1 to 10 on page 1 and 11 to 20 on page 2. Page 3 gives 21 to
		// min(30, 25), so five gifts, and footer state 4 is expected after it. Gift 25 is then at
		// position 26, behind the two headers.
		waitForGifts(list, 10, 0);
		assertEquals(2, list.getHeaderViewsCount());
		assertEquals("礼包每日更新，领取后请在游戏内兑换", row(list, 1));
		assertEquals("礼包1\n元宝x10，金币x1000", row(list, 2));
		list.getFooterView().performClick();
		waitForGifts(list, 20, 0);
		list.getFooterView().performClick();
		waitForGifts(list, 25, 4);
		assertEquals("礼包25\n元宝x250，金币x25000", row(list, 26));
		// A fourth page runs the loop from 31 up to 25 and yields no gifts, so the count must stay
		// 25; settle lets that request finish first.
		list.getFooterView().performClick();
		settle();
		waitForGifts(list, 25, 4);
		// Clicking the first header row is expected to reload from page 1, back to ten gifts.
		list.getAdapter().getView(0, null, list).performClick();
		waitForGifts(list, 10, 0);
		assertEquals(2, list.getHeaderViewsCount());
	}

	@Test
	public void giftBagFirstPageFailureShowsTheStatus() throws Exception {
		loginSaved();
		AFWelfare welfare = openWelfare();
		// Stopping the server after AFWelfare is open makes the gift request fail, which should
		// show the status text and hide the list.
		ChannelServer.stop();
		AFGameGiftBag bag = open(welfare, R.id.tv_gift, AFGameGiftBag.class);
		final TextView status = (TextView) bag.findViewById(R.id.tv_status);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return status.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("暂无礼包", status.getText().toString());
		assertEquals(View.GONE, bag.findViewById(R.id.lv_gift).getVisibility());
		// With no active network, the page is expected to show the network-unavailable message
		// instead of 暂无礼包.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		final TextView offline = (TextView) open(welfare, R.id.tv_gift, AFGameGiftBag.class).findViewById(R.id.tv_status);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "网络不可用，请检查您的网络".equals(offline.getText().toString());
			}
		});
	}

	/**
	 * Toggles the auto-login box, which must turn unclickable at once and clickable again once the
	 * server answers. The SDK's user info must then hold 0 if the box was checked and 1 if it was
	 * not.
	 */
	private static FormPage tick(AFWelfare welfare, boolean wasChecked) throws Exception {
		FormPage form = open(welfare, R.id.tv_setting, FormPage.class);
		final CheckBox box = (CheckBox) form.findViewById(R.id.cb_auto_login);
		assertEquals(wasChecked, box.isChecked());
		box.performClick();
		assertFalse(box.isClickable());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return box.isClickable();
			}
		});
		assertEquals(wasChecked ? 0 : 1, ZenvoNoPaySDK.getUserInfo().autoLogin);
		return form;
	}

	@Test
	public void autoLoginSettingDecidesTheNextLogin() throws Exception {
		loginSaved();
		// Unticking sets autoLogin 0 on the server, so the next automatic login is answered with
		// code 7 and shown as an error on the login form.
		tick(openWelfare(), true);

		Supergirl.YunfanUserLogin("", "", 8);
		final AFLogin login = launch(game, AFLogin.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.findViewById(R.id.tv_error) != null;
			}
		});
		assertEquals("操作失败：请输入密码登录", ((TextView) login.findViewById(R.id.tv_error)).getText().toString());
		assertEquals(2, lua().size());
		((EditText) login.findViewById(R.id.et_username)).setText("13800138000");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		// The seeded account 13800138000 with password 123456 logs in by hand and completes Lua
		// login call 8.
		login.findViewById(R.id.btn_login).performClick();
		waitForLua("releaseLuaFunction(8)");

		// Ticking the box back restores autoLogin 1, so login 9 is expected to finish with no
		// input.
		tick(openWelfare(), false);
		Supergirl.YunfanUserLogin("", "", 9);
		launch(game, AFLogin.class);
		waitForLua("releaseLuaFunction(9)");
	}

	private static File download(final AFWelfare welfare, final int row, String type) throws Exception {
		// The row is clicked only once it has a click listener.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return welfare.findViewById(row).hasOnClickListeners();
			}
		});
		welfare.findViewById(row).performClick();
		assertEquals("下载开始", ShadowToast.getTextOfLatestToast());
		waitForToast("下载成功");
		// A finished download is expected to open the file through an ACTION_VIEW Intent of the
		// given MIME type; its data path is returned.
		Intent view = shadowOf(welfare).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(type, view.getType());
		return new File(view.getData().getPath());
	}

	@Test
	public void welfareDownloadsAreFetchedAndOpened() throws Exception {
		loginSaved();
		AFWelfare welfare = openWelfare();
		File zip = download(welfare, R.id.tv_file, "application/zip");
		assertEquals(new File(welfare.getFilesDir(), "welfare.zip"), zip);
		// The server serves files/ paths from the stubs folder, so the saved file must match
		// stubs/files/welfare.zip byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/files/welfare.zip").toPath()), Files.readAllBytes(zip.toPath()));
		File png = download(welfare, R.id.tv_image, "image/png");
		assertEquals(new File(welfare.getFilesDir(), "welfare.png"), png);
		assertArrayEquals(Files.readAllBytes(new File("stubs/files/welfare.png").toPath()), Files.readAllBytes(png.toPath()));

		TextView bad = new TextView(welfare);
		// A missing file gets a 404 from the server, so this page is expected to toast failure and
		// open nothing.
		new FileDownloadPage(welfare, bad, "http://127.0.0.1:8601/files/missing.zip");
		bad.performClick();
		waitForToast("下载失败");
		assertNull(shadowOf(welfare).getNextStartedActivity());
	}
}
