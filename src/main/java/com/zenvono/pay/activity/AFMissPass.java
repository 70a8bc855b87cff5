/*
 * Password-reset screen driven by a phone number and an SMS code. The code button posts the phone
 * to uc/pass/code. The submit button posts phone, code and new password to uc/pass/reset. Each
 * request has its own callback, which receives this activity. No ucid is sent, unlike the binding
 * screen. The countdown timer wraps the code button and is cancelled in onDestroy.
 */
package com.zenvono.pay.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvono.pay.net.HttpClient;
import com.zenvono.pay.net.UrlConfig;
import com.zenvono.pay.util.ResourceUtil;

import java.util.HashMap;

/**
 * 忘记密码：手机验证码重置密码，成功时结果码为 2
 */
public class AFMissPass extends BaseActivity {

	Button codeButton;
	Button submitButton;
	ProgressDialog progressDialog;
	/**
	 * Created in onCreate around codeButton; the callbacks are given this activity and can reach
	 * the timer through this field.
	 */
	CodeCountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "anfan_miss_pass"));
		final EditText phoneText = (EditText) findViewById(ResourceUtil.getId(this, "et_phone"));
		final EditText codeText = (EditText) findViewById(ResourceUtil.getId(this, "et_code"));
		final EditText passwordText = (EditText) findViewById(ResourceUtil.getId(this, "et_password"));
		codeButton = (Button) findViewById(ResourceUtil.getId(this, "btn_code"));
		submitButton = (Button) findViewById(ResourceUtil.getId(this, "btn_submit"));
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("提交中...");
		countDownTimer = new CodeCountDownTimer(codeButton);
		codeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("phone", phoneText.getText().toString());
				new HttpClient().request(AFMissPass.this, UrlConfig.getUrl("uc/pass/code"),
						new MissPassCodeCallback(AFMissPass.this), params);
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are read at tap time, so the request carries whatever is typed when
				// submit is pressed.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("phone", phoneText.getText().toString());
				params.put("code", codeText.getText().toString());
				params.put("password", passwordText.getText().toString());
				new HttpClient().request(AFMissPass.this, UrlConfig.getUrl("uc/pass/reset"),
						new MissPassResetCallback(AFMissPass.this), params);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks from writing to a button whose screen is gone.
		countDownTimer.cancel();
		super.onDestroy();
	}
}
