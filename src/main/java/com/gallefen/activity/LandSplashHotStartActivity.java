package com.gallefen.activity;

import com.privinor.app_base.activity.LandSplashActivityBase;

/**
 * The landscape splash shown on return from the background; it closes, back to the running game
 * beneath it.
 */
public class LandSplashHotStartActivity extends LandSplashActivityBase {
    @Override
    public void fetchSplashAd() {
        goMainActivity();
    }

    @Override
    public void goMainActivity() {
        finish();
    }
}
