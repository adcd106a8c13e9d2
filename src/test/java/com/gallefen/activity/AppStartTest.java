/*
 * Robolectric tests of the app's start flow: the splash screen, the consent page, the permission
 * request and the game on a cold start; the hot-start splash after a return from the background;
 * and the landscape application's own splash. Each test starts from fresh preferences and resets
 * the static GalleFenDataSdk switches, so that stored consent or server switches from earlier
 * tests do not leak in. TestSupport.pass advances time. The tests use it both to cross the splash
 * delay and to hold the game in the background for more or less than a second.
 */
package com.gallefen.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.calretro.config.SdkConfig;
import com.gallefen.jni.GalleFenSDKLandApplication;
import com.gallefen.main.MainActivity;
import com.privinor.app_base.activity.PrivacyActivity;
import com.privinor.app_base.manager.GalleFenDataSdk;
import com.privinor.app_base.utils.SharePreferenceUtil;
import com.privinor.app_base.utils.ToastUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * These are in the order the splash is expected to request them, because assertArrayEquals
     * also compares order. The same array is granted through the application shadow when a test
     * needs the permission step skipped or answered.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The tests read and write isPrivacyOk, so each one starts without stored consent.
        TestSupport.freshPreferences();
        app = RuntimeEnvironment.getApplication();
        // Leaves one of the two server switches off, which keeps the consent page in play unless
        // consent is already stored.
        GalleFenDataSdk.privacyEnable = false;
        GalleFenDataSdk.regionEnable = true;
    }

    /** Cold start: after 800 ms the consent page, then the missing permissions, then the game. */
    @Test
    public void coldStartAsksConsentThenPermissionsThenOpensTheGame() throws Exception {
        // These checks run before any activity exists. They show that the application's own
        // startup has already run under Robolectric: ToastUtil already holds the application
        // context.
        assertEquals("xiaomi", SdkConfig.CHANNEL_NAME);
        assertSame(app, ToastUtil.mContext);
        assertEquals("1.0.0", GalleFenDataSdk.configHeader.version);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 700 ms nothing has started. Another 200 ms, 900 ms in total, brings up the consent
        // page, so the splash delay lies between the two.
        TestSupport.pass(700);
        assertNull(shadowOf(splash).peekNextStartedActivityForResult());
        TestSupport.pass(200);
        ShadowActivity.IntentForResult privacy = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(PrivacyActivity.class.getName(), privacy.intent.getComponent().getClassName());

        // Simulates the consent page returning result code 101 with StartGame set to true, as
        // agreeing does.
        shadowOf(splash).receiveResult(privacy.intent, 101, new Intent().putExtra("StartGame", true));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // The splash stays open while it waits for the permission answer.
        assertFalse(splash.isFinishing());

        shadowOf(app).grantPermissions(PERMISSIONS);
        // Each 0 equals PackageManager.PERMISSION_GRANTED, one per requested permission.
        splash.onRequestPermissionsResult(request.requestCode, PERMISSIONS, new int[]{0, 0, 0});
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** No consent page once agreed, nor while the server's privacy and region flags are both on. */
    @Test
    public void consentPageOnlyWhileNotAgreedAndAFlagIsOff() throws Exception {
        // Granting the permissions up front means no permission request stands between the splash
        // and the game.
        shadowOf(app).grantPermissions(PERMISSIONS);
        // With privacyEnable and regionEnable both on, the consent page is skipped, and the check
        // that follows shows consent is stored as if accepted.
        GalleFenDataSdk.privacyEnable = true;
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.pass(900);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharePreferenceUtil.getNewInstance(app).getBoolean("isPrivacyOk", false));

        // The switch is off again, but the game still opens directly, because the first run stored
        // isPrivacyOk.
        GalleFenDataSdk.privacyEnable = false;
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.pass(900);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Back after more than a second, once in the game: the hot-start splash, one at a time, back to the game. */
    @Test
    public void returnFromBackgroundShowsTheHotStartSplashOnce() throws Exception {
        // Stored consent and granted permissions let MainActivity set up without being sent to the
        // consent flow.
        SharePreferenceUtil.getNewInstance(app).save("isPrivacyOk", true);
        shadowOf(app).grantPermissions(PERMISSIONS);
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        game.pause().stop();
        // 500 ms in the background is under the one-second threshold, so resuming starts nothing.
        TestSupport.pass(500);
        game.restart().resume();
        assertNull(shadowOf(app).getNextStartedActivity());

        game.pause().stop();
        // 1100 ms exceeds the threshold, so resuming starts the hot-start splash.
        TestSupport.pass(1100);
        game.restart().resume();
        Intent hot = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashHotStartActivity.class.getName(), hot.getComponent().getClassName());

        ActivityController<SplashHotStartActivity> splash = Robolectric.buildActivity(SplashHotStartActivity.class, hot).setup();
        // While that splash still exists, another long background period of the game starts
        // nothing. The splash itself has finished, which hands control back to the game.
        game.stop();
        splash.pause().stop();
        TestSupport.pass(1100);
        game.restart();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(splash.get().isFinishing());

        // Only after the splash is destroyed does a long background period start a new one.
        splash.destroy();
        game.stop();
        TestSupport.pass(1100);
        game.restart();
        assertEquals(SplashHotStartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The landscape application shows its own hot-start splash, which goes back to the game. */
    @Test
    @Config(application = GalleFenSDKLandApplication.class)
    public void landApplicationShowsTheLandSplash() throws Exception {
        ((GalleFenSDKLandApplication) RuntimeEnvironment.getApplication()).hasJumpMainActivity = true;
        // A plain Activity stands in for the game. After 1100 ms in the background, the landscape
        // application is expected to launch its own splash class.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        game.pause().stop();
        TestSupport.pass(1100);
        game.restart();
        Intent hot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LandSplashHotStartActivity.class.getName(), hot.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // With the permissions already granted, the landscape splash finishes as soon as it is set
        // up.
        assertTrue(Robolectric.buildActivity(LandSplashHotStartActivity.class, hot).setup().get().isFinishing());
        assertEquals(PackageManager.PERMISSION_GRANTED, RuntimeEnvironment.getApplication().checkSelfPermission(PERMISSIONS[0]));
    }
}
