/*
 * Stand-in for the Xiaomi ad mediation SDK (not served here): one interstitial. showAd plays it
 * as a watched ad: shown, video complete, closed.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

/**
 * showAd displays nothing: it prints a line, then calls onAdShown, onAdVideoComplete and
 * onAdClosed at once, in that order.
 */
public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMsg);
    }

    private final String positionId;
    private FullScreenInterstitialAdInteractionListener listener;

    MMFullScreenInterstitialAd(String positionId) {
        this.positionId = positionId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        System.out.println("[Mi ad] interstitial " + positionId + " shown and closed");
        listener.onAdShown(this);
        listener.onAdVideoComplete(this);
        listener.onAdClosed(this);
    }

    public void onDestroy() {
        listener = null;
    }
}
