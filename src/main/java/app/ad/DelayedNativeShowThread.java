/*
 * Waits 800 ms off the UI thread, then shows the native insert view on the UI thread with whatever
 * provider the manager holds at that moment. An interrupt during the wait skips the show.
 */
package app.ad;

import com.gallefen.jni.GalleFenSdkManager;

class DelayedNativeShowThread extends Thread {
    final AdManager adManager;
    DelayedNativeShowThread(AdManager adManager){
        this.adManager = adManager;
    }

    @Override
    public void run() {
        try {
            sleep(800);
            if (adManager.nativeInsertAd != null) {
                GalleFenSdkManager.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adManager.nativeInsertAd.show(adManager.adProvider);
                    }
                });

            }
        } catch (InterruptedException e) {

        }
    }
}
