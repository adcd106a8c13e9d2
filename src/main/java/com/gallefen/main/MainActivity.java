/*
 * Hosts the game and forwards its lifecycle. Each callback runs the base Activity's step first,
 * then the method of the same name on the GameSdkManager singleton.
 */
package com.gallefen.main;

import android.app.Activity;
import android.os.Bundle;

import com.example.agent_gallefen_mi.manager.GameSdkManager;
import com.privinor.app_base.R;

/**
 * The game's activity: the game's layout, whose template_container takes template ads,
 * GameSdkManager set up on it, and each lifecycle step passed on.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // init runs after setContentView, so the layout's views, the template container among
        // them, already exist when the manager receives the activity.
        GameSdkManager.getInstance().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameSdkManager.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameSdkManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameSdkManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameSdkManager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameSdkManager.getInstance().onDestroy();
    }
}
