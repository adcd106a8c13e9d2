/*
 * Shows the native banner view with the manager's current provider, after being posted to the UI
 * thread.
 */
package app.ad;

class ShowNativeBannerTask implements Runnable {
    final AdManager adManager;
    ShowNativeBannerTask(AdManager adManager) {
        this.adManager = adManager;
    }
    @Override
    public void run() {
        adManager.nativeBannerAd.show(adManager.adProvider);
    }
}
