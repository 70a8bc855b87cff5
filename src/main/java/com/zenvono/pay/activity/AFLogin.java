/*
 * Login screen that either logs in silently with stored credentials or shows a form. onCreate
 * picks the path: with a saved UserInfo it calls autoLogin, otherwise it shows the form. Every
 * login path runs through request, which records the user name and password in fields and posts
 * them with the app's vid and an auto flag to uc/login; only the callback class differs. Quick
 * register creates an account, shows its credentials in a dialog and then logs in with them.
 * AutoLoginCallback reads loginCancelled, retryCount, loginViewShown and the stored name and
 * password, so these fields are state it shares with this class.
 */
package com.zenvono.pay.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.data.UserInfoStore;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.LoginCallback;
import com.zenvono.pay.net.HttpClient;
import com.zenvono.pay.net.RequestCallback;
import com.zenvono.pay.net.UrlConfig;
import com.zenvono.pay.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 登录界面：账号登录、一键注册，保存过账号时自动登录
 */
public class AFLogin extends BaseActivity {

	/**
	 * Set by the back button; AutoLoginCallback checks it so a late response neither reports
	 * success nor finishes the screen.
	 */
	boolean loginCancelled = false;
	/**
	 * True once the form layout is set; AutoLoginCallback checks it so the form is not inflated
	 * twice.
	 */
	boolean loginViewShown = false;
	/**
	 * Counts network-error retries of auto login; AutoLoginCallback gives up and resets it to 0
	 * when it reaches 2.
	 */
	int retryCount = 0;
	/**
	 * Last credentials sent by request; after a successful auto login, AutoLoginCallback saves
	 * these fields rather than its own copies.
	 */
	String userName;
	String password;
	LoginCallback loginListener;
	Button loginButton;
	Button quickLoginButton;
	ProgressDialog progressDialog;
	private TextView errorView;
	private EditText passwordText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginListener = ZenvoNoPaySDK.getInstance().getLoginCallback();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("登录中...");
		// Not cancelable, so the user cannot dismiss it while a login is running.
		progressDialog.setCancelable(false);
		UserInfo saved = UserInfoStore.getInstance(this).get();
		// A stored account skips the form entirely; the form appears only if auto login fails.
		if (saved != null) {
			autoLogin(saved.getUid(), saved.getPassword());
		} else {
			showLoginView();
		}
	}

	void showLoginView() {
		setContentView(ResourceUtil.getLayoutId(this, "anfan_login"));
		final EditText userText = (EditText) findViewById(ResourceUtil.getId(this, "et_username"));
		passwordText = (EditText) findViewById(ResourceUtil.getId(this, "et_password"));
		errorView = (TextView) findViewById(ResourceUtil.getId(this, "tv_error"));
		loginButton = (Button) findViewById(ResourceUtil.getId(this, "btn_login"));
		quickLoginButton = (Button) findViewById(ResourceUtil.getId(this, "btn_quick_login"));
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(userText.getText().toString(), passwordText.getText().toString());
			}
		});
		quickLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quickRegister();
			}
		});
		findViewById(ResourceUtil.getId(this, "tv_forget")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1; AFMissPass answers with result 2 after a password reset.
				startActivityForResult(new Intent(AFLogin.this, AFMissPass.class), 1);
			}
		});
		loginViewShown = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2: 密码已重置，旧密码作废
		if (resultCode == 2) {
			// passwordText is set only in showLoginView, which has always run before the forget
			// link exists.
			passwordText.setText("");
		}
	}

	void login(String userName, String password) {
		// Manual login sends auto=0; autoLogin below sends auto=1 with a callback that retries on
		// network errors.
		request(userName, password, "0", new LoginRequestCallback(this, userName, password));
	}

	void autoLogin(String userName, String password) {
		request(userName, password, "1", new AutoLoginCallback(this, userName, password));
	}

	void loginFromDialog(String userName, String password) {
		// Used after quick register: the same request as a manual login, but LoginDialogCallback
		// handles the answer.
		request(userName, password, "0", new LoginDialogCallback(this, userName, password));
	}

	private void request(String userName, String password, String auto, RequestCallback callback) {
		// Stored before sending so callbacks can read the credentials of the request in flight; a
		// newer call overwrites them.
		this.userName = userName;
		this.password = password;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", userName);
		params.put("pwd", password);
		params.put("vid", ZenvoNoPaySDK.getCPInfo().getAppId());
		params.put("auto", auto);
		new HttpClient().request(this, UrlConfig.getUrl("uc/login"), callback, params);
	}

	private void quickRegister() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("vid", ZenvoNoPaySDK.getCPInfo().getAppId());
		new HttpClient().request(this, UrlConfig.getUrl("uc/quick/register"), new RequestCallback() {
			@Override
			public void onStart() {
				// Disabled while the request runs so repeated taps cannot start several
				// registrations; both outcomes re-enable it.
				quickLoginButton.setClickable(false);
			}

			@Override
			public void onSuccess(String url, String body) {
				quickLoginButton.setClickable(true);
				try {
					JSONObject json = new JSONObject(body);
					if (json.getInt(ResponseKeys.CODE) != 0) {
						showFailureMessage("注册失败：" + json.getString(ResponseKeys.MESSAGE));
						return;
					}
					// A code-0 answer has to carry uid and password; a missing key lands in the
					// JSONException branch as a plain failure.
					final String uid = json.getString("uid");
					final String pwd = json.getString("password");
					new AlertDialog.Builder(AFLogin.this).setTitle("注册成功")
							.setMessage("账号：" + uid + "\n密码：" + pwd + "\n请牢记您的账号和密码")
							.setCancelable(false)
							.setPositiveButton("进入游戏", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Logs in with the new account only after the player has seen
									// and confirmed the credentials.
									loginFromDialog(uid, pwd);
								}
							}).show();
				} catch (JSONException e) {
					showFailureMessage("注册失败");
				}
			}

			@Override
			public void onFailure(String url, String message) {
				quickLoginButton.setClickable(true);
				showFailureMessage("注册失败，请检查您的网络");
			}
		}, params);
	}

	void showFailureMessage(String msg) {
		// errorView is set in showLoginView, so the form has to be shown before this is called;
		// AutoLoginCallback shows the form first when it is hidden.
		errorView.setText(msg);
	}

	void showTipBox(final UserInfo info) {
		new AlertDialog.Builder(this).setTitle("温馨提示")
				.setMessage("欢迎您，" + info.uid + "\n请牢记您的账号和密码")
				.setCancelable(false)
				.setPositiveButton("进入游戏", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (loginListener != null) {
							// Success is reported only when the player taps the button, and the
							// screen then closes.
							loginListener.onLoginSuccess(info.uid, info.uuid, info.ucid);
						}
						finish();
					}
				}).show();
	}

	@Override
	public void onBackPressed() {
		// Marked before finishing so an auto-login response that arrives afterwards is ignored.
		loginCancelled = true;
		if (loginListener != null) {
			loginListener.onLoginCancel();
		}
		finish();
	}
}
