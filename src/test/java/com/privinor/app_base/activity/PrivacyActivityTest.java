/*
 * Tests the consent screen. PrivacyActivity shows a dialog with agree and cancel buttons and a
 * policy link, and a WebView page with a close button. The outcome is read from three places:
 * whether the activity is finishing, the StartGame extra of its result intent, and the stored
 * isPrivacyOk flag. setUp turns both isOpen and privacyCloseDisable off, so cancel ends the app
 * unless a test turns them on.
 */
package com.privinor.app_base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.agent_gallefen_mi.manager.GameSdkManager;
import com.gallefen.main.MainActivity;
import com.privinor.app_base.R;
import com.privinor.app_base.manager.GalleFenDataSdk;
import com.privinor.app_base.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    /**
     * This is the asset URL the WebView is expected to load, both in the consent flow and when
     * opened from the game.
     */
    private static final String POLICY = "file:///android_asset/privacy.html";

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPreferences();
        GalleFenDataSdk.isOpen = false;
        GalleFenDataSdk.privacyCloseDisable = false;
    }

    private static Activity consent() {
        return Robolectric.buildActivity(PrivacyActivity.class).setup().get();
    }

    /**
     * Looks up views through the latest dialog's window rather than the activity, because the
     * buttons and text live in the dialog.
     */
    private static View inDialog(int id) {
        return ShadowDialog.getLatestDialog().getWindow().findViewById(id);
    }

    /**
     * True only if the activity is finishing and its result carries StartGame=true. A refuse that
     * finishes without that extra gives false.
     */
    private static boolean startGame(Activity privacy) {
        return privacy.isFinishing() && shadowOf(privacy).getResultIntent().getBooleanExtra("StartGame", false);
    }

    /**
     * Defaults to false when consent was never saved.
     */
    private static boolean agreed() {
        return SharePreferenceUtil.getNewInstance(RuntimeEnvironment.getApplication()).getBoolean("isPrivacyOk", false);
    }

    /** Agree starts the game and is remembered; a tap outside the dialog or back does neither. */
    @Test
    public void onlyAgreeStartsTheGame() throws Exception {
        Activity privacy = consent();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An ACTION_OUTSIDE touch and a back press should both be ignored. The main looper is
        // idled afterwards so that any posted dismissal would have run before the checks.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        dialog.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        assertFalse(privacy.isFinishing() || agreed());

        inDialog(R.id.tv_agree).performClick();
        assertTrue(startGame(privacy) && agreed());
    }

    /** Refuse ends the app, unless the server's isOpen and privacyCloseDisable are both on. */
    @Test
    public void refuseEndsTheAppUnlessClosingIsDisabled() {
        Activity privacy = consent();
        // With both switches off, cancel finishes the activity but neither starts the game nor
        // stores consent.
        inDialog(R.id.tv_cancel).performClick();
        assertTrue(privacy.isFinishing());
        assertFalse(startGame(privacy) || agreed());

        // privacyCloseDisable alone, with isOpen still off, is expected not to start the game.
        GalleFenDataSdk.privacyCloseDisable = true;
        privacy = consent();
        inDialog(R.id.tv_cancel).performClick();
        assertFalse(startGame(privacy));

        // With both switches on, cancel acts like agree: the game starts and consent is stored.
        GalleFenDataSdk.isOpen = true;
        privacy = consent();
        inDialog(R.id.tv_cancel).performClick();
        assertTrue(startGame(privacy) && agreed());
    }

    /** The policy link shows the page; its close button goes back to the dialog. */
    @Test
    public void policyLinkShowsThePageAndCloseReturnsToTheDialog() {
        Activity privacy = consent();
        // The text view holds a clickable span, and the first one is taken as the policy link.
        TextView text = (TextView) inDialog(R.id.tv_1);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        View close = privacy.findViewById(R.id.close_btn);
        // The link hides the dialog, loads the policy URL and shows the close button.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(POLICY, shadowOf((WebView) privacy.findViewById(R.id.privacyWebView)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, close.getVisibility());

        // Close brings the dialog back and hides the button with INVISIBLE. The activity keeps
        // running.
        close.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.INVISIBLE, close.getVisibility());
        assertFalse(privacy.isFinishing());
    }

    /** In the game, openPrivacyPolicy shows the policy page, and its close returns to the game. */
    @Test
    public void inGamePolicyPageClosesBackToTheGame() {
        // Stored consent lets MainActivity start without the consent flow.
        SharePreferenceUtil.getNewInstance(RuntimeEnvironment.getApplication()).save("isPrivacyOk", true);
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // openPrivacyPolicy starts PrivacyActivity with an intent. Building the activity from that
        // same intent opens it in page mode rather than dialog mode.
        GameSdkManager.getInstance().openPrivacyPolicy();
        Intent page = shadowOf(game).getNextStartedActivity();
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, page).setup().get();
        assertEquals(POLICY, shadowOf((WebView) privacy.findViewById(R.id.privacyWebView)).getLastLoadedUrl());
        privacy.findViewById(R.id.close_btn).performClick();
        // Close in this mode finishes with StartGame true, the same result agreeing gives, so the
        // caller carries on with the game.
        assertTrue(startGame(privacy));
    }
}
