/*
 * Stand-in for the Xiaomi ad mediation SDK (not served here): the settings of an ad request, with
 * the containers that banner and template ads go into.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    private ViewGroup bannerContainer;
    private ViewGroup templateContainer;

    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    /**
     * The stand-in's banners need no activity: the container is enough.
     */
    public void setBannerActivity(Activity activity) {
    }

    public void setTemplateContainer(ViewGroup container) {
        templateContainer = container;
    }

    public ViewGroup getTemplateContainer() {
        return templateContainer;
    }
}
