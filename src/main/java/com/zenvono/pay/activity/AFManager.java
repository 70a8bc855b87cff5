/*
 * Account page that shows the user's uid and bound phone and email, with actions to bind, unbind
 * or change either one. Each row's button binds when nothing is bound; otherwise it offers unbind
 * or rebind through a choice dialog. Email binding and both unbinds go through post, which updates
 * the in-memory UserInfo on success and redraws. Phone binding is handed to AFBoundPhone, and its
 * result triggers a redraw.
 */
package com.zenvono.pay.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.HttpClient;
import com.zenvono.pay.net.RequestCallback;
import com.zenvono.pay.net.UrlConfig;
import com.zenvono.pay.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 账号管理：绑定、换绑、解绑手机和邮箱
 */
public class AFManager extends BaseActivity {

	/**
	 * Tells the shared dialogs and post whether a phone or an email action is meant.
	 */
	enum UnbindType {
		UNBINDPHONE, UNBINDEMAIL
	}

	UserInfo userInfo;
	private TextView phoneView;
	private TextView emailView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "anfan_manager"));
		userInfo = ZenvoNoPaySDK.getUserInfo();
		((TextView) findViewById(ResourceUtil.getId(this, "tv_uid"))).setText(userInfo.getUid());
		phoneView = (TextView) findViewById(ResourceUtil.getId(this, "tv_phone"));
		emailView = (TextView) findViewById(ResourceUtil.getId(this, "tv_email"));
		findViewById(ResourceUtil.getId(this, "btn_phone")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No bound phone means binding straight away; a bound one opens the
				// unbind-or-rebind choice.
				if (TextUtils.isEmpty(userInfo.getPhoneNum())) {
					rebindPhone();
				} else {
					showChoiceDialog(UnbindType.UNBINDPHONE);
				}
			}
		});
		findViewById(ResourceUtil.getId(this, "btn_email")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(userInfo.getEmail())) {
					rebindEmail();
				} else {
					showChoiceDialog(UnbindType.UNBINDEMAIL);
				}
			}
		});
		refresh();
	}

	private void refresh() {
		// Empty or null values show as 未绑定; refresh reads only userInfo, so userInfo has to be
		// updated first.
		phoneView.setText(TextUtils.isEmpty(userInfo.getPhoneNum()) ? "未绑定" : userInfo.getPhoneNum());
		emailView.setText(TextUtils.isEmpty(userInfo.getEmail()) ? "未绑定" : userInfo.getEmail());
	}

	private void showChoiceDialog(UnbindType type) {
		// Item 0 is unbind and item 1 is rebind; UnbindChoiceClickListener receives the chosen
		// index and the type.
		new AlertDialog.Builder(this).setItems(new String[] {"解绑", "换绑"},
				new UnbindChoiceClickListener(this, type)).show();
	}

	/**
	 * Warns that the account is this phone or email before acting; the chosen index and type pass
	 * on to UnbindDialogClickListener.
	 */
	void showUnbindConfirmDialog(int which, UnbindType type) {
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("您的账号就是" + (type == UnbindType.UNBINDPHONE ? "该手机号" : "该邮箱") + "，确定继续吗？")
				.setPositiveButton("确定", new UnbindDialogClickListener(this, which, type))
				.setNegativeButton("取消", null).show();
	}

	void unbindPhone() {
		// Passing null as email makes post send only ucid, which means unbind.
		post("uc/phone/unbind", null, UnbindType.UNBINDPHONE);
	}

	void unbindEmail() {
		post("uc/email/unbind", null, UnbindType.UNBINDEMAIL);
	}

	void rebindPhone() {
		startActivityForResult(new Intent(this, AFBoundPhone.class), 1);
	}

	void rebindEmail() {
		final EditText input = new EditText(this);
		new AlertDialog.Builder(this).setTitle("绑定邮箱").setMessage("请输入邮箱地址").setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sends the typed text as is; an empty string is still non-null, so post
						// treats it as a bind.
						post("uc/email/bind", input.getText().toString(), UnbindType.UNBINDEMAIL);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * email 为 null 时解绑，否则绑定该邮箱
	 */
	private void post(String path, final String email, final UnbindType type) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ucid", userInfo.getUcid());
		// The email key is added only for a bind; for example, unbindEmail passes null and the
		// request carries just ucid.
		if (email != null) {
			params.put("email", email);
		}
		new HttpClient().request(this, UrlConfig.getUrl(path), new RequestCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String url, String body) {
				try {
					JSONObject json = new JSONObject(body);
					if (json.getInt(ResponseKeys.CODE) == 0) {
						// A phone success here can only be an unbind, because phone binding goes
						// through AFBoundPhone, so the number is cleared.
						if (type == UnbindType.UNBINDPHONE) {
							userInfo.setPhoneNum("");
						} else {
							// For email, null means unbind and clears the address; any other value
							// is stored as the new address.
							userInfo.setEmail(email == null ? "" : email);
						}
						refresh();
					}
					// The server message is shown whether or not the code was 0.
					showToast(json.getString(ResponseKeys.MESSAGE));
				} catch (JSONException e) {
					showToast("操作失败");
				}
			}

			@Override
			public void onFailure(String url, String message) {
				showToast("操作失败，请检查您的网络");
			}
		}, params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 18 from AFBoundPhone redraws; any other result leaves the rows as they were.
		if (resultCode == AFBoundPhone.RESULT_BOUND_PHONE) {
			refresh();
		}
	}
}
