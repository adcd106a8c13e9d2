/*
 * Game-facing singleton that takes calls through the RDAppManager base class and forwards most of
 * them to GalleFenSdkManager, while also running a Xiaomi template ad of its own. init must come
 * first, because it creates mAdTemplate and finds mContainer, which loadTemplate uses. The
 * template path runs loadTemplate, then the load callback stores the first ad in mTemplateAd and
 * calls showTemplate. showNativeInsertAd picks a game event or an ad by the "type" in its JSON,
 * and the ad choices depend on GalleFenDataSdk.isOpen.
 */
package com.example.agent_gallefen_mi.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.privinor.app_base.activity.PrivacyActivity;
import com.gallefen.jni.CompletionHandler;
import com.gallefen.jni.GalleFenSdkManager;
import com.calretro.config.AD_TYPE;
import com.calretro.config.SdkConfig;
import com.privinor.app_base.log.LogUtils;
import com.privinor.app_base.manager.GalleFenDataSdk;
import com.privinor.app_base.manager.RDAppManager;
import com.privinor.app_base.utils.Probability;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

import org.json.JSONObject;

/**
 * Singleton that routes RDAppManager calls to GalleFenSdkManager and to its own template ad.
 */
public class GameSdkManager extends RDAppManager {
    /**
     * Set in init and used by every loadTemplate call.
     */
    private MMAdTemplate mAdTemplate;
    /**
     * Holds the first ad from the latest successful load; each new load replaces it.
     */
    private MMTemplateAd mTemplateAd;

    /**
     * View the template ad is drawn into; loadTemplate also pads it.
     */
    private  ViewGroup mContainer;
    private static String TAG = "JsbApi";
    private static GameSdkManager mInstance;

    /**
     * Created on the first call, and the same object is returned afterwards.
     */
    public static GameSdkManager getInstance() {
        if (mInstance == null) {
            mInstance = new GameSdkManager();
        }
        return mInstance;
    }

    @Override
    public void init(Activity act) {
        super.init(act);
        GalleFenSdkManager.getInstance().init(act);
        mAdTemplate= new MMAdTemplate(mActivity, SdkConfig.TEMPLATE_AD_ID);
        mAdTemplate.onCreate();
        // The container id is found by its resource name at runtime; getIdentifier gives 0 when no
        // resource has that name.
        int id = mActivity.getResources().getIdentifier("template_container", "id", mActivity.getPackageName());
        mContainer = mActivity.getWindow().findViewById(id);
    }

    @Override
    public void showVideo() {
        // The Integer result from the video ad is pushed back as its decimal string, so 1 becomes
        // "1"; the other two callbacks do nothing.
        GalleFenSdkManager.getInstance().showVideoAd("100", new CompletionHandler<Integer>() {
            @Override
            public void complete(Integer result) {
                RDAppManager.pushVideoResult(result.toString());
            }

            @Override
            public void complete() {

            }

            @Override
            public void setProgressData(Integer value) {

            }
        });
    }

    //初始化模板广告
    public void loadTemplate() {
        // Loading is posted to the UI thread because it changes the container view's padding and
        // attaches the view to the ad config.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MMAdConfig adConfig = new MMAdConfig();
                // Requests a 1080 wide by 1920 high image.
                adConfig.imageHeight =1920;
                adConfig.imageWidth =1080;

                // 设置广告留白
                mContainer.setPadding(50, 50,50,50);

                adConfig.setTemplateContainer(mContainer);

                mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
                    @Override
                    public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                        // Only the first ad of the list is kept; a null or empty list just logs.
                        if (list != null && !list.isEmpty()) {
                            mTemplateAd = list.get(0);
                            showTemplate();
                        }else{
                            LogUtils.d("加载错误");
                        }
                    }

                    @Override
                    public void onTemplateAdLoadError(MMAdError error) {
                        //模板广告请求失败
                        LogUtils.d("模板广告失败" + error.errorMessage);
                    }
                });
            }
        });
    }

    //展示模板广告
    public void showTemplate() {
        // mTemplateAd has to be set by a successful load first. Every interaction callback is left
        // empty.
        mTemplateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdRenderFailed() {

            }

            @Override
            public void onError(MMAdError error) {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdDismissed() {

            }

            @Override
            public void onAdLoaded() {

            }
        });
    }

    @Override
    public void showNativeInsertAd(JSONObject value) {
        super.showNativeInsertAd(value);

        // value must hold a "param" object, since optJSONObject gives null when it is missing. A
        // missing "type" reads as 0 and falls to the last branch.
        JSONObject param = value.optJSONObject("param");
        int type = param.optInt("type", 0);
        // Type 1 sends endGameEvent(100) and type 2 sends startGameEvent(100), with no ad shown;
        // the base showNativeInsertAd has already run either way.
        if (type == 1) {
            //游戏结束
            endGameEvent(100);
        } else if (type == 2) {
            //开始关卡
            startGameEvent(100);
        } else if (type == 3) {
            // Here isOpen is checked before the roll; in the last branch the roll comes first, but
            // both show nothing while isOpen is false.
            if (GalleFenDataSdk.isOpen) {
                // When isLuck(80.0) returns true the template ad is loaded; otherwise
                // GalleFenSdkManager shows its native insert.
                if (Probability.isLuck(80.0)) {
                    loadTemplate();
                } else {
                    GalleFenSdkManager.getInstance().showNativeInsertAd();
                }
            }
        } else {
            // For any other type, both the template and the native insert need isOpen as well.
            if (Probability.isLuck(80.0)) {
                if (GalleFenDataSdk.isOpen) {
                    loadTemplate();
                }
            } else if (GalleFenDataSdk.isOpen) {
                GalleFenSdkManager.getInstance().showNativeInsertAd();
            }
        }
    }

    @Override
    public void showNativeBanner(JSONObject value) {
        super.showNativeBanner(value);
        // A missing "nativeType" counts as 1, the small banner; every other value selects
        // NATIVE_BIG.
        int nativeType = value.optInt("nativeType", 1);

        AD_TYPE nativeAdType;
        LogUtils.d("showNativeBanner===" + nativeType);
        if (nativeType == 1) {
            nativeAdType = AD_TYPE.NATIVE_BANNER;
        } else {
            nativeAdType = AD_TYPE.NATIVE_BIG;
        }

        // While isOpen is false, a plain banner is shown instead, and the method returns before
        // any native result is pushed.
        if (!GalleFenDataSdk.isOpen) {
            GalleFenSdkManager.getInstance().showBannerAd("");
            return;
        }

        // nativeAdType is always one of these two values, so one of the two showNativeAdView calls
        // always runs.
        if (nativeAdType == AD_TYPE.NATIVE_BIG) {
            GalleFenSdkManager.getInstance().showNativeAdView(AD_TYPE.NATIVE_BIG);
        } else if (nativeAdType == AD_TYPE.NATIVE_BANNER) {
            GalleFenSdkManager.getInstance().showNativeAdView(AD_TYPE.NATIVE_BANNER);
        }

        //直接推送成功
        RDAppManager.pushNativeResult("0");
    }

    @Override
    public void hideNativeBanner(JSONObject value) {
        super.hideNativeBanner(value);

        //1、隐藏所有原生广告
        GalleFenSdkManager.getInstance().hideAllNativeAdView();

        //2、隐藏banner广告
        GalleFenSdkManager.getInstance().hideBannerAd("100");
    }

    @Override
    public void clickNaticeAd() {
        super.clickNaticeAd();

        //原生广告被点击，调用该方法
        GalleFenSdkManager.getInstance().onClickViewAdBtn();
    }

    @Override
    public void openPrivacyPolicy() {
        // TAG is "JsbApi", so the log line starts with that text.
        LogUtils.d(TAG + "showAppPrivacy:");

        // Starts the privacy screen from GalleFenSdkManager.mActivity, not from this class's
        // mActivity.
        Intent intent = new Intent(GalleFenSdkManager.mActivity, PrivacyActivity.class);
        GalleFenSdkManager.mActivity.startActivity(intent);
    }
    @Override
    public void startGameEvent(int index) {

        LogUtils.d("startGameEvent:");
        // index is forwarded unchanged, though the log line leaves it out.
        GalleFenSdkManager.getInstance().startGameEvent(index);
    }

    @Override
    public void endGameEvent(int index) {
        LogUtils.d("endGameEvent:"+index);
        // The first argument is always 1; index passes through as the second.
        GalleFenSdkManager.getInstance().endGameEvent(1, index);
    }

    @Override
    public void finishGameVideo(int index) {
        LogUtils.d("finishGameVideo:"+index);
        // index is forwarded unchanged.
        GalleFenSdkManager.getInstance().finishGameVideo(index);
    }


    @Override
    public void onStart() {
        // Each lifecycle hook runs the base class first, then forwards to GalleFenSdkManager.
        super.onStart();
        GalleFenSdkManager.getInstance().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        GalleFenSdkManager.getInstance().onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        GalleFenSdkManager.getInstance().onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        GalleFenSdkManager.getInstance().onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GalleFenSdkManager.getInstance().onDestroy();
    }
}
