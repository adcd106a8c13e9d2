package com.privinor.app_base.manager;

import android.app.Activity;

import com.privinor.app_base.jni.CompletionHandler;
import com.privinor.app_base.jni.JniApi;
import com.privinor.app_base.jni.JsbApi;
import com.privinor.app_base.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The native side of the game bridge. init makes this manager JsbApi's handler: each message the
 * game sends, {"method": NAME, ...}, calls the hook of that name, which a channel's manager
 * overrides. Results go back to the game through JniApi.doSomething, with status VIDEO_RESULT for
 * a video and NATIVE_RESULT for a native ad.
 */
public class RDAppManager implements CompletionHandler<String> {
    public static final int VIDEO_RESULT = 1;
    public static final int NATIVE_RESULT = 2;

    public Activity mActivity;

    public void init(Activity act) {
        mActivity = act;
        JsbApi.callBackHandler = this;
    }

    /**
     * One message from the game. One that is not JSON, or names no hook, is logged and dropped.
     */
    @Override
    public void complete(String msg) {
        JSONObject value;
        String method;
        try {
            value = new JSONObject(msg);
            method = value.getString("method");
        } catch (JSONException e) {
            LogUtils.e("not a game message: " + msg);
            return;
        }
        switch (method) {
            case "showVideo":
                showVideo();
                break;
            case "showNativeInsertAd":
                showNativeInsertAd(value);
                break;
            case "showNativeBanner":
                showNativeBanner(value);
                break;
            case "hideNativeBanner":
                hideNativeBanner(value);
                break;
            case "clickNaticeAd":
                clickNaticeAd();
                break;
            case "openPrivacyPolicy":
                openPrivacyPolicy();
                break;
            case "startGameEvent":
                startGameEvent(value.optInt("index"));
                break;
            case "endGameEvent":
                endGameEvent(value.optInt("index"));
                break;
            case "finishGameVideo":
                finishGameVideo(value.optInt("index"));
                break;
            default:
                LogUtils.e("no hook for game message: " + msg);
        }
    }

    public static void pushVideoResult(String result) {
        JniApi.doSomething(VIDEO_RESULT, result);
    }

    public static void pushNativeResult(String result) {
        JniApi.doSomething(NATIVE_RESULT, result);
    }

    public void showVideo() {
    }

    public void showNativeInsertAd(JSONObject value) {
    }

    public void showNativeBanner(JSONObject value) {
    }

    public void hideNativeBanner(JSONObject value) {
    }

    public void clickNaticeAd() {
    }

    public void openPrivacyPolicy() {
    }

    public void startGameEvent(int index) {
    }

    public void endGameEvent(int index) {
    }

    public void finishGameVideo(int index) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
