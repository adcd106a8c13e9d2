/*
 * On startup, loads SdkConfig, creates the shared MiAppInfo, and starts MiCommplatform. It then
 * sets ActivityThread's hidden-API warning flag by reflection and registers lifecycle callbacks.
 * From API 28 up, it does this only in the process whose name matches the package. The callbacks
 * keep activityStartNum as the count of started activities, record leaveAppTime when the count
 * reaches zero, and end the cold start on the first resume. A later onActivityStarted asks
 * isHotStart and customCondition whether the app is returning after more than a second away. If
 * so, it launches the landscape splash and holds canShowHotSplashActivity false until that splash
 * is destroyed.
 */
package com.gallefen.jni;

import app.log.Logger;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.gallefen.activity.LandSplashHotStartActivity;
import com.calretro.config.SdkConfig;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * This mirrors GalleFenSDKApplication but launches LandSplashHotStartActivity. It starts the SDK
 * and does activity tracking only in processes that call initGalleFenSDK.
 */
public class GalleFenSDKLandApplication extends GalleFenSDKBaseApplication {
    private static final String TAG = "GalleFenSDKLandApplication";
    /**
     * Shared by every instance and replaced on each initMiApp call.
     */
    public static MiAppInfo appInfo;
    /**
     * Becomes true when the SDK reports its splash has ended; nothing here resets it.
     */
    public static boolean miSplashEnd;

    /**
     * True until the first onActivityResumed, which keeps the initial launch from counting as hot.
     */
    private boolean isColdStart = true;
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped, so it equals the
     * number of started activities.
     */
    private int activityStartNum = 0;
    /**
     * Milliseconds when the started count last hit zero; 0 before the app has ever been
     * backgrounded.
     */
    private long leaveAppTime = 0;
    /**
     * isHotStart needs this true; the class leaves it false, so the splash stays off until the
     * public field is set.
     */
    public boolean hasJumpMainActivity = false;
    /**
     * Guards against stacking splashes: false from launch until a LandSplashHotStartActivity is
     * destroyed.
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
            // Example: the app was left 3 s ago and one activity starts, making the count 1. With
            // isColdStart false and hasJumpMainActivity true, 3000 > 1000 holds and the splash
            // starts. The splash's own start brings the count to 2 and fails the instanceof test
            // anyway.
            if (GalleFenSDKLandApplication.this.isHotStart()
                    && customCondition()
                    && !(activity instanceof LandSplashHotStartActivity) && canShowHotSplashActivity) {
                Intent intent = new Intent(activity.getApplicationContext(), LandSplashHotStartActivity.class);
                activity.startActivity(intent);
                canShowHotSplashActivity = false;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Only the first resume changes anything; every later resume sees false already.
            if (GalleFenSDKLandApplication.this.isColdStart) {
                GalleFenSDKLandApplication.this.isColdStart = false;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityStartNum--;
            // A transition between the app's own activities starts the next before stopping the
            // previous, so the count does not touch zero and the time is not stamped.
            if (activityStartNum == 0) {
                leaveAppTime = System.currentTimeMillis();
            }

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof LandSplashHotStartActivity) {
                canShowHotSplashActivity = true;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // On versions before API 28 no process check is made, so every process initializes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 仅在主进程中初始化
            String processName = getProcessName(this);
            String packageName = getApplicationInfo().packageName;
            // If getProcessName returns null, equals is false and this process skips
            // initialization.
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
        // Requires more than 1000 ms since leaving; a stop and restart 600 ms apart gives 600 >
        // 1000 false, so no splash.
        return (System.currentTimeMillis() - getLeaveAppTime()) > 1000;
    }

    /**
     * Scans running app processes for the current pid; null context or no match yields null.
     */
    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public void initGalleFenSDK() {
        // Must precede initMiApp, which builds MiAppInfo from SdkConfig.APP_ID and APP_KEY.
        SdkConfig.initSdkConfig(this);

        initMiApp();

        closeAndroidPDialog();

        // Registered after the SDK setup; a repeated call would register the same callbacks twice
        // and double the counting.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }
    public long getLeaveAppTime() {
        return leaveAppTime;
    }

    public void initMiApp() {
        appInfo = new MiAppInfo();
        appInfo.setAppId(SdkConfig.APP_ID);
        appInfo.setAppKey(SdkConfig.APP_KEY);

        // onMiSplashEnd only sets the static flag; finishInitProcess just logs.
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> plugins, int initResult) {
                Logger.debug("Init success");
            }

            @Override
            public void onMiSplashEnd() {
                miSplashEnd = true;
            }
        });
    }

    // 通过反射将 mHiddenApiWarningShown 设为 true，跳过隐藏 API 警告弹窗
    private void closeAndroidPDialog() {
        // Exceptions from the reflective lookup are printed and swallowed, so registration still
        // follows.
        try {
            Class aClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = aClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            // invoke(null) works because currentActivityThread is static; its result is the object
            // whose field is written.
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
