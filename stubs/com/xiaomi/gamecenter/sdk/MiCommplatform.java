/*
 * Stand-in for the Xiaomi game center SDK (not served here): Init logs what it is told and reports
 * the init as done.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.ArrayList;

public class MiCommplatform {
    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        System.out.println("[Mi game center] Init " + appInfo);
        listener.finishInitProcess(new ArrayList<>(), 0);
        listener.onMiSplashEnd();
    }
}
