package com.calretro.base;

import android.app.Activity;

/**
 * Base of the SDK's own screens.
 */
public class SdkBaseActivity extends Activity {
}
