/*
 * Refreshes the native insert view. AdManager posts it to the UI thread only when that view
 * exists.
 */
package app.ad;

class NativeInsertRefreshTask implements Runnable {
    final AdManager adManager;
    NativeInsertRefreshTask(AdManager adManager) {
        this.adManager = adManager;
    }
    @Override
    public void run() {
        adManager.nativeInsertAd.refresh();
    }
}
