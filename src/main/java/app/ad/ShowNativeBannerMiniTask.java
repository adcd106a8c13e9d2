/*
 * Shows the mini native banner view with the provider the manager holds when this task runs on the
 * UI thread.
 */
package app.ad;

class ShowNativeBannerMiniTask implements Runnable {

    final AdManager adManager;
    ShowNativeBannerMiniTask(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        adManager.nativeBannerMiniAd.show(adManager.adProvider);
    }
}
