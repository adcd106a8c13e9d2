/*
 * Stand-in for the Xiaomi ad mediation SDK (not served here): one template ad. showAd puts a plain
 * panel into the request's container; its Dismiss button takes it out.
 */
package com.xiaomi.ad.mediation.template;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
        LinearLayout panel = new LinearLayout(container.getContext());
        panel.setBackgroundColor(Color.rgb(0x6D, 0x4C, 0x41));
        TextView text = new TextView(container.getContext());
        text.setText("Template ad " + positionId);
        text.setTextColor(Color.WHITE);
        panel.addView(text);
        Button dismiss = new Button(container.getContext());
        dismiss.setText("Dismiss");
        dismiss.setOnClickListener(v -> {
            container.removeView(panel);
            listener.onAdDismissed();
        });
        panel.addView(dismiss);
        panel.setOnClickListener(v -> listener.onAdClicked());
        container.addView(panel);
        System.out.println("[Mi ad] template " + positionId + " shown");
        listener.onAdLoaded();
        listener.onAdShow();
    }
}
