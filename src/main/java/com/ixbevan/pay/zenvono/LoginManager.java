/*
 * Runs the channel login flow. login checks the activity, the listener and the network, then
 * starts the channel SDK login. On success, verifyUser sends the SDK's ticket and sign to a
 * LoginTask for server verification while a cancelable loading dialog is shown. A verified result
 * becomes currentUser, is passed to IXPayDispatcher and is reported to the game's
 * IXUserActionListener. Failure paths with a reason go through reportLoginFail. The singleton's
 * listener, user and game data are shared state, so setUserActionListener must be called before
 * login, and setGameData and PayManager.pay need a logged-in user.
 */
package com.ixbevan.pay.zenvono;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.inter.LoginCallback;
import com.ixbevan.pay.model.LoginResult;
import com.ixbevan.pay.app.IXAppConfigs;
import com.ixbevan.pay.task.LoginTask;
import com.ixbevan.pay.util.DialogUtils;
import com.ixbevan.pay.util.NetUtils;
import com.ixbevan.pay.dispatcher.IXPayDispatcher;
import com.ixbevan.pay.login.IXUser;
import com.ixbevan.pay.login.IXUserActionListener;
import com.ixbevan.pay.login.IXUserGameData;
import com.ixbevan.stat.AStatAgent;
import com.ixbevan.stat.core.StatContext;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录管理类
 */
public class LoginManager {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static LoginManager instance = null;
	/**
	 * Loading dialog shown during verification; it is replaced on each verifyUser call and
	 * dismissed in both task callbacks.
	 */
	private Dialog loadingDialog;
	/**
	 * login and logout refuse to run while this is null, because their results are delivered only
	 * through it.
	 */
	private IXUserActionListener userActionListener;
	/**
	 * Set only after server verification succeeds; null means not logged in, which setGameData and
	 * PayManager.pay both check.
	 */
	private IXUser currentUser = null;

	/**
	 * Last data passed to setGameData; PayManager.pay requires it to be non-null and hands it to
	 * PayTask.
	 */
	private IXUserGameData gameData = null;

	private LoginManager() {
	}

	public static LoginManager getInstance() {
		if (instance == null) {
			synchronized (LoginManager.class) {
				instance = new LoginManager();
			}
		}

		return instance;
	}

	public void login(final Activity activity) {
		if (activity == null) {
			Toast.makeText(activity, "上下文不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		if (userActionListener == null) {
			Toast.makeText(activity, "登录接口回调不能为空", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// 检查网络是否可用
		if (!NetUtils.isNetworkAvailable(activity.getApplicationContext())) {
			reportLoginFail(activity, "网络不可用.");
			return;
		}

		// The callback's arguments are reordered into verifyUser: uname becomes the channel user
		// id, sign the sessionId and ticket the params.
		ZenvoNoPaySDK.getInstance().anfanLogin(activity,
				new LoginCallback(){

					@Override
					public void onLoginSuccess(String uname, String ticket, String sign) {
					    verifyUser(activity, uname, sign, ticket);
					}

					@Override
					public void onLoginCancel() {
					    reportLoginFail(activity, "登录取消.");
					}

					@Override
					public void onLoginFailure() {
					    reportLoginFail(activity, "登录失败.");
					}
				});
	}


	/**
	 * Needs a logged-in user. The data is stored, copied into the stat user info and then pushed
	 * to the channel SDK as role data.
	 */
	public void setGameData(Activity activity, IXUserGameData data) {
		if (data == null) {
			Toast.makeText(activity, "玩家数据不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		if (currentUser == null) {
			Toast.makeText(activity, "您需要先登录！", Toast.LENGTH_SHORT).show();
			return;
		}

		gameData = data;
		// 同步到统计数据
		syncGameData(data);
		ZenvoNoPaySDK.getInstance().setRoleData(activity, data.getUserRoleId(), data.getUserRoleName(), data.getUserRoleLevel(), data.getUserZoneId(), data.getUserZoneName());
	}

	// 同步到统计数据
	private void syncGameData(IXUserGameData data) {
		// Fills only stat fields that are still empty, so a roleLevel already present in
		// StatContext.userInfo is not overwritten by a later call; the step is skipped when
		// userInfo is null.
		if (data != null && StatContext.userInfo != null) {
			if (TextUtils.isEmpty(StatContext.userInfo.roleName)) {
				StatContext.userInfo.roleName = data.getUserRoleName();
			}
			if (TextUtils.isEmpty(StatContext.userInfo.roleLevel)) {
				StatContext.userInfo.roleLevel = data.getUserRoleLevel();
			}
			if (TextUtils.isEmpty(StatContext.userInfo.zoneName)) {
				StatContext.userInfo.zoneName = data.getUserZoneName();
			}
			if (TextUtils.isEmpty(StatContext.userInfo.partyName)) {
				StatContext.userInfo.partyName = data.getUserPartyName();
			}
		}
	}

	/**
	 * Logs a "login" event with status "fail" and the reason, then calls onLoginFail if a listener
	 * is set. The network, cancel, SDK-failure and verification paths all go through this method.
	 */
	public void reportLoginFail(final Activity activity, String reason) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("status", "fail");
		map.put("reason", reason);
		AStatAgent.event(activity.getApplicationContext(), "login",
				map);

		if (userActionListener != null) {
			userActionListener.onLoginFail(reason);
		}
	}
	
	/**
	 * The task is built before the dialog so the dialog's cancel listener can cancel it; the
	 * dialog is then shown and the task executed.
	 */
	public void verifyUser(final Activity activity, final String channelUserId,
            final String sessionId, final String params) {
	    final LoginTask loginTask = new LoginTask(activity,
                new LoginTask.LoginTaskCallback() {

                    @Override
                    public void onComplete(LoginResult result) {
                        DialogUtils.dismissDialog(loadingDialog);
                        // The IXUser takes the channel id from config, the user id from the server
                        // result, the SDK's uname, and the server's token, name and avatar. The
                        // dispatcher is notified before the game's callback, then the float ball
                        // is added.
                        if (result != null && result.success) {
                            currentUser = new IXUser(IXAppConfigs
                                    .getIxbevanPayChannel(),
                                    result.channelUserId,
                                    channelUserId, result.sessionToken,
                                    result.userName, result.avatarUrl);
                            // 通知dispatcher登录数据
                            IXPayDispatcher.getInstance().procLoginData(currentUser);
                            // 最终回调游戏
                            userActionListener.onLoginSuccess(currentUser);
                            ZenvoNoPaySDK.getInstance().addFloatBall(activity);
                        } else {
                            Toast.makeText(activity, "验证用户信息失败，请重新登录",
                                    Toast.LENGTH_SHORT).show();
                            reportLoginFail(activity, "验证用户信息失败，请重新登录");
                        }
                    }

                    @Override
                    public void onCancelled() {
                        DialogUtils.dismissDialog(loadingDialog);
                        Toast.makeText(activity, "用户信息验证被取消，请重新登录",
                                Toast.LENGTH_SHORT).show();
                        reportLoginFail(activity, "用户信息验证被取消，请重新登录");
                    }
                });
        loadingDialog = DialogUtils.showLoadingDialog(activity, "验证用户信息中，\n请稍候...",
                new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        loginTask.cancel(true);
                    }
                });
        
        // Only uid is URL-encoded: for a uname of "a b" it becomes uid=a+b, while the sign (ucid)
        // and ticket (uuid) are appended as they are.
        String loginParam = "ucid="+sessionId+"&uid="+ URLEncoder.encode(channelUserId)+"&uuid="+params;
        // Sends the query string, an empty string and the configured app id to the task.
        loginTask.execute(loginParam, "", IXAppConfigs.getZenvonoAppId());
    }

	public void setUserActionListener(IXUserActionListener listener) {
		this.userActionListener = listener;
	}

	public IXUser getCurrentUser() {
		return this.currentUser;
	}

	/**
	 * Clears the user and game data held here and notifies the listener; this method makes no
	 * channel SDK call.
	 */
	public void logout(Activity activity) {
		if (activity == null) {
			Toast.makeText(activity, "上下文不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		if (userActionListener == null) {
			Toast.makeText(activity, "登出接口回调不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		// 注销currentUser
		currentUser = null;
		gameData = null;

		userActionListener.onLoginOut();

	}

	public IXUserGameData getGameData() {
		return gameData;
	}
}
