package com.galvivia.cjnyx;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Plays Supergirl.mediaPath in a VideoView. When it ends or fails, the Lua function passed as
 * "callBack" gets "over" and the activity finishes.
 */
public class PlayMedia extends Activity {
	private VideoView mVideoView;
	private int mCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCallBack = getIntent().getIntExtra("callBack", 0);
		mVideoView = new VideoView(this);
		setContentView(mVideoView);
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				over();
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				over();
				return true;
			}
		});
		mVideoView.setVideoURI(Uri.parse(Supergirl.mediaPath));
		mVideoView.start();
	}

	private void over() {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mCallBack, "over");
		Cocos2dxLuaJavaBridge.releaseLuaFunction(mCallBack);
		// stopPlayback releases the view's MediaPlayer.
		mVideoView.stopPlayback();
		finish();
	}
}
