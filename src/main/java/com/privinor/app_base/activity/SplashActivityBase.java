/*
 * Runs the full-screen launch screen, which settles a privacy step and then a permission step
 * before handing over to the game. After an 800 ms delay it either starts PrivacyActivity for a
 * result, or marks privacy as agreed and calls init. A returned StartGame extra then decides
 * between init and ending the process. init asks for missing phone-state, storage and location
 * permissions on Android 6.0 and later, then calls fetchSplashAd, which is empty here, or
 * goMainActivity when phone state is still denied below Android 10.
 */
package com.privinor.app_base.activity;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.privinor.app_base.R;
import com.calretro.config.SdkConfig;
import com.privinor.app_base.log.LogUtils;
import com.privinor.app_base.manager.GalleFenDataSdk;
import com.privinor.app_base.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class SplashActivityBase extends Activity {

    private static final String TAG = "SplashActivity";

    // 申请相关权限
    private static final int REQUEST_PERMISSIONS_CODE = 100;

    // 隐私协议页面请求码
    private final static int REQUEST_PRIVACY_CODE = 101;


    // 应用程序标题
    private static final String APP_TITLE = SdkConfig.APP_NAME;
    private static final String APP_DESC = SdkConfig.APP_DESC;

    //需要申请的权限
    protected List<String> mNeedRequestPMSList = new ArrayList<>();


    protected FrameLayout mSplashContainer;

    protected static final int FETCH_TIME_OUT = 3000;
    private boolean mCanJump = false;
    /**
     * Copy of the saved isPrivacyOk preference, taken in onCreate before the delayed check reads
     * it.
     */
    private boolean isPrivacyOk = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//异型屏适配
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        mSplashContainer = findViewById(R.id.splash_container);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
            //Hide the status bar and the navigation bar.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
        isPrivacyOk = SharePreferenceUtil.getNewInstance(SplashActivityBase.this).getBoolean("isPrivacyOk", false);


        // 延迟判断是否需要显示隐私协议页面
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivityBase.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The GalleFenDataSdk flags are read when the delay ends, not when
                        // onCreate runs.
                        LogUtils.d("============="+ GalleFenDataSdk.privacyEnable+GalleFenDataSdk.regionEnable);

                        // Example: not yet agreed, PRIVATE_FILE non-empty, privacyEnable true and
                        // regionEnable false opens the privacy page; with both flags true, or with
                        // an empty PRIVATE_FILE, the page is skipped.
                        if (!isPrivacyOk && !SdkConfig.PRIVATE_FILE.isEmpty()) {

                            if (!GalleFenDataSdk.privacyEnable ||
                                    !GalleFenDataSdk.regionEnable) {

                                goPrivacyActivity();
                                return;
                            }


                        }
                        // Every path that reaches here records privacy as agreed, including those
                        // where no page was shown, so later launches skip the page.
                        SharePreferenceUtil.getNewInstance(getApplicationContext()).save("isPrivacyOk", true);
                        init();

                    }
                });
            }
        }, 800);
    }

    public void goPrivacyActivity() {
        Intent intent = new Intent(SplashActivityBase.this, PrivacyActivity.class);
        // init is not called until onActivityResult receives this request code.
        startActivityForResult(intent, REQUEST_PRIVACY_CODE);
        LogUtils.d("goPrivacyActivity");
    }

    //判断是否需要申请权限
    public void init() {
        //Android 6.0 以上需要动态申请权限
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            checkAndRequestPermissions();
        } else {
            fetchSplashAd();
        }
    }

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
     * 申请必要权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermissions() {
        LogUtils.d("checkAndRequestPermissions");
        // Phone state is asked for only below Android 10, matching hasNecessaryPMSGranted, which
        // ignores it from Android 10 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PERMISSION_GRANTED) {
                mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
            }
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // An empty list means every checked permission is granted, so the flow goes straight to
        // fetchSplashAd without a system dialog.
        if (mNeedRequestPMSList.size() == 0) {
            LogUtils.d("checkAndRequestPermissions====0");
            // 开始请求开屏广告
            fetchSplashAd();
        } else {
            String[] temp = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(temp);
            ActivityCompat.requestPermissions(this, temp, REQUEST_PERMISSIONS_CODE);
        }
    }

    /**
     * Empty here; without an override nothing moves on from this screen after the permission step
     * succeeds.
     */
    protected void fetchSplashAd() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not read; only a fresh phone-state check decides, so refusing storage or
        // location still leads to fetchSplashAd.
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            if (hasNecessaryPMSGranted() == false) {
                //如果必要的权限被拒绝，则进入主界面
                goMainActivity();
            } else {
                fetchSplashAd();//获得了全部授权，请求开屏广告
            }
        }
    }

    public void goMainActivity() {
        LogUtils.d("goMainActivity==主界面===========");
        Intent intent = new Intent();
        // The game activity is resolved by class name from a string resource, and finish() removes
        // the splash so back does not return to it.
        intent.setClassName(this, this.getString(R.string.game_class_name));
        startActivity(intent);
        LogUtils.d("goMainActivity");
        finish();
    }

    /**
     * 是否拥有必要的权限
     *
     * @return true：拥有
     */
    private boolean hasNecessaryPMSGranted() {
        // Example: on API 29 this is true without any check; on API 28 it is true only when
        // READ_PHONE_STATE is granted.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PERMISSION_GRANTED;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PRIVACY_CODE) {
            // Only the request code is checked; PrivacyActivity passes 101 as the result code,
            // which is not read here.
            if (data != null) {
                // A StartGame extra that is absent from the extras reads as false and leads to the
                // exit branch.
                boolean startGame = data.getExtras().getBoolean("StartGame");
                if (startGame) {
                    init();
                } else {
                    // finish() followed by System.exit(0) ends the whole process, not only this
                    // screen.
                    finish();
                    System.exit(0);
                }
            } else {
                // A result with no data is treated like agreement and continues with init.
                init();
            }
        }
    }

    /**
     * Only logs; nothing in this class calls it.
     */
    protected void adClick() {
        LogUtils.d("点击开屏广告成功点击上传");
    }
}
