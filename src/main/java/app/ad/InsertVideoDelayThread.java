/*
 * Waits 800 ms, then shows the full-screen interstitial on the UI thread with the manager's
 * interstitial listener. The show is skipped if no interstitial loader exists yet or the wait is
 * interrupted.
 */
package app.ad;

import com.gallefen.jni.GalleFenSdkManager;

class InsertVideoDelayThread extends Thread {
    final AdManager adManager;
    InsertVideoDelayThread(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        try {
            sleep(800);
            GalleFenSdkManager.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adManager.interstitialAd != null) {
                        adManager.interstitialAd.show(adManager.interstitialListener);
                    }
                }
            });
        } catch (InterruptedException e) {
        }
    }
}
