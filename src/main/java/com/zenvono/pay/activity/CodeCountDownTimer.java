/*
 * Sixty-second countdown that locks a verification-code button and shows the seconds left on it,
 * then restores the button's text and background when time runs out.
 */
package com.zenvono.pay.activity;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码按钮的 60 秒倒计时：按钮上显示剩余秒数，结束时恢复文字和颜色
 */
final class CodeCountDownTimer extends CountDownTimer {

	private final Button button;
	private final CharSequence text;
	private final Drawable background;

	CodeCountDownTimer(Button button) {
		super(60000, 1000);
		this.button = button;
		// Captured at construction, so the label and background the button had then are what
		// onFinish restores.
		this.text = button.getText();
		this.background = button.getBackground();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setClickable(false);
		// Integer division drops the fraction; for example, 45999 ms left shows as 45秒.
		button.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		button.setClickable(true);
		button.setText(text);
		button.setBackgroundDrawable(background);
	}
}
