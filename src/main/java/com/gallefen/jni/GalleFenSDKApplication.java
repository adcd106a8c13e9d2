/*
 * On startup, loads SdkConfig, initializes the MiCommplatform SDK with the configured app id and
 * key, sets a hidden ActivityThread flag by reflection, and then registers one set of activity
 * lifecycle callbacks. On API 28 and later, all of this happens only when the current process name
 * equals the package name. The callbacks count started activities, stamp leaveAppTime when the
 * count falls to zero, and clear isColdStart on the first resume. On a later start, isHotStart and
 * customCondition combine that state to decide whether to open the splash.
 * canShowHotSplashActivity then blocks another launch until that splash is destroyed.
 */
package com.gallefen.jni;

import app.log.Logger;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.gallefen.activity.SplashHotStartActivity;
import com.calretro.config.SdkConfig;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Runs in every process, but SDK setup and activity tracking happen only where initGalleFenSDK is
 * called. Once set up, it opens SplashHotStartActivity when the app comes back from the
 * background.
 */
public class GalleFenSDKApplication extends GalleFenSDKBaseApplication {
    private static final String TAG = "GalleFenSDKApplication";
    /**
     * Static, so each initMiApp call replaces the single shared instance.
     */
    public static MiAppInfo appInfo;
    /**
     * Set to true by the SDK's onMiSplashEnd callback and never reset in this class.
     */
    public static boolean miSplashEnd;
    /**
     * isHotStart requires this to be true, and this class never sets it, so no hot-start splash
     * opens until the public field is set.
     */
    public boolean hasJumpMainActivity = false;

    private boolean isColdStart = true;
    /**
     * Number of activities between onStart and onStop; isHotStart looks for exactly 1.
     */
    private int activityStartNum = 0;
    /**
     * Wall-clock milliseconds when the started count last reached zero; stays 0 until the app
     * first goes to the background.
     */
    private long leaveAppTime = 0;
    /**
     * Cleared when the splash is launched and set again only when a SplashHotStartActivity is
     * destroyed, so a second return while the splash is alive opens no new one.
     */
    private boolean canShowHotSplashActivity = true;
    private ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityStartNum++;
            isMainActivity(activity);
            // Example: the last activity stops (count 1 to 0, time stamped) and the user returns 5
            // s later. The count goes back to 1 and isColdStart is already false, so with
            // hasJumpMainActivity true and 5000 > 1000 the splash opens. Starting the splash
            // itself raises the count to 2 and is also excluded by the instanceof check.
            if (GalleFenSDKApplication.this.isHotStart()
                    && customCondition()
                    && !(activity instanceof SplashHotStartActivity) && canShowHotSplashActivity) {
                Intent intent = new Intent(activity.getApplicationContext(), SplashHotStartActivity.class);
                activity.startActivity(intent);
                canShowHotSplashActivity = false;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The first resume ends the cold start, so the very first onActivityStarted, which
            // comes before any resume, never counts as hot even though leaveAppTime is still 0.
            if (GalleFenSDKApplication.this.isColdStart) {
                GalleFenSDKApplication.this.isColdStart = false;
            }

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityStartNum--;
            // Only the last stop stamps the time; moving between two activities of the app starts
            // the new one before the old stops, so the count stays above zero.
            if (activityStartNum == 0) {
                leaveAppTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof SplashHotStartActivity) {
                canShowHotSplashActivity = true;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Below API 28 the process check is skipped and initialization runs in every process of
        // the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 仅在主进程中初始化
            String processName = getProcessName(this);
            String packageName = getApplicationInfo().packageName;
            // A null process name, from a missing pid match, makes equals false and leaves that
            // process uninitialized.
            if (packageName.equals(processName)) {
                initGalleFenSDK();
            }
        } else {
            initGalleFenSDK();
        }
    }

    public boolean isHotStart() {
        return (1 == activityStartNum && !isColdStart && hasJumpMainActivity);
    }

    public void isMainActivity(Activity activity) {

    }

    private boolean customCondition() {
        // More than 1000 ms must pass after leaving; a stop and start 400 ms apart gives 400 >
        // 1000 false, so no splash opens.
        return (System.currentTimeMillis() - getLeaveAppTime()) > 1000;
    }

    /**
     * Matches the current pid against the running app processes; returns null for a null context
     * or when no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public void initGalleFenSDK() {
        // Runs before initMiApp, which reads SdkConfig.APP_ID and APP_KEY.
        SdkConfig.initSdkConfig(this);

        initMiApp();

        closeAndroidPDialog();

        // Registered last; onCreate calls this at most once, and another call would add the same
        // callbacks again and double every count.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }
    public long getLeaveAppTime() {
        return leaveAppTime;
    }

    public void initMiApp(){
        appInfo = new MiAppInfo();
        appInfo.setAppId(SdkConfig.APP_ID);
        appInfo.setAppKey(SdkConfig.APP_KEY);

        // onMiSplashEnd only sets the static miSplashEnd flag; finishInitProcess only logs.
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess( List<String> plugins, int initResult) {
                Logger.debug("Init success");
            }

            @Override
            public void onMiSplashEnd() {
                miSplashEnd = true;
            }
        });
    }

    // 通过反射将 mHiddenApiWarningShown 设为 true，跳过隐藏 API 警告弹窗
    private void closeAndroidPDialog(){
        // Any reflection failure is caught and printed, so initGalleFenSDK still goes on to
        // register the callbacks.
        try {
            Class aClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = aClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            // currentActivityThread is static, hence invoke(null); the returned object is the
            // instance whose field gets set.
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
