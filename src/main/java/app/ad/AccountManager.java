/*
 * Starts the player's session. login builds a request from the SDK ids and the device, stores the
 * login address in GameConfig's static loginUrl, and starts a login thread and a config thread
 * that share one GameConfig instance. exit and exitWithCallback finish the activity that
 * GalleFenSdkManager holds.
 */
package app.ad;

import android.os.Build;

import com.calretro.config.SdkConfig;
import com.gallefen.jni.CompletionHandler;
import com.gallefen.jni.GalleFenSdkManager;
import com.privinor.app_base.data.LoginBody;
import com.privinor.app_base.data.LoginHeader;
import com.privinor.app_base.data.UrlData;
import com.privinor.app_base.manager.GalleFenDataSdk;
import com.privinor.app_base.utils.Utils;

import app.log.Logger;

/**
 * The player's account with the game's server. login posts this app and device and fetches the
 * remote config, each on its own thread; exit ends the game activity.
 */
public class AccountManager {
    static final String LOGIN_PATH = "/login";
    static final String CONFIG_PATH = "/config";
    static final String DEVICE_TYPE = "android";

    final GameConfig gameConfig = new GameConfig();

    public void login() {
        UrlData urlData = new UrlData();
        urlData.header = new LoginHeader(SdkConfig.GALLEFEN_APP_ID, SdkConfig.GALLEFEN_PLAT_ID, SdkConfig.GALLEFEN_SECRET);
        urlData.body = new LoginBody(DEVICE_TYPE, GalleFenDataSdk.openId, Build.BRAND, Build.MODEL);
        // This is set before the login thread starts, because that thread is handed only
        // gameConfig and urlData.
        GameConfig.loginUrl = SdkConfig.SERVER_URL + LOGIN_PATH;
        new LoginRequestThread(gameConfig, urlData).start();
        try {
            // Any exception while building the query is logged and skips only the config request,
            // since the login thread is already running.
            String query = Utils.parseURLPair(GalleFenDataSdk.configHeader);
            new ConfigRequestThread(gameConfig, SdkConfig.SERVER_URL + CONFIG_PATH + "?" + query).start();
        } catch (Exception e) {
            Logger.info("gallefen config query failed: " + e);
        }
    }

    public void exit() {
        GalleFenSdkManager.mActivity.finish();
    }

    public void exitWithCallback(CompletionHandler callback) {
        // The callback is told before the activity finishes.
        callback.complete();
        exit();
    }
}
