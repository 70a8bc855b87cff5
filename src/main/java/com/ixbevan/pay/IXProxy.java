/*
 * Thin facade for a payment and login SDK: the IXProxy instance hands every call to the
 * IXPayDispatcher singleton. Activity and application lifecycle hooks become extFunc calls
 * carrying one of the EXT_ON_* action codes and a null listener. activityResult packs the request
 * and result codes into an Intent under EXT_REQUEST_CODE and EXT_RESULT_CODE. Several methods are
 * aliases: login and userLogin, logout and userLogout, and applicationDestroy and destroy each
 * reach the same dispatcher call.
 */
package com.ixbevan.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ixbevan.pay.app.IXAppExitListener;
import com.ixbevan.pay.app.IXExitListener;
import com.ixbevan.pay.app.IXExtFuncListener;
import com.ixbevan.pay.dispatcher.IXPayDispatcher;
import com.ixbevan.pay.login.IXUserActionListener;
import com.ixbevan.pay.login.IXUserGameData;
import com.ixbevan.pay.pay.IXPayListener;

/**
 * IXPay接口，功能包括：支付、登录
 *
 */
public class IXProxy {
    public static final String IX_PAY_SDK_VER = "1.5";         //iX SDK版本号
    private static IXProxy instance = null;
    
	/**
	 * Action codes for extFunc that report activity events; EXT_HAS_FOCUS, placed among them, is a
	 * String key name, not an action.
	 */
	public static final int  EXT_ON_STOP = 0;
	public static final int  EXT_ON_NEW_INTENT = 1;
	public static final int  EXT_ON_RESTART = 2;
	public static final int  EXT_ON_START = 3;
	public static final int  EXT_ON_WINDOW_FOCUS_CHANGED = 4;
	public static final String EXT_HAS_FOCUS="ixbevan_hasFocus";
	public static final int  EXT_ON_CONFIGURATION_CHANGED = 5;  
	
	public static final int  EXT_ON_BACK_PRESSED = 6;
	
	/**
	 * Codes 10 to 14 are the ones this class sends itself, from launchActivityCreate,
	 * activityResume, activityPause, activityDestroy and activityResult.
	 */
	public static final int  EXT_ON_CREATE = 10;
	public static final int  EXT_ON_RESUME = 11;
	public static final int  EXT_ON_PAUSE = 12;
	public static final int  EXT_ON_DESTROY = 13;
	public static final int  EXT_ON_ACTIVITY_RESULT = 14;
	/**
	 * Intent extra keys; activityResult puts requestCode and resultCode under these two.
	 */
	public static final String EXT_RESULT_CODE = "ixbevan_resultCode"; 
	public static final String EXT_REQUEST_CODE = "ixbevan_requestCode";
	public static final String EXT_SMS_PAY = "ixbevan_smspay";
	
	/**
	 * Action code in the 2000 range, apart from the lifecycle codes below 20 and the player event
	 * codes in the 1000 range.
	 */
	public static final int  EXT_REAL_NAME_AUTH = 2001;
	/** 实名认证的状态，int值 */
	public static final int  EXT_PLAYER_AUTH_UNKNOWN = 0;
	public static final int  EXT_PLAYER_AUTH_OK = 1;
	public static final int  EXT_PLAYER_AUTH_FAIL_ONLINE_3HOUR = 3;
	public static final int  EXT_PLAYER_AUTH_FAIL_ONLINE_4HOUR = 4;
	public static final int  EXT_PLAYER_AUTH_FAIL_ONLINE_5HOUR = 5;
	
	
	/**
	 * Player event codes 1001 to 1004; the String keys below name the data used with three of
	 * them.
	 */
	public static final int EXT_PLAYER_CREATE_ROLE = 1001;
	public static final int EXT_PLAYER_LEVEL_UP = 1002;
	public static final int EXT_PLAYER_LOGIN_GAME = 1003;
	public static final int EXT_PLAYER_EXIT_GAME = 1004;
	
	/**
	 * EXT_PLAYER_LOGIN_GAME、EXT_PLAYER_LEVEL_UP、EXT_PLAYER_EXIT_GAME 时使用，以下key均为String类型
	 */
	public static final String EXT_PLAYER_SERVER_ID = "ixbevan_serverId";
	public static final String EXT_PLAYER_SERVER_NAME = "ixbevan_serverName";
	public static final String EXT_PLAYER_ROLE_ID = "ixbevan_roleId";
	public static final String EXT_PLAYER_ROLE_NAME = "ixbevan_roleName";
	public static final String EXT_PLAYER_ROLE_LEVEL = "ixbevan_roleLevel";
	public static final String EXT_PLAYER_ROLE_CREATE_TIME = "ixbevan_roleCreateTime";
	public static final String EXT_PLAYER_ROLE_LEVEL_UP_TIME = "ixbevan_roleLevelUpTime";
	public static final String EXT_PLAYER_PARTY_NAME = "ixbevan_partyName";
	public static final String EXT_PLAYER_VIP_LEVEL = "ixbevan_vipLevel";
	public static final String EXT_PLAYER_BALANCE = "ixbevan_balance";
	
    private IXProxy() {}

    /**
     * 获取IXProxy的实例
     * @return IXProxy的实例
     */
    public static IXProxy getInstance() {
        // The instance is created on the first call and stored; later calls return the stored
        // object.
        if (instance == null) {
            synchronized(IXProxy.class) {
                instance = new IXProxy();
            }
        }
        return instance;
    }
    
    /**
     * Older signature: the paycode moves into the extData slot, payType is 0 and no extra Intent
     * is passed, so the argument order differs from the full pay method.
     */
    @Deprecated
    public void pay(Activity activity, IXPayListener listener, String paycode, String orderId, String itemName, int price){
    	pay(activity, orderId, itemName, 0,  price, paycode, null, listener);
    }
    /**
     * pay
     * @param activity 当前的Activity
     * @param orderId 订单ID
     * @param itemName 商品名称
     * @param payType 支付方式
     * @param price 商品价格
     * @param extData 透传数据
     * @param extraDataDraw 附加数据
     * @param listener 支付回调（用户需要实现此接口）
     */
    public void pay(Activity activity, String orderId, String itemName, int payType, int price, String extData, Intent extraDataDraw, IXPayListener listener){
    	// All arguments pass through unchanged.
    	IXPayDispatcher.getInstance().pay(activity, orderId, itemName, payType, price, extData, extraDataDraw, listener);
    }
    
    /**
     * login
     * @param activity 当前的Activity
     */
    public void login(Activity activity){
    	IXPayDispatcher.getInstance().login(activity);
    }
    
    /**
     * logout
     * @param activity 当前的Activity
     */
    public void logout(Activity activity) {
    	IXPayDispatcher.getInstance().logout(activity);
	}

    public void applicationCreate(Application application) {
    	IXPayDispatcher.getInstance().applicationCreate(application);

	}  
    /**
     * Reaches the same dispatcher destroy call as destroy(Activity).
     */
    public void applicationDestroy(Activity activity) {
    	IXPayDispatcher.getInstance().destroy(activity);

	}  
    /** 退出游戏*/
    public void applicationExit(Activity activity, final IXAppExitListener appExitListener) {
    	// The wrapper lets appExitListener be null: the dispatcher receives a listener in every
    	// case, and the exit result is forwarded only when one was given.
    	IXPayDispatcher.getInstance().exit(activity, new IXExitListener() {
			
			@Override
			public void onExit(Activity activity, boolean isSDKExit) {
				if (appExitListener!=null) {
					appExitListener.onExit(activity, isSDKExit);
				}
			}
		});

	}
    public void launchActivityCreate(Activity activity){
    	// Sends EXT_ON_CREATE with no listener and no Intent.
    	IXPayDispatcher.getInstance().extFunc(activity, null, EXT_ON_CREATE, null);
    }
    public void destroy(Activity activity){
    	IXPayDispatcher.getInstance().destroy(activity);
    }
    /**获取当前包名的运营商 */
    public int getOperatorCode(Application application){
    	return IXPayDispatcher.getInstance().getOperatorCode(application);
    }
    
    /**
     * 游戏支付渠道码
     */
    public String  getPayChannel(Activity activity)
    {
    	return IXPayDispatcher.getInstance().getPayChannel(activity);
    }
    
    public void exit(Activity activity, IXExitListener listener) {
    	IXPayDispatcher.getInstance().exit(activity, listener);
	}
    
    public void extFunc(Activity activity,IXExtFuncListener listener, int action, Intent intent) {
    	IXPayDispatcher.getInstance().extFunc(activity,listener, action, intent);
	}
    public void setUserGameData(Activity activity, IXUserGameData userGameData) {
    	IXPayDispatcher.getInstance().setUserGameData(activity,userGameData);
	}
    public void setUserActionListener(IXUserActionListener userActionListener) {
    	IXPayDispatcher.getInstance().setUserActionListener(userActionListener);
	}
    public void activityResume(Activity activity) {
    	IXPayDispatcher.getInstance().extFunc(activity, null, EXT_ON_RESUME, null);
	}
    public void activityPause(Activity activity) {
    	IXPayDispatcher.getInstance().extFunc(activity, null, EXT_ON_PAUSE, null);
	}
    public void activityDestroy(Activity activity) {
    	IXPayDispatcher.getInstance().extFunc(activity, null, EXT_ON_DESTROY, null);
	}
    public void activityResult(Activity activity, int requestCode, int resultCode, Intent extra) { 
    	
    	// A given Intent is filled in place, so the caller's object gains the two code extras;
    	// without one, a fresh Intent is built. Either way the dispatcher gets a non-null Intent
    	// holding both codes, so requestCode 7 and resultCode -1 arrive as extras 7 and -1.
    	if (extra!=null) {
    		extra.putExtra(EXT_REQUEST_CODE, requestCode);
    		extra.putExtra(EXT_RESULT_CODE, resultCode);

    		IXPayDispatcher.getInstance().extFunc(activity, null, EXT_ON_ACTIVITY_RESULT, extra);
    		
		}else {
			Intent intent=new Intent();
			intent.putExtra(EXT_REQUEST_CODE, requestCode);
    		intent.putExtra(EXT_RESULT_CODE, resultCode);
    		IXPayDispatcher.getInstance().extFunc(activity, null, EXT_ON_ACTIVITY_RESULT, intent);
		}
	}
    public void userLogout(Activity activity) {
    	IXPayDispatcher.getInstance().logout(activity);
	}
    public void userLogin(Activity activity) {
    	IXPayDispatcher.getInstance().login(activity);
	}
    
}
