/*
 * Stand-in for the Xiaomi ad mediation SDK (not served here): one template ad. showAd puts a plain
 * panel into the request's container (AdPanel); its Dismiss button takes it out.
 */
package com.xiaomi.ad.mediation.template;

import android.graphics.Color;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdPanel;
import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {
    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdRenderFailed();

        void onError(MMAdError error);

        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();
    }

    private final String positionId;
    private final ViewGroup container;

    MMTemplateAd(String positionId, ViewGroup container) {
        this.positionId = positionId;
        this.container = container;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        AdPanel.show(container, "Template ad " + positionId, Color.rgb(0x6D, 0x4C, 0x41), listener::onAdClicked, listener::onAdDismissed);
        listener.onAdLoaded();
        listener.onAdShow();
    }
}
