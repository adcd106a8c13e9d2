/*
 * Stand-in for the Xiaomi ad mediation SDK (not served here): loads banner ads of one position.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

/**
 * load calls back at once, failing only for a null or empty position id.
 */
public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }

    private final String positionId;

    public MMAdBanner(Context context, String positionId) {
        this.positionId = positionId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        MMAdError error = MMAdError.forPosition(positionId);
        if (error != null) {
            listener.onBannerAdLoadError(error);
        } else {
            listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(positionId, config.getBannerContainer())));
        }
    }
}
