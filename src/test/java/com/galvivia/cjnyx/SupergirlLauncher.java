package com.galvivia.cjnyx;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.ixbevan.pay.IXProxy;
import com.zenvono.pay.net.AppConstants;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: `mvn -q test -Dtest=SupergirlLauncher` does the host's part (the channel server, then
 * the game's activity created, started and resumed) and prints what the SDK's start-up brought back.
 */
@RunWith(RobolectricTestRunner.class)
public class SupergirlLauncher extends GameHarness {

	@Test
	public void start() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("pay channel: " + IXProxy.getInstance().getPayChannel(game));
		System.out.println("product id: " + AppConstants.productId);
		System.out.println("update prompt: " + shadowOf(prompt).getMessage());
	}
}
