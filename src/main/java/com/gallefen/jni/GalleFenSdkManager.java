/*
 * Exposes ads, payment and analytics through the single instance from getInstance. init must run
 * first: it stores the activity, gives its application context to DeviceInfo, starts TalkingData,
 * and creates the AdManager and AccountManager that most other methods forward to. Lifecycle hooks
 * mainly check that init has run and throw NullPointerException otherwise, with onPause and
 * onResume also reporting to TalkingData. Event and mission methods route to DeviceInfo or
 * TDGAMission. startGameEvent and endGameEvent turn a play count and the GameConfig thresholds
 * into a choice of which ad, if any, to show.
 */
package com.gallefen.jni;

import app.core.util.DeviceInfo;
import app.util.JsonUtil;
import app.log.Logger;

import app.ad.AccountManager;
import app.ad.AdManager;
import app.ad.GameConfig;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.calretro.config.AD_TYPE;
import com.calretro.config.SdkConfig;
import com.privinor.app_base.utils.Probability;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TalkingDataGA;

import java.lang.reflect.Type;
import java.util.Map;

public class GalleFenSdkManager {
    /**
     * Static and replaced by each init call; onPause and onResume pass it to TalkingData.
     */
    public static Activity mActivity;
    private AccountManager galleFenPaySdk;
    private AdManager galleFenAdSdk;

    /**
     * Holder class: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once even across threads.
     */
    private static class GalleFenSdkManagerIns {
        private static final GalleFenSdkManager INSTANCE = new GalleFenSdkManager();
    }

    public static GalleFenSdkManager getInstance() {
        return GalleFenSdkManagerIns.INSTANCE;
    }

    /**
     * Each call builds new AdManager and AccountManager objects, so a second init replaces both
     * and the earlier ones are no longer reachable here.
     */
    public void init(Activity activity) {
        mActivity = activity;
        DeviceInfo.appContext = activity.getApplicationContext();

        TalkingDataGA.init(activity, SdkConfig.TD_APP_ID, SdkConfig.CHANNEL_NAME);
        // The analytics account is the TalkingData device id marked anonymous, tying data to the
        // device rather than to a login.
        TDGAAccount td = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(activity));
        td.setAccountType(TDGAAccount.AccountType.ANONYMOUS);

        galleFenAdSdk = new AdManager();
        galleFenPaySdk = new AccountManager();

        // 初始化所有广告SDK
        galleFenAdSdk.initNativeAds(activity);
        // 登陆小米支付
        galleFenPaySdk.login();
    }

    public void finishGameVideo(int scene) {
        galleFenAdSdk.checkLevelVideo(scene);
    }

    /**
     * Throws NullPointerException before init; otherwise returns the static GameConfig.isOpen,
     * which does not depend on this instance.
     */
    public boolean getIsOpen() {
        if (GameAdSdk() == null) {
            throw new NullPointerException();
        }
        return GameConfig.isOpen;
    }

    public void exitApp() {
        galleFenPaySdk.exit();
    }

    public void onClickViewAdBtn() {
        galleFenAdSdk.reloadNativeAds();
    }

    /**
     * destroyAds is called first, so before init the NullPointerException comes from that call.
     */
    public void onDestroy() {
        galleFenAdSdk.destroyAds();
        if (galleFenPaySdk == null) {
            throw new NullPointerException();
        }
    }

    public void onPause() {
        // Here the analytics call comes before the null checks; onResume checks first.
        TalkingDataGA.onPause(mActivity);
        if (galleFenAdSdk == null) {
            throw new NullPointerException();
        }
        if (galleFenPaySdk == null) {
            throw new NullPointerException();
        }
    }

    public void onResume() {
        if (galleFenAdSdk == null) {
            throw new NullPointerException();
        }
        if (galleFenPaySdk == null) {
            throw new NullPointerException();
        }
        TalkingDataGA.onResume(mActivity);
    }

    // 未调用 init() 时抛出空指针异常
    public void onStart() {
        if (galleFenAdSdk == null) {
            throw new NullPointerException();
        }
        if (galleFenPaySdk == null) {
            throw new NullPointerException();
        }
    }

    public void onStop() {
        if (galleFenAdSdk == null) {
            throw new NullPointerException();
        }
        if (galleFenPaySdk == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Example: {"eventId":"win","level":3} is tracked as event win with only the level entry left
     * in the map. A non-string eventId makes the cast throw ClassCastException.
     */
    public void onEvent(String event) {
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        Map<String, Object> eventData = JsonUtil.fromJson(event, type);
        String eventId = (String) eventData.get("eventId");
        eventData.remove("eventId");
        DeviceInfo.trackEvent(eventId, eventData);
    }

    public void onEvent(String eventId, Map<String, Object> eventData) {
        DeviceInfo.trackEvent(eventId, eventData);
    }

    public void onBegin(String missionId) {
        Logger.info("onBegin:missionId=" + missionId);
        TDGAMission.onBegin(missionId);
    }

    public void onCompleted(final String missionId) {
        Logger.info("onCompleted:missionId=" + missionId);
        TDGAMission.onCompleted(missionId);
    }

    public void onFailed(String missionId, String cause) {
        DeviceInfo.trackFailed(missionId, cause);
    }

    public void onFailed(String value) {
        final String missionId = (String) JsonUtil.getValue(value, "missionId", 0);
        final String cause = (String) JsonUtil.getValue(value, "cause", 0);
        DeviceInfo.trackFailed(missionId, cause);
    }

    /**
     * Null before init; startGameEvent and endGameEvent check this to detect that case.
     */
    public AdManager GameAdSdk() {
        return galleFenAdSdk;
    }

    public AccountManager GamePaySdk() {
        return galleFenPaySdk;
    }

    public void initSdk() {

    }

    /**
     * The ad is a candidate at count = startAdFirstCount and then every startAdInterval counts;
     * with 3 and 2, counts 3, 5 and 7 qualify, but 4 does not, since (4 - 3) % 2 = 1. The && stops
     * early, so the probability roll happens only on qualifying counts. startAdInterval must be
     * nonzero, since int % by zero throws ArithmeticException.
     */
    public void startGameEvent(int count) {
        AdManager adManager = GameAdSdk();
        if (adManager == null) {
            throw new NullPointerException();
        }
        if (GameConfig.isOpen) {
            int firstCount = GameConfig.startAdFirstCount;
            if (count >= firstCount && (count - firstCount) % GameConfig.startAdInterval == 0
                    && Probability.isLuck(GameConfig.startAdRate)) {
                adManager.showGameEventAd(GameConfig.startAdType);
            }
        }
    }

    public void endGameEvent(int level, int count) {
        AdManager adManager = GameAdSdk();
        if (adManager == null) {
            throw new NullPointerException();
        }
        if (GameConfig.isOpen) {
            // Level 0 ignores the count and relies only on the endAdRate roll.
            if (level == 0) {
                if (Probability.isLuck(GameConfig.endAdRate)) {
                    adManager.showGameEventAd(GameConfig.endAdType);
                }
            } else {
                // Example with endAdFirstCount 2, endAdSecondCount 10 and intervals 3 and 5: count
                // 5 gives (5 - 2) % 3 = 0 and shows endAdFirstType. Count 15 falls to the second
                // band, where (15 - 10) % 5 = 0 shows endAdSecondType. Count 1 also falls to the
                // else branch but fails count >= 10, so nothing shows.
                if (count >= GameConfig.endAdFirstCount && count < GameConfig.endAdSecondCount) {
                    if ((count - GameConfig.endAdFirstCount) % GameConfig.endAdFirstInterval == 0) {
                        adManager.showGameEventAd(GameConfig.endAdFirstType);
                    }
                } else {
                    int secondCount = GameConfig.endAdSecondCount;
                    if (count >= secondCount && (count - secondCount) % GameConfig.endAdSecondInterval == 0) {
                        adManager.showGameEventAd(GameConfig.endAdSecondType);
                    }
                }
            }
        }
    }

    /**
     * This and each method after it calls galleFenAdSdk or galleFenPaySdk without a null check, so
     * each throws NullPointerException if init has not run.
     */
    public void setNativeAdGravity(AD_TYPE type, int offset) {
        galleFenAdSdk.updateNativeAdOffset(type, offset);
    }

    public void showNativeAdView(AD_TYPE type) {
        galleFenAdSdk.showNativeAd(type);
    }

    public void hideAllNativeAdView() {
        galleFenAdSdk.hideNativeAds();
    }

    public void exitApp(CompletionHandler callback) {
        galleFenPaySdk.exitWithCallback(callback);
    }

    public void showBannerAd(String scenario) {
        galleFenAdSdk.showBannerAd(scenario);
    }

    public void hideBannerAd(String scenario) {
        galleFenAdSdk.destroyBannerAd();
    }

    public void showVideoAd(String scenario, CompletionHandler<Integer> callback) {
        galleFenAdSdk.showRewardVideo(callback);
    }

    public void showNativeInsertAd() {
        galleFenAdSdk.onResumeShowAd();
    }

}
