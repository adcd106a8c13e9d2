/*
 * Stand-in for the Xiaomi ad mediation SDK (not served here): loads reward videos of one position.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/**
 * load calls back at once, failing only for a null or empty position id.
 */
public class MMAdRewardVideo {
    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }

    private final String positionId;

    public MMAdRewardVideo(Context context, String positionId) {
        this.positionId = positionId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        MMAdError error = MMAdError.forPosition(positionId);
        if (error != null) {
            listener.onRewardVideoAdLoadError(error);
        } else {
            listener.onRewardVideoAdLoaded(new MMRewardVideoAd(positionId));
        }
    }
}
