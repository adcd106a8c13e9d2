/*
 * Extends the SDK application class and, when handed an activity, sets the inherited
 * hasJumpMainActivity flag the first time that activity is a MainActivity.
 */
package com.gallefen.main;

import android.app.Activity;
import android.util.Log;

import com.example.agent_gallefen_mi.application.GameSDKApplication;

public class HeyApplication extends GameSDKApplication {
    private static final String TAG = "HeyApplication";
    @Override
    public void onCreate() {
        super.onCreate();
    }



    /**
     * 判断是否是游戏入口第一个activity
     */
    @Override
    public void isMainActivity(Activity activity) {
        // While the flag stays set, later calls skip the type check and the log.
        if (!hasJumpMainActivity) {
            if (activity instanceof MainActivity) {
                hasJumpMainActivity = true;
                Log.d(TAG, "HeyApplication-isMainActivity");
            }
        }
    }
}
