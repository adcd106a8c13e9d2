/*
 * Stand-in for the TalkingData game analytics SDK (not served here): logs what it is told.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import java.util.Map;

/**
 * Calls here only print to System.out, where the TalkingData SDK sends them to its analytics
 * service.
 */
public class TalkingDataGA {
    public static void init(Context context, String appId, String channel) {
        System.out.println("[TalkingData] init " + appId + " " + channel);
    }

    /**
     * The device's id (Android's ANDROID_ID).
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void onPause(Activity activity) {
        System.out.println("[TalkingData] onPause " + activity.getClass().getSimpleName());
    }

    public static void onResume(Activity activity) {
        System.out.println("[TalkingData] onResume " + activity.getClass().getSimpleName());
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        System.out.println("[TalkingData] onEvent " + eventId + " " + eventData);
    }
}
