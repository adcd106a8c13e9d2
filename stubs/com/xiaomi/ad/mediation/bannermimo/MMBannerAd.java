/*
 * Stand-in for the Xiaomi ad mediation SDK (not served here): one banner ad. show puts a plain
 * panel into the request's container (AdPanel); a tap on it is a click, its Dismiss button
 * dismisses it.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdPanel;

public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdDismissed();

        void onAdShow();

        void onAdClicked();

        void onAdRenderFail(int errorCode, String errorMsg);
    }

    private final String positionId;
    private final ViewGroup container;

    MMBannerAd(String positionId, ViewGroup container) {
        this.positionId = positionId;
        this.container = container;
    }

    public void show(AdBannerActionListener listener) {
        AdPanel.show(container, "Banner ad " + positionId, Color.rgb(0x1E, 0x88, 0xE5), listener::onAdClicked, listener::onAdDismissed);
        listener.onAdShow();
    }

    public void destroy() {
        container.removeAllViews();
    }
}
