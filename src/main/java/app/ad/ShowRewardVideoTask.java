/*
 * Shows the loaded reward video with the manager's reward listener. That listener reports to
 * whichever rewardCallback is set when the reward or error arrives.
 */
package app.ad;

import app.log.Logger;

class ShowRewardVideoTask implements Runnable {
    final AdManager adManager;
    ShowRewardVideoTask(AdManager adManager) {
        this.adManager = adManager;
    }
    @Override
    public void run() {
        Logger.debug("showVideoAd");
        adManager.rewardVideoAd.show(adManager.rewardVideoListener);
    }
}
