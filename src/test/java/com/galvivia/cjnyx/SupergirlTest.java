package com.galvivia.cjnyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.galvivia.cjnyx.zenvono.R;
import com.ixbevan.pay.IXProxy;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.net.AppConstants;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SupergirlTest extends GameHarness {

	@Test
	public void startInitialisesSdkAnalyticsAndPromptsUpdate() throws Exception {
		// The update prompt appears asynchronously; the server answers info/update/game with the
		// 1.1 update message for any ver other than 1.1, and the app's versionName is 1.0.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		assertEquals("发现新版本1.1，是否更新？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("1001", AppConstants.productId);
		assertEquals("1001", ZenvoNoPaySDK.getCPInfo().getAppId());
		assertEquals("zenvono", Supergirl.Channelname);
		// Each analytics stub logs under its own tag, so a non-empty log shows start-up called it.
		assertFalse(ShadowLog.getLogsForTag("UMGameAgent").isEmpty());
		assertFalse(ShadowLog.getLogsForTag("AStatAgent").isEmpty());
		assertEquals("1", Supergirl.versionCode);
		assertEquals("1.0", Supergirl.versionName);
	}

	@Test
	public void alarmStartsTheServiceThatPostsTheNotification() {
		AlarmManager am = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
		// The alarm set at start-up carries a PendingIntent for the notification service. The
		// service is built from that saved Intent and run with one start command. After that,
		// notification 0 is expected and the service should have stopped itself.
		PendingIntent operation = shadowOf(am).getNextScheduledAlarm().operation;
		Intent intent = shadowOf(operation).getSavedIntent();
		assertEquals("com.galvivia.cjnyx.notificationService", intent.getAction());
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, intent).create()
				.startCommand(0, 1);
		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(0));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void luaQueriesAnswerDirectly() {
		// Query 1 returns a semicolon-separated info string from versionCode to an empty getAllApp
		// entry; LuaFunction is expected to answer good and keep 42 as the login function id.
		String info = Supergirl.AndroidMessager("", "", 1);
		assertTrue(info, info.startsWith("versionCode:1;versionName:1.0;imei:"));
		assertTrue(info, info.endsWith(";getAllApp:"));
		assertEquals("good", Supergirl.LuaFunction("", "", 42));
		assertEquals(42, Supergirl.YunfanFunctionID_login);
	}

	@Test
	public void luatestOkSendsClicked() throws Exception {
		Supergirl.Luatest("标题", "内容", 5);
		settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("内容", shadowOf(dialog).getMessage());
		// The positive button should report CLICKED to Lua id 5 and then release it.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(lua().contains("callLuaFunctionWithString(5, CLICKED)"));
		assertTrue(lua().contains("releaseLuaFunction(5)"));
	}

	@Test
	public void videoPlaysToTheEndThenTellsLua() throws Exception {
		// ShadowMediaPlayer plays only sources it has info for, here mediaPath with a 1000 ms
		// length and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(game, Uri.parse(Supergirl.mediaPath)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		Supergirl.showAlertDialog("", "", 8);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(VideoSurfaceDemo.class.getName(), intent.getComponent().getClassName());
		VideoSurfaceDemo video = Robolectric.buildActivity(VideoSurfaceDemo.class, intent).setup().get();
		assertTrue(lua().isEmpty());
		// Two seconds of main-looper time run past the 1000 ms end, so completion fires; before
		// that, lua() must still be empty.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(lua().contains("callLuaFunctionWithString(8, over)"));
		assertTrue(lua().contains("releaseLuaFunction(8)"));
		assertTrue(video.isFinishing());
	}

	@Test
	public void playMediaEndsWithOver() {
		Intent intent = new Intent(game, PlayMedia.class).putExtra("callBack", 9);
		PlayMedia media = Robolectric.buildActivity(PlayMedia.class, intent).setup().get();
		// The VideoView is the content view's first child; its completion listener is called
		// directly with a null player, and the callback is expected at index 0 and the release at
		// index 1.
		VideoView view = (VideoView) ((ViewGroup) media.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		assertEquals("callLuaFunctionWithString(9, over)", lua().get(0));
		assertEquals("releaseLuaFunction(9)", lua().get(1));
		assertTrue(media.isFinishing());
	}

	@Test
	public void disclaimerAgreeTellsLua() {
		Supergirl.gotoDisclaimer("", "", 3);
		Disclaimer page = Robolectric.buildActivity(Disclaimer.class, shadowOf(game).getNextStartedActivity()).setup().get();
		// Agreeing sends agree, releases id 3 and closes the page.
		page.findViewById(R.id.btn_agree).performClick();
		assertTrue(lua().contains("callLuaFunctionWithString(3, agree)"));
		assertTrue(lua().contains("releaseLuaFunction(3)"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void serverUrlOpensAViewIntent() {
		// The URL is expected unchanged as the data of an ACTION_VIEW Intent.
		Supergirl.gotoSeverUrl("http://127.0.0.1:8601/notice", "", 0);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://127.0.0.1:8601/notice", intent.getDataString());
	}

	@Test
	public void userInfoPageShowsTheUrlAndClosesToLua() {
		// A null title starts no activity. With a title, the page takes it as its title and loads
		// the URL in the WebView that is its content's first child; back then sends close.
		Supergirl.TestMethod3(null, "http://127.0.0.1:8601/user", 4);
		assertNull(shadowOf(game).getNextStartedActivity());
		Supergirl.TestMethod3("玩家1", "http://127.0.0.1:8601/user", 4);
		UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(game).getNextStartedActivity())
				.setup().get();
		assertEquals("玩家1", page.getTitle().toString());
		assertEquals("http://127.0.0.1:8601/user",
				shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content))
						.getChildAt(0)).getLastLoadedUrl());
		page.onBackPressed();
		assertTrue(lua().contains("callLuaFunctionWithString(4, close)"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void gpsListensToTheNetworkWhenGpsIsOff() {
		LocationManager lm = (LocationManager) game.getSystemService(Context.LOCATION_SERVICE);
		// Whether GPS is off or on, one location listener is expected after each call, so the
		// second call leaves the count at one.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		game.GPS();
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		game.GPS();
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
	}

	@Test
	public void downloadUnzipsTheResourcesThenSaysOver() throws Exception {
		String dir = game.getFilesDir().getAbsolutePath() + "/";
		// The server serves res.zip from stubs/files; the archive is expected to be unpacked under
		// res/, with no game.zip.tmp left behind.
		Supergirl.showDownLoadDialog("http://127.0.0.1:8601/files/res.zip", "res.zip", dir, 11);
		waitForLua("callLuaFunctionWithString(11, over)");
		assertTrue(lua().contains("releaseLuaFunction(11)"));
		assertTrue(new File(dir, "res/a.txt").isFile());
		assertTrue(new File(dir, "res/game.zip").isFile());
		assertFalse(new File(dir, "res/game.zip.tmp").exists());
	}

	@Test
	public void aFailedUnzipSaysErrorOnlyAndKeepsTheGameArchive() throws Exception {
		String dir = game.getFilesDir().getAbsolutePath() + "/";
		File archive = new File(dir, "res/game.zip");
		// A prior res/game.zip holding old must survive a corrupt archive. The result may be error
		// only, never over, and settle lets any late callback arrive before that check.
		archive.getParentFile().mkdirs();
		Files.write(archive.toPath(), "old".getBytes("UTF-8"));
		// the archive's res/game.zip entry can't be inflated
		Supergirl.showDownLoadDialog("http://127.0.0.1:8601/files/corrupt.zip", "corrupt.zip", dir, 13);
		waitForLua("callLuaFunctionWithString(13, error)");
		settle();
		assertFalse(lua().contains("callLuaFunctionWithString(13, over)"));
		assertEquals("old", new String(Files.readAllBytes(archive.toPath()), "UTF-8"));
		// the download is no archive at all
		Supergirl.showDownLoadDialog("http://127.0.0.1:8601/files/welfare.png", "welfare.png", dir, 14);
		waitForLua("callLuaFunctionWithString(14, error)");
		settle();
		assertFalse(lua().contains("callLuaFunctionWithString(14, over)"));
	}

	@Test
	public void unzipWithoutAContextExtracts() throws Exception {
		final File out = new File(game.getFilesDir(), "plain");
		// The extractor gets a null context and true; the test waits for res/game.zip, settles,
		// then checks res/a.txt.
		new ZipExtractorTask(new File("stubs/files/res.zip").getAbsolutePath(), out.getAbsolutePath(), null, true).execute();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new File(out, "res/game.zip").isFile();
			}
		});
		settle();
		assertTrue(new File(out, "res/a.txt").isFile());
	}

	@Test
	public void downloadFromABadUrlSaysError() throws Exception {
		// The server answers a missing file with 404, so Lua is expected to get error and no
		// release.
		Supergirl.showDownLoadDialog("http://127.0.0.1:8601/files/missing.zip", "missing.zip",
				game.getFilesDir().getAbsolutePath() + "/", 12);
		waitForLua("callLuaFunctionWithString(12, error)");
		assertFalse(lua().contains("releaseLuaFunction(12)"));
	}

	@Test
	public void operatorCodeIsTheSimOperator() {
		TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// With no SIM operator set the code is 0; the operator string 46001 is expected to come
		// back as the number 46001.
		assertEquals(0, IXProxy.getInstance().getOperatorCode(game.getApplication()));
		shadowOf(tm).setSimOperator("46001");
		assertEquals(46001, IXProxy.getInstance().getOperatorCode(game.getApplication()));
	}
}
