/*
 * Static methods the game script calls to read channel settings from SdkConfig and device data
 * from GalleFenDataSdk, and to pass messages on to a registered handler. The string parameters are
 * only logged. Flag queries answer with the strings "0" or "1".
 */
package com.privinor.app_base.jni;

import com.calretro.config.SdkConfig;
import com.privinor.app_base.log.LogUtils;
import com.privinor.app_base.manager.GalleFenDataSdk;

/**
 * 游戏与原生交互接口
 */

public class JsbApi {
    /**
     * Must be assigned before JsToJava is first called; one handler is shared by all callers.
     */
    public  static CompletionHandler callBackHandler;
    /**
     * 游戏初始化接口
     */
    public static void init(String string){
        LogUtils.d("init: " +string);
    }

    /**
     * 游戏查询渠道名称
     *
     * @param string 透传参数
     */
    public static String getPlatName(String string) {
        LogUtils.d("getPlatName:" + string);
        return SdkConfig.CHANNEL_NAME;
    }

    /**
     * 游戏查询渠道ID
     *
     * @param string 透传参数
     */
    public static String getPlatId(String string) {
        LogUtils.d("getPlatId:" + string);
        return String.valueOf(SdkConfig.GALLEFEN_PLAT_ID);
    }

    /**
     * 游戏查询版本号
     *
     * @param string 透传参数
     */
    public static String getVersionName(String string) {
        LogUtils.d("getVersionName:" + string);
        // GalleFenDataSdk.init sets version to the app's version name at app start; ConfigHeader's
        // constructor leaves it null.
        return GalleFenDataSdk.configHeader.version;
    }

    /**
     * 游戏查询deviceId/openId
     *
     * @param string 透传参数
     */
    public static String getDeviceId(String string) {
        LogUtils.d("getDeviceId:" + string);
        return GalleFenDataSdk.openId;
    }

    /**
     * 游戏查询更多游戏按钮显示状态,oppo_android渠道返回"0"
     *
     * @param string 透传参数
     */
    public static String isMoreGameBtn(String string) {
        LogUtils.d("isMoreGameBtn:" + string);
        return SdkConfig.CHANNEL_NAME.equals("oppo_android") ? "0" : "1";
    }

    /**
     * 游戏查询是否展示隐私协议按钮,配置了隐私协议文件时返回"0"
     *
     * @param string 透传参数
     */
    public static String showPrivacy(String string) {
        LogUtils.d("showPrivacy:" + string);
        return !SdkConfig.PRIVATE_FILE.isEmpty() ? "0" : "1";
    }

    /**
     * 游戏查询是否展示信息流广告，开屏传0，游戏内信息流传1
     *
     * @param type 透传参数
     */
    public static String isShowNativeAd(String type) {
        // For type "0", answers "0" when the channel is not "233" and GalleFenDataSdk.isOpen is
        // true; for any other type, answers "0" when at least one NATIVE_AD_ID is configured;
        // otherwise "1".
        return (type.equals("0") ? !SdkConfig.CHANNEL_NAME.equals("233") && GalleFenDataSdk.isOpen : SdkConfig.NATIVE_AD_ID.length > 0) ? "0" : "1";
    }
    /**
     * Forwards the raw message unchanged to callBackHandler on the calling thread.
     */
    public static void JsToJava(String msg){
        LogUtils.d("js传入数据===" + msg);
        callBackHandler.complete(msg);
    }
}
