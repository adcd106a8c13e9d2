package com.privinor.app_base.log;

import android.content.Context;
import android.util.Log;

/**
 * The app base's log: debug and error lines, tagged with the app's package name once init ran.
 */
public class LogUtils {
    private static String tag = "LogUtils";

    public static void init(Context context) {
        tag = context.getPackageName();
    }

    public static void d(String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(tag, msg);
    }
}
