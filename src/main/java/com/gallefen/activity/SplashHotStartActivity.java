package com.gallefen.activity;

/**
 * The splash shown on return from the background: the same screen, which then closes, back to the
 * running game beneath it.
 */
public class SplashHotStartActivity extends SplashActivity {
    @Override
    public void goMainActivity() {
        finish();
    }
}
