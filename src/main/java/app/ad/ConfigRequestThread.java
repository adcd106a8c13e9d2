/*
 * Fetches remote ad settings by GET, with up to three attempts one second apart, and copies them
 * into GameConfig's static fields. Only a response with code 0 is used. Its data object is kept in
 * cachedJson and supplies the video unlock start and interval that checkLevelVideo reads. Any
 * parse error, including a missing key, is logged and leaves the later assignments undone.
 */
package app.ad;

import com.privinor.app_base.http.JHttpUtils;

import org.json.JSONObject;

import app.log.Logger;

class ConfigRequestThread extends Thread {
    final GameConfig gameConfig;
    final String url;
    ConfigRequestThread(GameConfig gameConfig, String url) {
        this.gameConfig = gameConfig;
        this.url = url;
    }

    @Override
    public void run() {
        int retry = 3;
        String result = null;
        // retry-- > 0 tests the value before decrementing, so the body runs at most three times. A
        // sleep and a retry log still follow the third failure.
        while (retry-- > 0) {
            result = JHttpUtils.http_Get(url);

            if (null != result) {
                break;
            }

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Logger.info("gallefen login retry");
        }
        if(null != result){
            try {
                JSONObject json = new JSONObject(result);
                int code = json.getInt("code");
                if(code == 0){
                    gameConfig.cachedJson = json.getJSONObject("data");
                    // Both flags must be 1. This only ever sets isOpen to true and never resets it.
                    if (1 == gameConfig.cachedJson.getInt("switch") && 1 == gameConfig.cachedJson.getInt("tickSwProtErrOnoff"))
                    {
                        GameConfig.isOpen = true;
                    }
                    GameConfig.videoUnlockLevelStart = gameConfig.cachedJson.getInt("videoUnlockLevStart");
                    GameConfig.videoUnlockDuration = gameConfig.cachedJson.getInt("videoUnlockDura");
                }

            }catch (Exception e){
                Logger.info("gallefen config error:" + e);
            }

        }
    }
}
