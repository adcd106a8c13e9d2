/*
 * Shows the second native banner view with the provider the manager holds when this runs on the UI
 * thread.
 */
package app.ad;

class ShowNativeBanner2Task implements Runnable {
    final AdManager adManager;
    ShowNativeBanner2Task(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        adManager.nativeBanner2Ad.show(adManager.adProvider);
    }
}
