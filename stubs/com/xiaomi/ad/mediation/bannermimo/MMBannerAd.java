/*
 * Stand-in for the Xiaomi ad mediation SDK (not served here): one banner ad. show puts a plain
 * panel into the request's container; a tap on it is a click, a tap on its Dismiss button
 * dismisses it.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
        LinearLayout panel = new LinearLayout(container.getContext());
        panel.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        TextView text = new TextView(container.getContext());
        text.setText("Banner ad " + positionId);
        text.setTextColor(Color.WHITE);
        panel.addView(text);
        Button dismiss = new Button(container.getContext());
        dismiss.setText("Dismiss");
        dismiss.setOnClickListener(v -> listener.onAdDismissed());
        panel.addView(dismiss);
        panel.setOnClickListener(v -> listener.onAdClicked());
        container.addView(panel);
        System.out.println("[Mi ad] banner " + positionId + " shown");
        listener.onAdShow();
    }

    public void destroy() {
        container.removeAllViews();
    }
}
