/*
 * Plays the video at Supergirl.mediaPath through a MediaPlayer drawn on a full-screen SurfaceView,
 * then reports "over" to the Lua function whose handle arrives as the "callBack" extra. onCreate
 * builds the player and prepares it asynchronously; the prepared listener starts playback, and the
 * surface callback attaches the display once the surface exists. Completion, a playback error and
 * a failed setDataSource all end in over(), which notifies Lua, releases the Lua handle and the
 * player, and finishes.
 */
package com.galvivia.cjnyx;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Plays Supergirl.mediaPath on a SurfaceView. When it ends or fails, the Lua function passed as
 * "callBack" gets "over" and the activity finishes.
 */
public class VideoSurfaceDemo extends Activity {
	/**
	 * Null until onCreate creates it and again after over() releases it, so later callbacks skip
	 * the player.
	 */
	private MediaPlayer mPlayer;
	private int mCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCallBack = getIntent().getIntExtra("callBack", 0);
		SurfaceView surfaceView = new SurfaceView(this);
		setContentView(surfaceView);
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Surface creation arrives after onCreate returns, so the player normally exists
				// here; it is null only after over() has released it.
				if (mPlayer != null) {
					mPlayer.setDisplay(holder);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		});

		// Playback starts here rather than in surfaceCreated; the display is attached once the
		// surface exists.
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(this, Uri.parse(Supergirl.mediaPath));
		} catch (IOException e) {
			Log.e("VideoSurfaceDemo", "setDataSource:" + e);
			// A bad data source ends the activity at once, and the return keeps listeners from
			// being set on a released player.
			over();
			return;
		}
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				over();
			}
		});
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				over();
				return true;
			}
		});
		// prepareAsync returns at once and start runs in onPrepared, so preparing the source does
		// not block the UI thread.
		mPlayer.prepareAsync();
	}

	private void over() {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mCallBack, "over");
		Cocos2dxLuaJavaBridge.releaseLuaFunction(mCallBack);
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		finish();
	}
}
