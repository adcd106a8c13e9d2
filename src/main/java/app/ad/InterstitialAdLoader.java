/*
 * Keeps at most one loaded full-screen interstitial from the ad mediation SDK. load asks for one,
 * and its listener stores either the ad or the load error. show hands the stored ad to the
 * caller's listener and requests the next one. destroy releases an ad that has not been shown.
 */
package app.ad;

import com.calretro.config.SdkConfig;
import com.gallefen.jni.GalleFenSdkManager;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.log.Logger;

/**
 * Loads a full-screen interstitial of INSERT_AD_ID and shows it, loading the next one as it shows.
 * A show with nothing loaded tells the listener's onAdRenderFail.
 */
class InterstitialAdLoader {
    private static final int NOT_LOADED = -1;

    private MMFullScreenInterstitialAd ad;
    /**
     * Until a load fails, show reports this placeholder code -1 to the listener. A failed load
     * replaces it with the SDK's error, which then stays until another load fails.
     */
    private MMAdError error = new MMAdError(NOT_LOADED, "interstitial not loaded");

    void load() {
        MMAdFullScreenInterstitial loader = new MMAdFullScreenInterstitial(GalleFenSdkManager.mActivity, SdkConfig.INSERT_AD_ID);
        loader.onCreate();
        loader.load(new MMAdConfig(), new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError adError) {
                Logger.debug("insertAd-onLoadError " + adError);
                error = adError;
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd loaded) {
                ad = loaded;
            }
        });
    }

    void show(MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener listener) {
        MMFullScreenInterstitialAd shown = ad;
        if (shown == null) {
            listener.onAdRenderFail(null, error.errorCode, error.errorMessage);
            return;
        }
        // The field is cleared before showing, so a second show made before the next load
        // completes reports a render failure instead of reusing this ad.
        ad = null;
        shown.setInteractionListener(listener);
        shown.showAd(GalleFenSdkManager.mActivity);
        load();
    }

    void destroy() {
        if (ad != null) {
            ad.onDestroy();
            ad = null;
        }
    }
}
