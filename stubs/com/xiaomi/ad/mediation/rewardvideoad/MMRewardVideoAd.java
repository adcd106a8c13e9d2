/*
 * Stand-in for the Xiaomi ad mediation SDK (not served here): one reward video. showAd plays it
 * as a watched video: shown, complete, reward, closed.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;

/**
 * showAd plays no video: it prints, then at once calls onAdShown, onAdVideoComplete, onAdReward
 * and onAdClosed, in that order.
 */
public class MMRewardVideoAd {
    public interface RewardVideoAdInteractionListener {
        void onAdClosed(MMRewardVideoAd ad);

        void onAdShown(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClicked(MMRewardVideoAd ad);
    }

    private final String positionId;
    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd(String positionId) {
        this.positionId = positionId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        System.out.println("[Mi ad] reward video " + positionId + " watched");
        listener.onAdShown(this);
        listener.onAdVideoComplete(this);
        listener.onAdReward(this, new MMAdReward());
        listener.onAdClosed(this);
    }

    public void destroy() {
        listener = null;
    }
}
