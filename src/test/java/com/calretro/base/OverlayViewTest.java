/*
 * A test checks that OverlayView.removeView detaches its view from its ViewManager exactly once
 * and clears the view reference.
 */
package com.calretro.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OverlayViewTest {
    /** removeView takes the view off its ViewManager once; a second call does nothing. */
    @Test
    public void removesOnce() {
        Context ctx = RuntimeEnvironment.getApplication();
        int[] n = {0};
        // This subclass counts calls to removeView, so a second real removal would show up as 2.
        FrameLayout parent = new FrameLayout(ctx) {
            @Override
            public void removeView(View v) {
                n[0]++;
                super.removeView(v);
            }
        };
        View v = new View(ctx);
        parent.addView(v);
        OverlayView o = new OverlayView() {
        };
        o.viewManager = parent;
        o.view = v;
        o.removeView();
        // The second call must not reach the parent again, since o.view is null after the first.
        o.removeView();
        assertTrue(n[0] == 1 && parent.getChildCount() == 0 && o.view == null);
    }
}
