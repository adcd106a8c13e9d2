/*
 * At process start, runs the parent's onCreate, then sets up logging, toasts, SdkConfig, data
 * statistics and the Umeng pre-init in that order. The Umeng preInit reads SdkConfig.UM_APP_ID and
 * CHANNEL_NAME only after initSdkConfig has run.
 */
package com.example.agent_gallefen_mi.application;

import com.gallefen.jni.GalleFenSDKApplication;
import com.calretro.config.SdkConfig;
import com.privinor.app_base.log.LogUtils;
import com.privinor.app_base.manager.GalleFenDataSdk;
import com.privinor.app_base.utils.ToastUtil;
import com.umeng.commonsdk.UMConfigure;

public class GameSDKApplication extends GalleFenSDKApplication {
    private final static String TAG = "GameSDKApplication";

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtils.init(this.getApplicationContext());
        ToastUtil.register(this.getApplicationContext());

        SdkConfig.initSdkConfig(this.getApplicationContext());

        //初始化数据统计
        GalleFenDataSdk.getInstance().init(this);

        //初始化友盟
        UMConfigure.preInit(getApplicationContext(), SdkConfig.UM_APP_ID, SdkConfig.CHANNEL_NAME);
    }
}
