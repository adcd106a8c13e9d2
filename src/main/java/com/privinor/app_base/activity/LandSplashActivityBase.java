/*
 * Runs a full-screen, cutout-aware splash screen that, on Android 6.0 and later, asks for any
 * missing phone-state, storage and location permissions before moving on. When nothing is missing,
 * or after the user answers, it calls fetchSplashAd, which is empty here. If phone state is still
 * denied below Android 10, it calls goMainActivity instead, which starts the activity named by the
 * game_class_name string and finishes the splash. On older releases fetchSplashAd runs straight
 * from onCreate, and the back and home keys are consumed throughout.
 */
package com.privinor.app_base.activity;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.privinor.app_base.R;
import com.calretro.config.SdkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 开屏广告.
 */
public class LandSplashActivityBase extends Activity {

    private static final String TAG = "LandSplashActivity";

    // 申请相关权限
    private static final int REQUEST_PERMISSIONS_CODE = 100;


    // 应用程序标题
    private static final String APP_TITLE = SdkConfig.APP_NAME;
    private static final String APP_DESC = SdkConfig.APP_DESC;

    //需要申请的权限
    private List<String> mNeedRequestPMSList = new ArrayList<>();

    protected static final int FETCH_TIME_OUT = 3000;
    /**
     * Set true at the end of every onResume and false in every onPause; next() reads it.
     */
    private boolean mCanJump = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The cutout mode is written into the window attributes before super.onCreate and
        // setContentView, so on API 28 and above the layout can extend under a short-edge cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//异型屏适配
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
            //Hide the status bar and the navigation bar.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }

        //Android 6.0 以上需要动态申请权限
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            checkAndRequestPermissions();
        } else {
            fetchSplashAd();
        }
    }

    /**
     * Calls goMainActivity only when mCanJump is already true; otherwise it only sets the flag.
     */
    private void next() {
        if (mCanJump) {
            goMainActivity();
        } else {
            mCanJump = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check sees the value left by the previous lifecycle call, before the line below
        // sets it true.
        if (mCanJump) {
            next();
        }
        mCanJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCanJump = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // 屏蔽返回键和Home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 初始化SDK
     */
    public void initSdk() {
        Log.d(TAG, "initSdk");
    }

    /**
     * 申请必要权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermissions() {
        // Phone state is requested only below Android 10; from Android 10 on,
        // hasNecessaryPMSGranted ignores it as well.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // An empty list means every checked permission is already granted, so no system dialog
        // appears and the ad fetch starts at once.
        if (mNeedRequestPMSList.size() == 0) {
            // 开始请求开屏广告
            fetchSplashAd();
        } else {
            String[] temp = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(temp);
            ActivityCompat.requestPermissions(this, temp, REQUEST_PERMISSIONS_CODE);
        }
    }

    /**
     * Empty here, so nothing is fetched and nothing moves on from this screen unless an override
     * does it.
     */
    public void fetchSplashAd() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            // grantResults is not read; the permission state is queried again, so only phone state
            // decides, and storage or location refusals still lead to fetchSplashAd.
            if (hasNecessaryPMSGranted() == false) {
                //如果必要的权限被拒绝，则进入主界面
                goMainActivity();
            } else {
                fetchSplashAd();//获得了全部授权，请求开屏广告
            }
        }
    }

    public void goMainActivity() {

        Intent intent = new Intent();
        // The target is resolved by class name from a string resource within this app's package,
        // and finish() removes the splash so back does not return to it.
        intent.setClassName(this, this.getString(R.string.game_class_name));

        startActivity(intent);
        Log.d(TAG, "goMainActivity");
        finish();
    }

    /**
     * 是否拥有必要的权限
     *
     * @return true：拥有
     */
    private boolean hasNecessaryPMSGranted() {
        // Example: on API 29 this returns true without any check; on API 28 it returns true only
        // when READ_PHONE_STATE is granted.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PERMISSION_GRANTED;
    }
}
