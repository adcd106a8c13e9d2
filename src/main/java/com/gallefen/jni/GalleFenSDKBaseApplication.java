package com.gallefen.jni;

import android.app.Application;

/**
 * Base of the SDK's applications.
 */
public class GalleFenSDKBaseApplication extends Application {
}
