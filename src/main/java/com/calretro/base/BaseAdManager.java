package com.calretro.base;

import android.view.View;
import android.view.WindowManager;

import com.gallefen.jni.CompletionHandler;

/**
 * What an ad manager holds: the window the ads go on, the params of the last banner, the caller
 * waiting for a reward, and the one ad view on the window, bannerLayout.
 */
public class BaseAdManager {
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public CompletionHandler<Integer> rewardCallback;
    public View bannerLayout;

    /**
     * Takes the ad view off the window, if one is on.
     */
    public void removeAdView() {
        if (bannerLayout != null) {
            windowManager.removeView(bannerLayout);
            bannerLayout = null;
        }
    }
}
