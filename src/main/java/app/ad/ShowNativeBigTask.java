/*
 * Shows the big native view with the manager's current provider, after being posted to the UI
 * thread.
 */
package app.ad;

class ShowNativeBigTask implements Runnable {
    final AdManager adManager;
    ShowNativeBigTask(AdManager adManager) {
        this.adManager = adManager;
    }
    @Override
    public void run() {
        adManager.nativeBigAd.show(adManager.adProvider);
    }
}
