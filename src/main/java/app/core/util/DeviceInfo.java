/*
 * Sends game analytics to the analytics SDK: trackEvent records a named event with its data map,
 * and trackFailed records a mission failure with its cause.
 */
package app.core.util;

import android.content.Context;

import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Map;

/**
 * The game's analytics, sent to TalkingData.
 */
public class DeviceInfo {
    public static Context appContext;

    public static void trackEvent(String eventId, Map<String, Object> eventData) {
        TalkingDataGA.onEvent(eventId, eventData);
    }

    public static void trackFailed(String missionId, String cause) {
        TDGAMission.onFailed(missionId, cause);
    }
}
