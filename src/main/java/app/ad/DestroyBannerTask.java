/*
 * On the UI thread, removes the window ad view and destroys the current banner. Nothing happens
 * when no banner has loaded.
 */
package app.ad;

class DestroyBannerTask implements Runnable {
    final AdManager adManager;
    DestroyBannerTask(AdManager adManager){
        this.adManager = adManager;
    }
    @Override
    public void run() {
        if (null != adManager.bannerView) {
            adManager.removeAdView();
            adManager.bannerView.destroy();
        }
    }
}
