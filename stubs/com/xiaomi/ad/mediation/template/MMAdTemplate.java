/*
 * Stand-in for the Xiaomi ad mediation SDK (not served here): loads template ads of one position.
 */
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

/**
 * load calls back at once, failing only for a null or empty position id; otherwise it gives one
 * ad.
 */
public class MMAdTemplate {
    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }

    private final String positionId;

    public MMAdTemplate(Context context, String positionId) {
        this.positionId = positionId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, TemplateAdListener listener) {
        MMAdError error = MMAdError.forPosition(positionId);
        if (error != null) {
            listener.onTemplateAdLoadError(error);
        } else {
            listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(positionId, config.getTemplateContainer())));
        }
    }
}
