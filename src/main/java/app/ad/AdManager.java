/*
 * Runs the game's ads from one manager: native views inflated from layout resources, a bottom
 * banner added through the WindowManager, a full-screen interstitial and a reward video.
 * initNativeAds must run first, because it sets windowManager and the five NativeAdView fields
 * that many methods dereference without checks. It also starts the interstitial and reward loads
 * half a second later. Show requests reach the UI thread through GalleFenSdkManager.mActivity,
 * often through small Runnable or Thread helpers that read this class's package-private fields.
 * The native, insert and interstitial listeners call back into showNativeAd with
 * currentNativeType, and GameConfig.isOpen gates the probability-driven extras.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.gallefen.ad.NativeAdView;
import com.gallefen.jni.CompletionHandler;
import com.gallefen.jni.GalleFenSdkManager;
import com.calretro.base.BaseAdManager;
import com.calretro.config.AD_TYPE;
import com.calretro.config.SdkConfig;
import com.privinor.app_base.utils.Probability;
import com.privinor.app_base.utils.SharePreferenceUtil;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import app.callback.AdCallback;
import app.callback.RewardCloseListener;
import app.log.Logger;
import provider.AdProviderFactory;

/**
 * windowManager, layoutParams, bannerLayout, rewardCallback and removeAdView are not declared here
 * and come from BaseAdManager.
 */
public class AdManager extends BaseAdManager {
    /**
     * BannerLoadListener sets this to the first banner of a load. It is destroyed before each new
     * load, in destroyAds and in DestroyBannerTask.
     */
    MMBannerAd bannerView;
    private MMAdBanner bannerAd;
    /**
     * Replaced on each loadInsertAd or showNativeAd call. The delayed show tasks read it when they
     * run, so a newer call can change the provider that a pending task uses.
     */
    NativeAdProvider adProvider;
    /**
     * Created fresh by each loadBannerAd. showBannerView adds it to the window only once a load
     * has created it.
     */
    private FrameLayout bannerContainer;

    /**
     * Builds the five native views. Their sizes convert dp values from SdkConfig to pixels, so a
     * 100 dp height at a display density of 3.0 becomes 300 px.
     */
    public void initNativeAds(Activity activity){
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        int bigResId = activity.getResources().getIdentifier("native_big_ad", "layout", activity.getPackageName());
        ViewGroup nativeBigView = (ViewGroup) LayoutInflater.from(activity).inflate(bigResId, null);
        int bigHeight =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SdkConfig.NATIVE_BIG_AD_HEIGHT, activity.getResources().getDisplayMetrics());
        nativeBigAd = new NativeAdView(activity, nativeBigView, AD_TYPE.NATIVE_BIG, ViewGroup.LayoutParams.MATCH_PARENT, bigHeight, nativeAdListener);

        int miniResId = activity.getResources().getIdentifier("native_banner_ad_mini", "layout", activity.getPackageName());
        ViewGroup nativeBannerMiniView = (ViewGroup) LayoutInflater.from(activity).inflate(miniResId, null);
        int miniWidth =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SdkConfig.NATIVE_BANNER_AD_MINI_WIDTH, activity.getResources().getDisplayMetrics());
        int miniHeight =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SdkConfig.NATIVE_BANNER_AD_MINI_HEIGHT, activity.getResources().getDisplayMetrics());
        nativeBannerMiniAd = new NativeAdView(activity, nativeBannerMiniView, AD_TYPE.NATIVE_BIG,  miniWidth, miniHeight, nativeAdListener);

        int bannerResId = activity.getResources().getIdentifier("native_banner_ad", "layout", activity.getPackageName());
        ViewGroup nativeBannerView = (ViewGroup) LayoutInflater.from(activity).inflate(bannerResId, null);
        int bannerHeight =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SdkConfig.NATIVE_BANNER_AD_HEIGHT, activity.getResources().getDisplayMetrics());
        nativeBannerAd = new NativeAdView(activity, nativeBannerView, AD_TYPE.NATIVE_BANNER, ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight, nativeAdListener);

        int banner2ResId = activity.getResources().getIdentifier("native_banner_ad_two", "layout", activity.getPackageName());
        ViewGroup nativeBanner2View = (ViewGroup) LayoutInflater.from(activity).inflate(banner2ResId, null);
        int banner2Width =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SdkConfig.NATIVE_BANNER_TWO_AD_WIDTH, activity.getResources().getDisplayMetrics());
        int banner2Height =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SdkConfig.NATIVE_BANNER_TWO_AD_HEIGHT, activity.getResources().getDisplayMetrics());
        nativeBanner2Ad = new NativeAdView(activity, nativeBanner2View, AD_TYPE.NATIVE_BANNER,  banner2Width, banner2Height, nativeAdListener);

        int insertResId = activity.getResources().getIdentifier("native_insert_ad", "layout", activity.getPackageName());
        ViewGroup nativeInsertView = (ViewGroup) LayoutInflater.from(activity).inflate(insertResId, null);
        // The insert view fills its parent and takes insertAdListener, whose close re-shows the
        // current native type. The other views take nativeAdListener, which records the close
        // time.
        nativeInsertAd = new NativeAdView(activity, nativeInsertView, AD_TYPE.NATIVE_INSERT, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, insertAdListener);

        // Both loads run on a plain background thread after 500 ms. An interrupt during the sleep
        // skips both loads without logging.
        new Thread(){
            @Override
            public void run() {
                try {
                    sleep(500);
                    loadInterstitialAd();
                    loadRewardVideoAd();
                } catch (InterruptedException e) {

                }

            }
        }.start();
    }

    /**
     * With a provider, the insert view is shown 800 ms later, with insertAdCallback attached.
     * Without one, the interstitial is shown instead, after its own 800 ms delay.
     */
    public void loadInsertAd() {
        adProvider = AdProviderFactory.INSTANCE.getProvider();
        if (adProvider != null) {
            adProvider.setCallback(insertAdCallback);
            new DelayedNativeShowThread(this).start();
        } else {
            showInterstitialAd();
        }
    }

    /**
     * True when isOpen is set, when no native ad has closed yet (-1), or when the last close was at
     * least 30 s ago.
     */
    private boolean canShowInsertAd() {
        if (GameConfig.isOpen) {
            return true;
        }
        SharePreferenceUtil store = SharePreferenceUtil.getNewInstance(GalleFenSdkManager.mActivity);
        // Seconds since nativeAdListener last saved TimeShowAd. For example, a close saved at 1000
        // s gives 25 at 1025 s, which is below 30 and blocks the show, and 30 at 1030 s, which
        // allows it.
        long timeShowAd = store.getSaveTimeDif("TimeShowAd", SharePreferenceUtil.DIF_TIME_SS);
        Logger.debug("timeShowAd:" + timeShowAd);
        if (timeShowAd == -1) {
            return true;
        } else return timeShowAd >= 30;
    }

    /**
     * Clearing currentNativeType makes later showNativeAd(currentNativeType) calls from close
     * callbacks return at once on null. That holds until some caller sets a type again.
     */
    public void hideNativeAds() {
        GalleFenSdkManager.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeBannerAd.visibility = View.GONE;
                nativeBanner2Ad.visibility = View.GONE;
                nativeBannerMiniAd.visibility = View.GONE;
                nativeBigAd.visibility = View.GONE;
                nativeInsertAd.visibility = View.GONE;
                currentNativeType = null;

                removeAdView();
            }
        });
    }
    InterstitialAdLoader interstitialAd;
    public void loadInterstitialAd(){
        interstitialAd = new InterstitialAdLoader();
        interstitialAd.load();
    }

    public void loadRewardVideoAd(){
        Logger.debug("initVideoAd");
        rewardVideoAd = new RewardVideoLoader();
        rewardVideoAd.load();
    }

    /**
     * The insert view is not reloaded here. It uses refresh through NativeInsertRefreshTask
     * instead.
     */
    public void reloadNativeAds(){
        nativeBigAd.reload();
        nativeBannerAd.reload();
        nativeBanner2Ad.reload();
        nativeBannerMiniAd.reload();
    }

    /**
     * The show happens 800 ms later on the UI thread, and is skipped if interstitialAd is still
     * null at that point.
     */
    public void showInterstitialAd() {
        Logger.debug("showInsertAd-fullVideo");
        new InsertVideoDelayThread(this).start();
    }

    /**
     * Makes two independent draws. If isLuck takes a percent, insertAdFirst 50 and insertAdSecond
     * 40 give a 20% non-closing native insert, a 30% interstitial and a 50% chance of no ad.
     */
    public void onResumeShowAd() {
        if (GameConfig.isOpen) {
            boolean enabled = Probability.isLuck(GameConfig.insertAdFirst);
            if (enabled) {
                enabled = Probability.isLuck(GameConfig.insertAdSecond);
                if (enabled) {
                    if (nativeInsertAd != null) {
                        nativeInsertAd.setAutoClose(false);
                    }
                    loadInsertAd();
                } else {
                    showInterstitialAd();
                }
            }
        }
    }

    /**
     * removeAdView runs only when windowManager exists, that is, after initNativeAds.
     */
    public void destroyAds() {
        if (bannerView != null ){
            bannerView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (rewardVideoAd != null ){
            rewardVideoAd.destroy();
        }

        if (windowManager != null) {
            removeAdView();
        }
    }

    /**
     * Same fallback as onResumeShowAd, but one chance in percent, type, picks the native insert over
     * the interstitial, and the insert closes itself.
     */
    public void showGameEventAd(int type) {
        if (Probability.isLuck(type)) {
            if (nativeInsertAd != null) {
                nativeInsertAd.setAutoClose(true);
            }
            loadInsertAd();
        } else {
            showInterstitialAd();
        }
    }

    /**
     * Removes whatever ad view is attached before adding the container. It records the container
     * in bannerLayout and uses the layoutParams built by the last loadBannerAd.
     */
    public void showBannerView() {
        if (bannerContainer != null) {
            removeAdView();
            bannerLayout = bannerContainer;
            windowManager.addView(bannerContainer, layoutParams);
        }
    }

    public void destroyBannerAd(){
        GalleFenSdkManager.mActivity.runOnUiThread(new DestroyBannerTask(this));
    }

    /**
     * Any type other than the four listed, such as NATIVE_INSERT, is ignored. Views that are not
     * yet created are skipped.
     */
    public void updateNativeAdOffset(AD_TYPE type, int offset) {
        switch(type) {
            case NATIVE_BIG:
                if (nativeBigAd != null) {
                    nativeBigAd.setOffset(offset);
                }
                break;
            case NATIVE_BANNER:
                if (nativeBannerAd != null) {
                    nativeBannerAd.setOffset(offset);
                }
                break;
            case NATIVE_BANNER_TWO:
                if (nativeBanner2Ad != null) {
                    nativeBanner2Ad.setOffset(offset);
                }
                break;
            case NATIVE_BANNER_MINI:
                if (nativeBannerMiniAd != null) {
                    nativeBannerMiniAd.setOffset(offset);
                }
        }

    }

    /**
     * The type is stored before any early return. So a call that later does nothing still decides
     * what the insert and interstitial close callbacks re-show.
     */
    public void showNativeAd(AD_TYPE adType) {
        Logger.debug("showNativeAdView--" + adType);
        this.currentNativeType = adType;
        if (this.currentNativeType == null) {
            return;
        }

        // While the native insert is visible, nothing else is shown over it.
        if (this.nativeInsertAd.visibility == View.VISIBLE) {
            return;
        }
        adProvider = AdProviderFactory.INSTANCE.getProvider();
        if (adProvider != null) {
            Logger.debug("showNativeAdView1--" + adType);
            adProvider.setCallback(nativeAdCallback);
            switch (adType) {
                case NATIVE_BIG:
                    // Each native type also waits out the 30 s gap enforced by canShowInsertAd,
                    // unless isOpen is set.
                    if (this.canShowInsertAd()) {
                        GalleFenSdkManager.mActivity.runOnUiThread(new ShowNativeBigTask(this));
                    }
                    break;

                case NATIVE_BANNER:
                    if (this.canShowInsertAd()) {
                        GalleFenSdkManager.mActivity.runOnUiThread(new ShowNativeBannerTask(this));
                    }
                    break;

                case NATIVE_BANNER_TWO:
                    if (this.canShowInsertAd()) {
                        this.currentNativeType = AD_TYPE.NATIVE_BANNER_TWO;
                        GalleFenSdkManager.mActivity.runOnUiThread(new ShowNativeBanner2Task(this));
                    }
                    break;

                case NATIVE_BANNER_MINI:
                    if (this.canShowInsertAd()) {
                        this.currentNativeType = AD_TYPE.NATIVE_BANNER_MINI;
                        GalleFenSdkManager.mActivity.runOnUiThread(new ShowNativeBannerMiniTask(this));
                    }
                    break;
                default:
                    break;
            }

        } else {
            // With no native provider, a bottom banner is loaded instead. showBannerAd only logs
            // the scenario string.
            showBannerAd("105");
        }
    }

    // Shows a reward video (without a callback) every configured number of levels from the start level on.
    public void checkLevelVideo(int level) {
        if (GameConfig.isOpen) {
            int start = GameConfig.videoUnlockLevelStart;
            // With start 5 and a duration of 3, levels 5, 8, 11 and so on show a video, and levels
            // below 5 never do.
            if (level >= start && (level - start) % GameConfig.videoUnlockDuration == 0) {
                // Clearing the handler means a caller of an earlier showRewardVideo is not
                // completed by this level video.
                rewardCallback = null;
                GalleFenSdkManager.mActivity.runOnUiThread(new ShowRewardVideoTask(this));
            }

        }
    }

    public void showBannerAd(String scenario) {
        Logger.debug("showBannerAd--" + scenario);
        GalleFenSdkManager.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });
    }

    /**
     * The handler gets 0 on a reward and 1 on a load or show error. It stays set until the next
     * showRewardVideo or checkLevelVideo call replaces it.
     */
    public void showRewardVideo(CompletionHandler completionHandler) {
        rewardCallback = completionHandler;
        GalleFenSdkManager.mActivity.runOnUiThread(new ShowRewardVideoTask(this));
    }
    NativeAdView nativeBigAd;
    NativeAdView nativeBannerAd;
    NativeAdView nativeBanner2Ad;
    NativeAdView nativeBannerMiniAd;
    NativeAdView nativeInsertAd;

    /**
     * Attached by showNativeAd. A close releases all five native views, and a click hides them and
     * clears currentNativeType.
     */
    private final AdCallback nativeAdCallback = new AdCallback() {
        @Override
        public void onNativeAdClose() {
            releaseNativeAds();
        }

        @Override
        public void onNativeAdClick() {
            hideNativeAds();
        }

        @Override
        public void onNativeAdShow() {
        }
    };

    /**
     * Attached by loadInsertAd. A click refreshes the insert view and then re-shows whichever
     * native type is current.
     */
    private final AdCallback insertAdCallback = new AdCallback() {
        @Override
        public void onNativeAdClose() {
            releaseNativeAds();
        }

        @Override
        public void onNativeAdClick() {
            Logger.debug("iInsertNativeAdListener-onNativeAdClick");
            refreshNativeInsertAd();
            showNativeAd(currentNativeType);
        }

        @Override
        public void onNativeAdShow() {
        }
    };

    private void releaseNativeAds() {
        nativeBigAd.release();
        nativeBannerAd.release();
        nativeBanner2Ad.release();
        nativeBannerMiniAd.release();
        nativeInsertAd.release();
    }

    /**
     * Destroys the previous banner first, then builds a new SDK banner and a new container with
     * window parameters, and hands the result to BannerLoadListener.
     */
    private void loadBannerAd() {
        if (null != bannerView) {
            bannerView.destroy();
        }
        bannerAd = new MMAdBanner(GalleFenSdkManager.mActivity, SdkConfig.BANNER_AD_ID);
        bannerAd.onCreate();
        MMAdConfig bannerConfig = new MMAdConfig();
        bannerConfig.supportDeeplink = true;
        bannerConfig.imageWidth = 640;
        bannerConfig.imageHeight = 320;
        bannerConfig.viewWidth = 600;
        bannerConfig.viewHeight= 90;

        bannerContainer = new FrameLayout(GalleFenSdkManager.mActivity);
        bannerContainer.setLayerType(View.LAYER_TYPE_NONE, null);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Anchors the banner at the bottom centre at full width. FLAG_NOT_FOCUSABLE keeps key
        // focus with the game window.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

        // layoutInDisplayCutoutMode exists only from API 28, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        layoutParams.format = PixelFormat.TRANSLUCENT;

        bannerConfig.setBannerContainer(bannerContainer);
        bannerConfig.setBannerActivity(GalleFenSdkManager.mActivity);
        bannerAd.load(bannerConfig, new BannerLoadListener(this));
    }

    private void refreshNativeInsertAd() {
        if(nativeInsertAd != null) {
            GalleFenSdkManager.mActivity.runOnUiThread(new NativeInsertRefreshTask(this));
        }
    }

    /**
     * onClose stores the current epoch time in seconds under TimeShowAd. canShowInsertAd reads it
     * back to enforce its 30 s gap.
     */
    private RewardCloseListener nativeAdListener = new RewardCloseListener() {
        @Override
        public void onShow() {
            Logger.debug("原生广告展示");
        }
        @Override
        public void onClose() {
            SharePreferenceUtil store = SharePreferenceUtil.getNewInstance(GalleFenSdkManager.mActivity);
            store.save("TimeShowAd", System.currentTimeMillis() / 1000L);
        }
    };

    /**
     * Starts as NATIVE_BANNER, so an insert or interstitial closed before any showNativeAd call
     * re-shows the banner type.
     */
    private AD_TYPE currentNativeType = AD_TYPE.NATIVE_BANNER;
    private final RewardCloseListener insertAdListener = new RewardCloseListener() {
        @Override
        public void onShow() {
            Logger.debug("原生广告展示-InsertAd");
        }
        @Override
        public void onClose() {
            showNativeAd(currentNativeType);
        }
    };

    /**
     * A dismissed banner is removed from the window and destroyed on the UI thread through
     * DestroyBannerTask.
     */
    MMBannerAd.AdBannerActionListener bannerActionListener = new MMBannerAd.AdBannerActionListener() {
        @Override
        public void onAdDismissed() {
            Logger.debug("BannerAd-onAdDismiss");
            destroyBannerAd();
        }

        @Override
        public void onAdShow() {
            Logger.debug("BannerAd-onAdShow");
        }

        @Override
        public void onAdClicked() {
            Logger.debug("BannerAd-onAdClick");
        }

        @Override
        public void onAdRenderFail(int errorCode, String errorMsg) {
            Logger.debug("BannerAd-onRenderFail errorCode "+errorCode+" errorMsg "+errorMsg);
        }
    };


    RewardVideoLoader rewardVideoAd;
    /**
     * onAdShown hides the native views, which clears currentNativeType. So onAdClosed re-shows a
     * native type only if one was set again in between.
     */
    MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener interstitialListener = new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
        @Override
        public void onAdClosed(MMFullScreenInterstitialAd ad) {
            showNativeAd(currentNativeType);
        }

        @Override
        public void onAdShown(MMFullScreenInterstitialAd ad) {
            Logger.debug("insertAd-onAdShow");
            hideNativeAds();
        }

        @Override
        public void onAdClicked(MMFullScreenInterstitialAd ad) {
            Logger.debug("insertAd-onAdClick");
        }

        @Override
        public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {

        }

        @Override
        public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {

        }

        @Override
        public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMsg) {

        }
    };

    /**
     * Both a close and an error start a new reward load, so the next ShowRewardVideoTask uses a
     * fresh loader.
     */
    MMRewardVideoAd.RewardVideoAdInteractionListener rewardVideoListener = new MMRewardVideoAd.RewardVideoAdInteractionListener() {
        @Override
        public void onAdClosed(MMRewardVideoAd ad) {
            Logger.debug("video-onAdClosed");
            loadRewardVideoAd();
        }

        @Override
        public void onAdShown(MMRewardVideoAd ad) {
            Logger.debug("video-onAdPresent");
        }

        @Override
        public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
            Logger.debug("video-onReward");
            if (rewardCallback != null) {
                Logger.debug("onVideoRewardCallBack");
                rewardCallback.complete(0);
            }
        }

        @Override
        public void onAdVideoComplete(MMRewardVideoAd ad) {
            Logger.debug("video-onVideoComplete");
        }

        @Override
        public void onAdVideoSkipped(MMRewardVideoAd ad) {
            Logger.debug("video-onAdVideoSkipped");
        }

        @Override
        public void onAdError(MMRewardVideoAd ad, MMAdError error) {
            Logger.debug("video-onAdFailed");
            // Reads the field once into a local, then reports failure with 1 before reloading.
            CompletionHandler<Integer> callback = rewardCallback;
            if (callback != null) {
                callback.complete(1);
            }
            loadRewardVideoAd();
        }

        @Override
        public void onAdClicked(MMRewardVideoAd ad) {
            Logger.debug("video-onAdClicked");
        }
    };

}
