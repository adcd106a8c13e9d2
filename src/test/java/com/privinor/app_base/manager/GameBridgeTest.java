/*
 * Tests the bridge between the game's JS and Java. JsbApi.JsToJava dispatches each message by its
 * "method" field to the current RDAppManager's hooks. Replies to the game appear as printed "[game
 * JS]" calls. JsbApi's query methods answer from SdkConfig, GalleFenDataSdk and the device. setUp
 * points SERVER_URL at a local 404 server, turns the switches on, sets up MainActivity and fetches
 * the ad manager whose bannerLayout the tests watch. tearDown closes that server.
 */
package com.privinor.app_base.manager;

import android.app.Application;
import android.provider.Settings;
import android.view.View;

import com.calretro.base.BaseAdManager;
import com.calretro.config.SdkConfig;
import com.gallefen.jni.GalleFenSdkManager;
import com.gallefen.main.MainActivity;
import com.privinor.app_base.activity.PrivacyActivity;
import com.privinor.app_base.jni.JniApi;
import com.privinor.app_base.jni.JsbApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import app.ad.GameConfig;
import support.TestSupport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.printed;

@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    /**
     * Prefix of a reply to the game. Assertions append the expected arguments, for example "\"2\",
     * \"0\");".
     */
    static final String JS = "[game JS] window.callNative.nativeCallBack(";
    ActivityController<MainActivity> c;
    BaseAdManager ads;
    TestSupport.Server srv;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPreferences();
        srv = new TestSupport.Server(Map.of(), 404);
        SdkConfig.SERVER_URL = srv.url();
        GalleFenDataSdk.isOpen = true;
        GameConfig.isOpen = true;
        // The messages test expects finishGameVideo to show a reward video for index 5 but not for
        // 6.
        GameConfig.videoUnlockLevelStart = 5;
        GameConfig.videoUnlockDuration = 3;
        c = Robolectric.buildActivity(MainActivity.class).setup();
        ads = GalleFenSdkManager.getInstance().GameAdSdk();
    }

    @After
    public void tearDown() {
        srv.close();
    }

    static void send(String msg) {
        // Swaps single quotes for double quotes, so JSON can be written in Java strings without
        // escapes. A single quote can therefore never reach the bridge.
        JsbApi.JsToJava(msg.replace('\'', '"'));
    }

    /** The game's queries answer from SdkConfig, the manifest and the device. */
    @Test
    public void queries() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        GalleFenDataSdk.getInstance().init(app);
        // Expected values, in order: channel name, platform id, version, device id, the more-games
        // button on, privacy off, and native ads off for both types.
        assertEquals("xiaomi 7 1.0.0 dev42 1 0 0 0", String.join(" ", JsbApi.getPlatName(""), JsbApi.getPlatId(""),
                JsbApi.getVersionName(""), JsbApi.getDeviceId(""), JsbApi.isMoreGameBtn(""), JsbApi.showPrivacy(""),
                JsbApi.isShowNativeAd("0"), JsbApi.isShowNativeAd("1")));
        // The channel "233" turns native ads on for type "0".
        SdkConfig.CHANNEL_NAME = "233";
        assertEquals("1", JsbApi.isShowNativeAd("0"));
        // After these four changes, the test expects the more-games button off and privacy and
        // both native ad types on.
        SdkConfig.CHANNEL_NAME = "oppo_android";
        SdkConfig.PRIVATE_FILE = "";
        SdkConfig.NATIVE_AD_ID = new String[0];
        GalleFenDataSdk.isOpen = false;
        assertEquals("0 1 1 1", String.join(" ", JsbApi.isMoreGameBtn(""), JsbApi.showPrivacy(""),
                JsbApi.isShowNativeAd("0"), JsbApi.isShowNativeAd("1")));
    }

    /** Game messages reach GameSdkManager: banner on and off the window, videos (results reach the JS as strings), privacy; bad ones change nothing. */
    @Test
    public void messages() throws Exception {
        TestSupport.pass(1000);
        String out = printed(() -> send("{'method':'showNativeBanner','nativeType':1}"));
        View v = ads.bannerLayout;
        // The banner reply carries "2" and "0", and the banner view is attached to a parent.
        assertTrue(out.contains(JS + "\"2\", \"0\");") && v.getParent() != null);
        out = printed(() -> {
            // Non-JSON text, an unknown method and a message without a method must send no reply,
            // keep the same banner and start no activity.
            send("not json");
            send("{'method':'nope'}");
            send("{'index':5}");
        });
        assertFalse(out.contains("[game JS]"));
        assertSame(v, ads.bannerLayout);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        assertTrue(printed(() -> send("{'method':'showVideo'}")).contains(JS + "\"1\", \"0\");"));
        // doSomething escapes the quote and the backslash in its string, so a"b\ reaches the JS as
        // a\"b\\.
        assertTrue(printed(() -> JniApi.doSomething(2, "a\"b\\")).contains(JS + "\"2\", \"a\\\"b\\\\\");"));
        assertFalse(printed(() -> send("{'method':'finishGameVideo','index':6}")).contains("[Mi ad]"));
        out = printed(() -> send("{'method':'finishGameVideo','index':5}"));
        // Index 5 shows the reward video and sends the game no reply.
        assertTrue(out.contains("[Mi ad] reward video") && !out.contains("[game JS]"));
        send("{'method':'hideNativeBanner'}");
        // Hiding detaches the view and clears bannerLayout.
        assertTrue(ads.bannerLayout == null && v.getParent() == null);
        send("{'method':'openPrivacyPolicy'}");
        assertEquals(PrivacyActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each message name calls its own hook, with the message itself or its "index". */
    @Test
    public void dispatch() {
        StringBuilder s = new StringBuilder();
        // Each hook logs its name and index. init(c.get()) makes this instance the one that
        // receives messages, replacing the game's.
        new RDAppManager() {
            public void showVideo() { s.append("v "); }
            public void showNativeInsertAd(JSONObject o) { s.append("i" + o.optInt("index") + " "); }
            public void showNativeBanner(JSONObject o) { s.append("b" + o.optInt("index") + " "); }
            public void hideNativeBanner(JSONObject o) { s.append("h" + o.optInt("index") + " "); }
            public void clickNaticeAd() { s.append("c "); }
            public void openPrivacyPolicy() { s.append("p "); }
            public void startGameEvent(int i) { s.append("s" + i + " "); }
            public void endGameEvent(int i) { s.append("e" + i + " "); }
            public void finishGameVideo(int i) { s.append("f" + i + " "); }
        }.init(c.get());
        // The names are in order, so each message's index equals its position.
        String[] names = ("showVideo showNativeInsertAd showNativeBanner hideNativeBanner clickNaticeAd"
                + " openPrivacyPolicy startGameEvent endGameEvent finishGameVideo").split(" ");
        for (int i = 0; i < names.length; i++) {
            send("{'method':'" + names[i] + "','index':" + i + "}");
        }
        // Hooks taking a JSONObject read index from it, int hooks get it directly, and showVideo,
        // clickNaticeAd and openPrivacyPolicy get nothing.
        assertEquals("v i1 b2 h3 c p s6 e7 f8 ", s.toString());
    }

    /** The activity's pause and resume reach TalkingData, and its destroy takes the ads off the window. */
    @Test
    public void lifecycle() throws Exception {
        send("{'method':'showNativeBanner'}");
        View v = ads.bannerLayout;
        String out = printed(() -> c.pause().resume());
        // (?s) lets .* span newlines, and the pattern requires onPause to appear before onResume.
        assertTrue(out, out.matches("(?s).*\\[TalkingData] onPause MainActivity.*\\[TalkingData] onResume MainActivity.*"));
        assertNotNull(v.getParent());
        // Destroying the activity detaches the banner view.
        c.pause().stop().destroy();
        assertNull(v.getParent());
    }
}
