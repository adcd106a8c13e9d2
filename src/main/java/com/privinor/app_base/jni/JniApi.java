/*
 * Sends results from Java back into the game's JavaScript and exposes an init method to WebView
 * script that only logs.
 */
package com.privinor.app_base.jni;

import android.webkit.JavascriptInterface;

import com.privinor.app_base.log.LogUtils;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import app.util.JsonUtil;

/**
 * 游戏与原生交互接口
 */

public class JniApi {
    //在GL线程中向游戏JS层回传数据
    public static void doSomething(final int status, final String msg) {
        // Both arguments are quoted, msg as a JSON string (quotes and backslashes escaped), so
        // status 1 and msg ok give window.callNative.nativeCallBack("1", "ok");.
        final String str = "window.callNative.nativeCallBack(" + "\"" + status + "\", " + JsonUtil.toJson(msg) + ");";
        System.out.println("doSomething============" + str);
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("doSomething=q1111===========" + str);
                Cocos2dxJavascriptJavaBridge.evalString(str);
            }
        });
    }
    /**
     * 游戏初始化接口
     */
    @JavascriptInterface
    public void init(Object string){
        LogUtils.d("init: " +string);
    }

}
