/*
 * Part of the Xiaomi ad mediation stand-in (the SDK is not served here): the plain panel a banner
 * or template ad shows in its container, its text on a solid colour, with a Dismiss button that
 * takes it out.
 */
package com.xiaomi.ad.mediation;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdPanel {
    public static void show(ViewGroup container, String title, int color, Runnable click, Runnable dismiss) {
        LinearLayout panel = new LinearLayout(container.getContext());
        panel.setBackgroundColor(color);
        TextView text = new TextView(container.getContext());
        text.setText(title);
        text.setTextColor(Color.WHITE);
        panel.addView(text);
        Button close = new Button(container.getContext());
        close.setText("Dismiss");
        close.setOnClickListener(v -> {
            container.removeView(panel);
            dismiss.run();
        });
        panel.addView(close);
        panel.setOnClickListener(v -> click.run());
        container.addView(panel);
        System.out.println("[Mi ad] " + title + " shown");
    }
}
