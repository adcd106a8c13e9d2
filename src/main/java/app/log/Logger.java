package app.log;

import android.util.Log;

/**
 * The log of the ad, account and config code: debug and info lines under one tag.
 */
public class Logger {
    private static final String TAG = "GalleFen";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
