package app.ad;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.calretro.config.SdkConfig;
import com.example.agent_gallefen_mi.manager.GameSdkManager;
import com.gallefen.jni.GalleFenSdkManager;
import com.gallefen.main.MainActivity;
import com.privinor.app_base.R;
import com.privinor.app_base.jni.JsbApi;
import com.privinor.app_base.manager.GalleFenDataSdk;
import com.privinor.app_base.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.calretro.config.AD_TYPE.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class AdManagerTest {
    static final String BIG = "native_big_ad", INS = "native_insert_ad", INT = "[Mi ad] interstitial";
    static final String CLICK = "{\"method\":\"clickNaticeAd\"}", VIDEO = "{\"method\":\"showVideo\"}";
    final GalleFenSdkManager g = GalleFenSdkManager.getInstance();
    Activity a;
    AdManager ads;

    @Before
    public void setUp() throws Exception {
        freshPreferences();
        SdkConfig.SERVER_URL = "";
        GameConfig.isOpen = true;
        GameConfig.insertAdFirst = GameConfig.insertAdSecond = 100;
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ads = g.GameAdSdk();
        await(() -> ads.rewardVideoAd != null && ads.interstitialAd != null);
    }

    /** The ad views on the window by id ("box": the banner's container). */
    String on() {
        shadowOf(Looper.getMainLooper()).idle();
        WindowManagerGlobal w = WindowManagerGlobal.getInstance();
        StringBuilder s = new StringBuilder();
        for (String n : w.getViewRootNames()) {
            View v = w.getRootView(n);
            if (v != a.getWindow().getDecorView()) {
                s.append(v.getId() < 0 ? "box" : a.getResources().getResourceEntryName(v.getId()));
            }
        }
        return s.toString();
    }

    WindowManager.LayoutParams lp() {
        return (WindowManager.LayoutParams) ads.bannerLayout.getLayoutParams();
    }

    static int count(String s, String part) {
        return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** Interstitials shown within a second of body. */
    static int shows(Body body) throws Exception {
        return count(printed(() -> {
            body.run();
            pass(1000);
        }), INT);
    }

    static void insert(int type) {
        JsbApi.JsToJava("{\"method\":\"showNativeInsertAd\",\"param\":{\"type\":" + type + "}}");
    }

    /** Job 1: native views at their sizes, moved, reloaded, clicked, closed, hidden; a banner without provider. */
    @Test
    public void nativeViews() throws Exception {
        String[] ids = {BIG, "native_banner_ad", "native_banner_ad_two", "native_banner_ad_mini"};
        int[][] px = {{-1, 600}, {-1, 180}, {900, 240}, {360, 120}};
        for (int i = 0; i < 4; i++) {
            g.showNativeAdView(values()[i]);
            assertEquals(ids[i], on());
            assertArrayEquals(px[i], new int[]{lp().width, lp().height});
        }
        g.showNativeAdView(NATIVE_BIG);
        g.setNativeAdGravity(NATIVE_BIG, 40);
        View v = ads.bannerLayout;
        Object root = v.getParent();
        JsbApi.JsToJava(CLICK);
        assertEquals(BIG, on());
        assertNotSame(root, v.getParent());
        assertEquals(40, lp().y);
        v.performClick();
        assertEquals("", on());
        assertEquals(View.GONE, ads.nativeBigAd.visibility);
        g.showNativeAdView(NATIVE_BIG);
        v.findViewById(R.id.ad_close).performClick();
        assertEquals("", on());
        long t = SharePreferenceUtil.getNewInstance(a).getLong("TimeShowAd", 0);
        assertEquals(System.currentTimeMillis() / 1000, t, 5);
        g.showNativeAdView(NATIVE_BANNER);
        g.hideAllNativeAdView();
        assertEquals("", on());
        SdkConfig.NATIVE_AD_ID = new String[]{""};
        g.showNativeAdView(NATIVE_BIG);
        assertEquals("box", on());
    }

    /** With ads off, a native view waits 30 s after a native ad's close. */
    @Test
    public void nativeCloseInterval() throws Exception {
        GameConfig.isOpen = false;
        g.showNativeAdView(NATIVE_BIG);
        assertEquals(BIG, on());
        ads.bannerLayout.findViewById(R.id.ad_close).performClick();
        g.showNativeAdView(NATIVE_BIG);
        assertEquals("", on());
        SharePreferenceUtil.getNewInstance(a).save("TimeShowAd", System.currentTimeMillis() / 1000 - 30);
        g.showNativeAdView(NATIVE_BIG);
        assertEquals(BIG, on());
    }

    /** Job 2: the insert after 800 ms when both switches pass; a click refreshes it and shows the current type; else the interstitial. */
    @Test
    public void nativeInsert() throws Exception {
        g.showNativeAdView(NATIVE_BIG);
        g.showNativeInsertAd();
        pass(400);
        assertEquals(BIG, on());
        pass(600);
        assertEquals(INS, on());
        ads.bannerLayout.performClick();
        assertEquals(BIG, on());
        assertEquals(View.GONE, ads.nativeInsertAd.visibility);
        GameConfig.insertAdSecond = 0;
        assertEquals(1, shows(g::showNativeInsertAd));
        assertEquals("", on());
    }

    /** A banner taking the insert's place lifts the insert's guard: native views show again. */
    @Test
    public void insertReplacedByBanner() throws Exception {
        g.showNativeInsertAd();
        await(() -> INS.equals(on()));
        g.showBannerAd("");
        assertEquals("box", on());
        g.showNativeAdView(NATIVE_BIG);
        assertEquals(BIG, on());
    }

    /** Job 2: the self-closing insert goes 3000 ms after it shows and brings back the current type; the game's insert stays. */
    @Test
    public void selfClosingInsert() throws Exception {
        g.showNativeAdView(NATIVE_BANNER_MINI);
        ads.showGameEventAd(100);
        await(() -> INS.equals(on()));
        pass(2900);
        assertEquals(INS, on());
        pass(150);
        assertEquals("native_banner_ad_mini", on());
        g.showNativeInsertAd();
        pass(4500);
        assertEquals(INS, on());
    }

    /** The insert's branches: nothing when the first switch fails or ads are off; the interstitial without a provider. */
    @Test
    public void insertBranches() throws Exception {
        assertEquals(0, shows(() -> {
            GameConfig.insertAdFirst = 0;
            g.showNativeInsertAd();
            GameConfig.insertAdFirst = 100;
            GameConfig.isOpen = false;
            g.showNativeInsertAd();
        }));
        assertEquals("", on());
        GameConfig.isOpen = true;
        SdkConfig.NATIVE_AD_ID = new String[]{""};
        assertEquals(1, shows(g::showNativeInsertAd));
    }

    /** Nothing replaces the native insert on screen: no native type asked for, nor the game's reload. */
    @Test
    public void insertGuard() throws Exception {
        g.showNativeAdView(NATIVE_BIG);
        g.showNativeInsertAd();
        pass(1000);
        g.showNativeAdView(NATIVE_BANNER);
        JsbApi.JsToJava(CLICK);
        assertEquals(INS, on());
    }

    /** Job 3: the game's showNativeInsertAd: 1 a level-end ad, 2 a level-start ad, 3 nothing while closed; templates go in template_container. */
    @Test
    public void gameInsertTypes() throws Exception {
        GameConfig.endAdSecondCount = 10;
        GameConfig.endAdSecondInterval = 5;
        GameConfig.endAdSecondType = 100;
        insert(1);
        pass(1000);
        assertEquals(INS, on());
        GameConfig.startAdFirstCount = 100;
        GameConfig.startAdRate = 100;
        GameConfig.startAdType = 0;
        assertEquals(1, shows(() -> insert(2)));
        assertEquals("", on());
        GalleFenDataSdk.isOpen = false;
        String out = printed(() -> {
            insert(3);
            pass(1000);
        });
        assertEquals("", on());
        assertFalse(out.contains("[Mi ad]"));
        assertTrue(printed(GameSdkManager.getInstance()::loadTemplate).contains("Template ad demo_template_pos shown"));
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.template_container)).getChildCount());
    }

    /** Job 4: a banner loads into a new container on the window; hideBannerAd and its Dismiss button take it off. */
    @Test
    public void banner() throws Exception {
        g.showBannerAd("1");
        ViewGroup box = (ViewGroup) ads.bannerLayout;
        assertEquals("box", on());
        ((ViewGroup) box.getChildAt(0)).getChildAt(1).performClick();
        assertEquals("", on());
        g.showBannerAd("1");
        assertNotSame(box, ads.bannerLayout);
        assertEquals("box", on());
        g.hideBannerAd("1");
        assertEquals("", on());
    }

    /** Job 5: the interstitial shows 800 ms after it is asked for and hides the native views. */
    @Test
    public void interstitial() throws Exception {
        g.showNativeAdView(NATIVE_BIG);
        assertEquals(0, count(printed(() -> {
            ads.showInterstitialAd();
            pass(400);
        }), INT));
        assertEquals(BIG, on());
        assertTrue(printed(() -> pass(600)).contains(INT + " demo_insert_pos shown"));
        assertEquals("", on());
        assertEquals(View.GONE, ads.nativeBigAd.visibility);
    }

    /** Job 6: the game's showVideo answers "1","0" on reward, loads a fresh video, and answers "1","1" without one. */
    @Test
    public void rewardVideo() throws Exception {
        SdkConfig.VIDEO_AD_ID = "";
        Object v = ads.rewardVideoAd;
        String out = printed(() -> JsbApi.JsToJava(VIDEO));
        assertTrue(out.contains("reward video demo_video_pos watched"));
        assertTrue(out.contains("[game JS] window.callNative.nativeCallBack(\"1\", \"0\");"));
        assertNotSame(v, ads.rewardVideoAd);
        assertTrue(printed(() -> JsbApi.JsToJava(VIDEO)).contains("nativeCallBack(\"1\", \"1\")"));
    }

    /** Job 7: a level video at the start level and every step after, while ads are on, answering no earlier caller. */
    @Test
    public void levelVideo() throws Exception {
        GameConfig.videoUnlockLevelStart = 5;
        GameConfig.videoUnlockDuration = 3;
        JsbApi.JsToJava(VIDEO);
        StringBuilder s = new StringBuilder();
        for (int l = 0; l <= 12; l++) {
            final int level = l;
            String out = printed(() -> g.finishGameVideo(level));
            assertFalse(out.contains("nativeCallBack"));
            s.append(out.contains("watched") ? level + " " : "");
        }
        GameConfig.isOpen = false;
        assertFalse(printed(() -> g.finishGameVideo(5)).contains("watched"));
        assertEquals("5 8 11 ", s.toString());
    }

    /** Job 8: level-start ads from startAdFirstCount every startAdInterval, by startAdRate, while ads are on. */
    @Test
    public void startEvents() throws Exception {
        GameConfig.startAdFirstCount = 3;
        GameConfig.startAdInterval = 2;
        GameConfig.startAdRate = 100;
        GameConfig.startAdType = 0;
        assertEquals(3, shows(() -> {
            for (int c = 0; c <= 8; c++) {
                g.startGameEvent(c);
            }
            GameConfig.startAdRate = 0;
            g.startGameEvent(5);
            GameConfig.startAdRate = 100;
            GameConfig.isOpen = false;
            g.startGameEvent(5);
        }));
    }

    /** Job 8: level-end ads: level 0 by endAdRate; else two tiers of count, each with its cadence and type. */
    @Test
    public void endEvents() throws Exception {
        GameConfig.endAdRate = 100;
        GameConfig.endAdType = 0;
        GameConfig.endAdFirstCount = 2;
        GameConfig.endAdFirstInterval = 3;
        GameConfig.endAdFirstType = 100;
        GameConfig.endAdSecondCount = 10;
        GameConfig.endAdSecondInterval = 5;
        GameConfig.endAdSecondType = 0;
        assertEquals(5, shows(() -> {
            for (int c = 0; c <= 25; c++) {
                g.endGameEvent(1, c);
            }
            g.endGameEvent(0, 1);
            GameConfig.endAdRate = 0;
            g.endGameEvent(0, 10);
            GameConfig.isOpen = false;
            g.endGameEvent(1, 10);
        }));
    }
}
