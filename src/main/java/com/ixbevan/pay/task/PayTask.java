/*
 * Builds a form query from the order fields and the player's role and zone ids and posts it to
 * "ix/order" off the UI thread. The parsed OrderResult, or null on any failure, is then handed to
 * the callback on the UI thread.
 */
package com.ixbevan.pay.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.ixbevan.pay.login.IXUserGameData;
import com.ixbevan.pay.model.OrderResult;
import com.ixbevan.pay.util.NetUtils;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 下单任务：uid, subject, itemId, amount, ext, "", time
 */
public class PayTask extends AsyncTask<String, Void, OrderResult> {
	private PayTaskCallback callback;
	private IXUserGameData gameData;

	public interface PayTaskCallback {
		void onComplete(OrderResult result);

		void onCancelled();
	}

	public PayTask(Activity activity, PayTaskCallback callback, IXUserGameData gameData) {
		this.callback = callback;
		this.gameData = gameData;
	}

	@Override
	protected OrderResult doInBackground(String... p) {
		try {
			// Reads p[0] to p[4] and p[6], each URL-encoded as UTF-8, so the varargs need at least
			// seven entries. A null entry or a null game-data id throws, and the catch turns that
			// into a null result.
			String query = "uid=" + URLEncoder.encode(p[0], "UTF-8")
					+ "&subject=" + URLEncoder.encode(p[1], "UTF-8")
					+ "&itemId=" + URLEncoder.encode(p[2], "UTF-8")
					+ "&amount=" + URLEncoder.encode(p[3], "UTF-8")
					+ "&ext=" + URLEncoder.encode(p[4], "UTF-8")
					+ "&time=" + URLEncoder.encode(p[6], "UTF-8")
					+ "&roleId=" + URLEncoder.encode(gameData.getUserRoleId(), "UTF-8")
					+ "&zoneId=" + URLEncoder.encode(gameData.getUserZoneId(), "UTF-8");
			String body = NetUtils.post("ix/order", query);
			if (body == null) {
				return null;
			}
			JSONObject json = new JSONObject(body);
			OrderResult result = new OrderResult();
			result.orderId = json.optString("orderId");
			result.payToken = json.optString("payToken");
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(OrderResult result) {
		callback.onComplete(result);
	}

	@Override
	protected void onCancelled() {
		callback.onCancelled();
	}
}
