/*
 * Static hooks for a Unity game: galleFenInit only logs, and the start and end event methods do
 * nothing with their time argument.
 */
package com.privinor.app_base.jni;

import android.app.Activity;

import com.privinor.app_base.log.LogUtils;

/**
 * 游戏与原生交互接口
 */

public class UnityApi {
    /**
     * 游戏初始化接口
     */
    public static void galleFenInit(Activity context){
        LogUtils.d("init: " +"");
    }

    public  static  void startGameEvent(int time){

    }

    public  static  void endGameEvent(int time){

    }
}
