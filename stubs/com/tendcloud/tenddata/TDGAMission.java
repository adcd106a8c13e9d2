/*
 * Stand-in for the TalkingData game analytics SDK (not served here): missions; logs what it is
 * told.
 */
package com.tendcloud.tenddata;

public class TDGAMission {
    public static void onBegin(String missionId) {
        System.out.println("[TalkingData] mission begin " + missionId);
    }

    public static void onCompleted(String missionId) {
        System.out.println("[TalkingData] mission completed " + missionId);
    }

    public static void onFailed(String missionId, String cause) {
        System.out.println("[TalkingData] mission failed " + missionId + " " + cause);
    }
}
