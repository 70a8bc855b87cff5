/*
 * Holds the channel's fixed settings as private static constants and exposes each through a static
 * getter. LoginManager, PayManager and ZenvoNoSdkHelper read the channel id, app id and app key
 * from here, so those settings live in one place. The splash count is stored as a string and
 * parsed on each call.
 */
package com.ixbevan.pay.app;

import android.app.Activity;

/**
 * 应用级别的常用配置
 */
public class IXAppConfigs {

    /**
     * Channel id returned by getIxbevanPayChannel; used for stat setup and as the channel of each
     * logged-in IXUser.
     */
    private static final String IX_PAY_CHANNEL = "zenvono";
    /**
     * 渠道SDK版本号
     */
    private static final String IX_CHANNEL_SDK_VER = "2.4.3";
    /**
     * Class name of the game's launcher activity, returned by getIxbevanGameLauncherActivityName.
     */
    private static final String IX_GAME_LAUNCHER_ACTIVITY_NAME = "com.galvivia.cjnyx.Supergirl";

    /**
     * 是否显示渠道闪屏
     */
    private static final boolean IXBEVAN_IS_CHANNEL_SPLASH_FIRST = true;
    /**
     * 渠道启动界面显示次数
     */
    private static final String IXBEVAN_SPLASH_COUNT = "1";
    /**
     * 渠道启动界面的背景色（黑色为-16777216).
     */
    private static final int IXBEVAN_CHANNEL_SPLASH_BGCOLOR = 0xff000000;

    /**
     * 渠道公钥模
     */
    private static final String IXBEVAN_MODULUS = "98042463208617535631626594775454438290312603043922499512952928695504664357036606457982819996744590788474844320225146713463606374811574075748067979200525394837153347424210207417081743751176376147672947280397378507947002302570080721498061737749866768696012637503506662501154384316864997258620044804022323769129";
    /**
     * 渠道公钥指数
     */
    private static final String IXBEVAN_PUBEXP = "65537";

    /**
     * App id passed as the last argument of LoginTask.execute in LoginManager.verifyUser.
     */
    private static final String zenvonoAppId="YOUR_ZENVONO_APP_ID";
    /**
     * App key set on the CPInfo that ZenvoNoSdkHelper.init hands to the channel SDK's init.
     */
    private static final String zenvonoAppKey="YOUR_ZENVONO_APP_KEY";
    
    /**
     * Called from ZenvoNoSdkHelper.init after stat setup and before the channel SDK's update check
     * and init.
     */
    public static void initPushAgent(Activity activity) {

    }

    /**
     * 获取渠道SDK的版本号
     */
    public static String getIxbevanChannelSdkVersion() {
        return IX_CHANNEL_SDK_VER;
    }

    /**
     * 获取游戏启动activity name
     */
    public static String getIxbevanGameLauncherActivityName() {
        return IX_GAME_LAUNCHER_ACTIVITY_NAME;
    }

    /**
     * 是否显示渠道闪屏
     */
    public static boolean getIxbevanIsChannelSplashFirst() {
        return IXBEVAN_IS_CHANNEL_SPLASH_FIRST;
    }

    /**
     * 获取渠道启动界面显示次数
     */
    public static int getIxbevanSplashCount() {
        // Parses the string constant on every call, so "1" gives 1. A non-numeric value would
        // throw NumberFormatException here.
        return Integer.parseInt(IXBEVAN_SPLASH_COUNT);
    }

    /**
     * 获取渠道启动界面背景色
     */
    public static int getIxbevanChannelSplashBGColor() {
        return IXBEVAN_CHANNEL_SPLASH_BGCOLOR;
    }

    /**
     * 获取渠道的渠道id
     */
    public static String getIxbevanPayChannel() {
        return IX_PAY_CHANNEL;
    }

    /**
     * Returned as a string of decimal digits, so a caller must parse it before using it as a
     * number.
     */
    public static String getIxbevanPubexp() {
        return IXBEVAN_PUBEXP;
    }

    /**
     * Like the exponent, the modulus is a decimal digit string, not bytes or Base64.
     */
    public static String getIxbevanModulus() {
        return IXBEVAN_MODULUS;
    }
    
    public static String getZenvonoAppKey(){
        return zenvonoAppKey;
    }
    
    public static String getZenvonoAppId(){
        return zenvonoAppId;
    }
}
