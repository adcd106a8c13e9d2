/*
 * Fetches the channel's switches once at start-up. init fills the shared static configHeader and
 * openId, posts the app ids, version and openid as form parameters, and on a code-0 answer sets
 * the four static flags from the data object. The post is asynchronous, so the flags keep their
 * earlier values until the answer arrives. AccountManager.login reads configHeader and openId,
 * which stay null until init has run.
 */
package com.privinor.app_base.manager;

import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.calretro.config.SdkConfig;
import com.privinor.app_base.data.ConfigHeader;
import com.privinor.app_base.http.OkHttpClientManager;
import com.privinor.app_base.http.ResultCallback;
import com.privinor.app_base.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The channel's data switches from the game's server. init describes the app (configHeader, with
 * its version name) and the device (openId), posts them to the server's data path, and sets the
 * switches from the answer, {"code":0,"data":{"isOpen":1,...}}. A failed request leaves them as
 * they were: all off at start.
 */
public class GalleFenDataSdk {
    static final String DATA_PATH = "/data";

    public static ConfigHeader configHeader;
    public static String openId;
    public static boolean isOpen;
    public static boolean privacyEnable;
    public static boolean regionEnable;
    public static boolean privacyCloseDisable;

    private static GalleFenDataSdk mInstance;

    /**
     * The instance is created on the first call and kept for the life of the process.
     */
    public static GalleFenDataSdk getInstance() {
        if (mInstance == null) {
            mInstance = new GalleFenDataSdk();
        }
        return mInstance;
    }

    public void init(Application application) {
        configHeader = new ConfigHeader(SdkConfig.GALLEFEN_APP_ID, SdkConfig.GALLEFEN_PLAT_ID);
        try {
            // A missing package info leaves version null, and String.valueOf below then sends it
            // as the text null.
            configHeader.version = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("GalleFenDataSdk: " + e);
        }
        // ANDROID_ID from Settings.Secure serves as openId, both for this post and for the login
        // body.
        openId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);

        Map<String, String> params = new HashMap<>();
        params.put("appid", String.valueOf(configHeader.appid));
        params.put("platid", String.valueOf(configHeader.platid));
        params.put("version", String.valueOf(configHeader.version));
        params.put("openid", String.valueOf(openId));
        OkHttpClientManager.getInstance().postAsyn(SdkConfig.SERVER_URL + DATA_PATH, params, new ResultCallback<String>() {
            @Override
            public void onError(Call request, Exception e) {
                LogUtils.e("GalleFenDataSdk: " + e);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // getInt throws on a missing or non-numeric code, and getJSONObject throws on
                    // a missing data object. Either case lands in the catch and leaves all flags
                    // unchanged, as a non-zero code does.
                    if (json.getInt("code") == 0) {
                        JSONObject data = json.getJSONObject("data");
                        // optInt gives 0 for a missing key, so an absent switch turns its flag
                        // off. For example, {"isOpen":1} sets isOpen and clears the other three
                        // flags.
                        isOpen = data.optInt("isOpen") == 1;
                        privacyEnable = data.optInt("privacyEnable") == 1;
                        regionEnable = data.optInt("regionEnable") == 1;
                        privacyCloseDisable = data.optInt("privacyCloseDisable") == 1;
                    }
                } catch (JSONException e) {
                    LogUtils.e("GalleFenDataSdk: " + e);
                }
            }
        }, null);
    }
}
