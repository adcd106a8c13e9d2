/*
 * Handles banner load results. On success it stores the first returned banner in the manager, adds
 * the banner container to the window, then shows the banner with the manager's action listener. On
 * a failure or an empty list it only logs or does nothing.
 */
package app.ad;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import app.log.Logger;

class BannerLoadListener implements MMAdBanner.BannerAdListener{
    final AdManager adManager;
    BannerLoadListener(AdManager adManager){
        this.adManager = adManager;
    }
    @Override
    public void onBannerAdLoadError(MMAdError adError) {
        Logger.debug("errorCode " + adError.toString());
    }

    @Override
    public void onBannerAdLoaded(List<MMBannerAd> ads) {
        if (null != ads && ads.size() > 0) {
            adManager.bannerView = ads.get(0);
            adManager.showBannerView();
            adManager.bannerView.show(adManager.bannerActionListener);
        }
    }
}
