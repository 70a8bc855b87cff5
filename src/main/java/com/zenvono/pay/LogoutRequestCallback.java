/*
 * Fills the exit dialog from the server reply and then shows it. The reply's message goes into the
 * text view. A non-empty "url" is stored in the recommend button's tag and makes the button and
 * main image visible; an empty url, bad JSON or a failed request hides them. The dialog is shown
 * only if the activity is not finishing.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.pay.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出对话框的推荐内容：有推荐地址时显示推荐按钮和图片
 */
final class LogoutRequestCallback implements RequestCallback {

	final ZenvoNoPaySDK sdk;
	private final Button otherBtn;
	private final Activity activity;
	private final ImageView mainImage;
	private final AlertDialog dialog;
	private final View view;
	private final TextView messageView;

	LogoutRequestCallback(ZenvoNoPaySDK sdk, Button otherBtn, Activity activity, ImageView mainImage,
			AlertDialog dialog, View view, TextView messageView) {
		this.sdk = sdk;
		this.otherBtn = otherBtn;
		this.activity = activity;
		this.mainImage = mainImage;
		this.dialog = dialog;
		this.view = view;
		this.messageView = messageView;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(String url, String body) {
		String recommendUrl = "";
		try {
			JSONObject json = new JSONObject(body);
			messageView.setText(json.getString(ResponseKeys.MESSAGE));
			// If getString for the message throws, this line is skipped and the url stays empty,
			// which hides the recommendation.
			recommendUrl = json.optString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (recommendUrl.length() > 0) {
			otherBtn.setTag(recommendUrl);
			showDialog(View.VISIBLE);
		} else {
			showDialog(View.GONE);
		}
	}

	@Override
	public void onFailure(String url, String message) {
		showDialog(View.GONE);
	}

	private void showDialog(int recommend) {
		otherBtn.setVisibility(recommend);
		mainImage.setVisibility(recommend);
		if (!activity.isFinishing()) {
			dialog.setView(view);
			dialog.show();
		}
	}
}
