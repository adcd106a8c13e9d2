/*
 * Stand-in for the Xiaomi ad mediation SDK (not served here): loads full-screen interstitials of
 * one position.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/**
 * load calls back at once without fetching, failing only for a null or empty position id.
 */
public class MMAdFullScreenInterstitial {
    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }

    private final String positionId;

    public MMAdFullScreenInterstitial(Context context, String positionId) {
        this.positionId = positionId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        MMAdError error = MMAdError.forPosition(positionId);
        if (error != null) {
            listener.onFullScreenInterstitialAdLoadError(error);
        } else {
            listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(positionId));
        }
    }
}
