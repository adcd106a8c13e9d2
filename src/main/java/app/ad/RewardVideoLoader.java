/*
 * Holds one reward video from the ad mediation SDK. load stores the loaded ad or the load error
 * through its listener, show attaches the caller's listener to the stored ad and plays it, and
 * destroy releases it.
 */
package app.ad;

import com.calretro.config.SdkConfig;
import com.gallefen.jni.GalleFenSdkManager;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import app.log.Logger;

/**
 * Loads one reward video of VIDEO_AD_ID and shows it. A show with nothing loaded tells the
 * listener's onAdError.
 */
class RewardVideoLoader {
    private static final int NOT_LOADED = -1;

    private MMRewardVideoAd ad;
    /**
     * show reports this until a load fails, and the latest load error after that.
     */
    private MMAdError error = new MMAdError(NOT_LOADED, "video not loaded");

    void load() {
        MMAdRewardVideo loader = new MMAdRewardVideo(GalleFenSdkManager.mActivity, SdkConfig.VIDEO_AD_ID);
        loader.onCreate();
        loader.load(new MMAdConfig(), new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError adError) {
                Logger.debug("video-onLoadError " + adError);
                error = adError;
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd loaded) {
                ad = loaded;
            }
        });
    }

    void show(MMRewardVideoAd.RewardVideoAdInteractionListener listener) {
        if (ad == null) {
            listener.onAdError(null, error);
            return;
        }
        // Unlike the interstitial, the ad stays stored after showing and no new load starts here,
        // so a fresh video needs another call to load.
        ad.setInteractionListener(listener);
        ad.showAd(GalleFenSdkManager.mActivity);
    }

    void destroy() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }
}
