/*
 * Stand-in for the Umeng common SDK (not served here): logs what it is told.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void preInit(Context context, String appKey, String channel) {
        System.out.println("[Umeng] preInit " + appKey + " " + channel);
    }
}
