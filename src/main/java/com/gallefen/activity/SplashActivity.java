package com.gallefen.activity;

import com.privinor.app_base.activity.SplashActivityBase;

/**
 * The launcher: the splash steps (privacy consent, permissions), then the game.
 */
public class SplashActivity extends SplashActivityBase {
    @Override
    protected void fetchSplashAd() {
        goMainActivity();
    }
}
