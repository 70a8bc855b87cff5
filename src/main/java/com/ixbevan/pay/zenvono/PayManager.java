/*
 * Runs a purchase in two stages. pay first checks login, game data, listener, amount and network,
 * then a PayTask places an order on the server behind a cancelable loading dialog. When the order
 * returns with an id and a pay token, the channel SDK's payment screen is opened. A successful
 * payment goes to IXPayDispatcher, and each outcome of the order or payment is logged as a "pay"
 * stat event and passed to the caller's IXPayListener. The singleton keeps the order id, amount
 * and application context between pay and its callbacks, so a second pay call replaces them.
 */
package com.ixbevan.pay.zenvono;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.inter.PayCallback;
import com.ixbevan.pay.model.OrderResult;
import com.ixbevan.pay.task.PayTask;
import com.ixbevan.pay.util.DialogUtils;
import com.ixbevan.pay.util.NetUtils;
import com.ixbevan.pay.dispatcher.IXPayDispatcher;
import com.ixbevan.pay.pay.IXPayListener;
import com.ixbevan.pay.pay.IXPayResult;
import com.ixbevan.stat.AStatAgent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付管理类
 */
public class PayManager {

	private static PayManager instance = null;
	/**
	 * Reset to null when pay starts and set to the server's order id once an order returns;
	 * included in every stat event.
	 */
	private String orderId;
	/**
	 * Application context saved by pay; reportPayStatus logs nothing while it is null.
	 */
	private Context context;
	private Dialog loadingDialog;
	/**
	 * Amount in fen (分) as a decimal string: 600 is stored as "600" and parsed back for the
	 * dispatcher.
	 */
	private String amount;

	private PayManager() {
	}

	public static PayManager getInstance() {
		if (instance == null) {
			synchronized (PayManager.class) {
				instance = new PayManager();
			}
		}

		return instance;
	}

	/**
	 * Adds the current orderId and amount fields to the given status and reason in a "pay" event.
	 */
	private void reportPayStatus(String status, String reason) {
		if (context != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("status", status);
			map.put("orderId", orderId);
			map.put("amount", amount);
			map.put("reason", reason);
			AStatAgent.event(context, "pay", map);
		}
	}

	public void pay(final Activity activity, String itemId, final String itemName,
			final String currency, final int amount, String extParams, Intent data,
			final IXPayListener listener) {

		if (LoginManager.getInstance().getCurrentUser() == null) {
			Toast.makeText(activity, "请先登录!", Toast.LENGTH_SHORT).show();
			return;
		}

		if (LoginManager.getInstance().getGameData() == null) {
			Toast.makeText(activity, "请先设置玩家游戏信息!", Toast.LENGTH_SHORT).show();
			return;
		}

		if (listener == null) {
			Toast.makeText(activity, "客户端支付回调不能为空!", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// Rejects negative amounts as well as zero.
		if (amount <= 0) {
			Toast.makeText(activity, "金额不能为0!", Toast.LENGTH_SHORT).show();
			return;
		}

		this.context = activity.getApplicationContext();

		// 检测网络是否可用
		if (!NetUtils.isNetworkAvailable(context)) {
			listener.onFail("网络不可用.");
			return;
		}

		final PayTask payTask = new PayTask(activity,
				new PayTask.PayTaskCallback() {

					@Override
					public void onComplete(OrderResult orderResult) {
						loadingDialog.dismiss();
						// An order needs both an id and a pay token; if either is missing, pay
						// fails without opening the channel's payment screen.
						if (orderResult == null
								|| TextUtils.isEmpty(orderResult.orderId)
								|| TextUtils.isEmpty(orderResult.payToken)) {
							Toast.makeText(activity, "下单失败，请重新下单!",
									Toast.LENGTH_SHORT).show();
							listener.onFail("下单失败，请重新下单!");
						} else {
							orderId = orderResult.orderId;
							// Converts fen to a two-decimal yuan string: 600 gives "6.00" and 1
							// gives "0.01".
							DecimalFormat df=new DecimalFormat("0.00");
							// The same currency-plus-item-name string is passed for both text
							// arguments.
							OrderInfo orderInfo = new OrderInfo(
									orderResult.orderId,
									df.format(amount / 100f),
									currency + itemName, currency + itemName);
							ZenvoNoPaySDK.getInstance().anFanPay(activity,
									orderInfo, orderResult.payToken,
									new PayCallback() {

										@Override
										public void onPaySuccess(String msg) {
										    IXPayResult result = new IXPayResult(orderId,
										            LoginManager.getInstance().getCurrentUser().getChannelUserId(),
										            LoginManager.getInstance().getCurrentUser().getChannelUserName());
										    
                                            // Parses the stored amount string back into fen, so
                                            // "600" is passed as 600.
                                            IXPayDispatcher.getInstance().procPayData(result, Integer.parseInt(PayManager.this.amount)); // 单位为分
                                            // On success, the order id is passed in the reason
                                            // field of the stat event.
                                            reportPayStatus("ok", orderId);
                                            listener.onSuccess(result);
										}

										@Override
										public void onPayFailure(String msg) {
											reportPayStatus("fail", "支付失败.");
											listener.onFail("支付失败.");
										}

										@Override
										public void onPayCancel() {
											reportPayStatus("fail", "支付取消."); 
											listener.onFail("支付取消.");
										}
									});
						}
					}

					@Override
					public void onCancelled() {
						loadingDialog.dismiss();
						Toast.makeText(activity, "下单被取消", Toast.LENGTH_SHORT)
								.show();
						reportPayStatus("fail", "下单被取消");
						listener.onFail("下单被取消");
					}
				}, LoginManager.getInstance().getGameData());

		// Stored before execute so the task arguments and later stat events use the same string.
		this.amount = String.valueOf(amount);
		// No order exists yet, so a cancel report carries no earlier order's id.
		this.orderId = null;
		// Order time in whole seconds: 12345678 ms gives "12345".
		String orderTime = String.valueOf(System.currentTimeMillis() / 1000);
		// Arguments in order: channel user id, currency plus item name, item id, amount string,
		// extParams, an empty string and the order time.
		payTask.execute(LoginManager.getInstance().getCurrentUser()
				.getChannelUserId(), currency + itemName, itemId,
				this.amount, extParams, "", orderTime);

		// Cancelling this dialog cancels the task, which leads to the onCancelled callback above.
		loadingDialog = DialogUtils.showLoadingDialog(activity, "获取订单信息中，\n请稍候...",
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						payTask.cancel(true);
					}
				});
	}
}
