/*
 * Manages an orange "福利" button laid over an activity's content at the top-left; tapping it opens
 * the user center through ZenvoNoPaySDK. The button is found again by its view tag, so show adds
 * at most one per window and dismiss removes it from whatever parent holds it. showBindHint asks
 * the player to bind a phone and shows the ball whichever choice is made.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zenvono.pay.activity.AFBoundPhone;

/**
 * 悬浮球：打开用户中心
 */
public class FloatBallManager {
	private static FloatBallManager instance = null;
	private static final String TAG_BALL = "anfan_float_ball";

	private FloatBallManager() {
	}

	public static FloatBallManager getInstance() {
		if (instance == null) {
			synchronized (FloatBallManager.class) {
				instance = new FloatBallManager();
			}
		}
		return instance;
	}

	public void show(final Activity activity) {
		// The tag lookup over the decor view keeps repeated calls from stacking buttons.
		if (activity.getWindow().getDecorView().findViewWithTag(TAG_BALL) != null) {
			return;
		}
		Button ball = new Button(activity);
		ball.setTag(TAG_BALL);
		ball.setText("福利");
		ball.setTextColor(Color.WHITE);
		ball.setBackgroundColor(Color.rgb(255, 120, 0));
		ball.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZenvoNoPaySDK.getInstance().anfanViewUserInfo(activity);
			}
		});
		// addContentView layers the button over the existing content instead of replacing it.
		activity.addContentView(ball, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
	}

	public void dismiss(Activity activity) {
		View ball = activity.getWindow().getDecorView().findViewWithTag(TAG_BALL);
		if (ball != null) {
			((ViewGroup) ball.getParent()).removeView(ball);
		}
	}

	/**
	 * 提示绑定手机，关闭后显示悬浮球
	 */
	public void showBindHint(final Activity activity) {
		// The dialog is not cancelable, so it closes only through one of its two buttons, and both
		// end with the ball shown.
		new AlertDialog.Builder(activity).setTitle("绑定手机").setMessage("您的账号还未绑定手机，为了账号安全，请尽快绑定")
				.setCancelable(false)
				.setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(activity, AFBoundPhone.class));
						show(activity);
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						show(activity);
					}
				}).show();
	}
}
