/*
 * Loads app ids, ad ids and ad size settings from a properties file in the app's assets into
 * public static fields. initSdkConfig must run before those fields are read, or they keep their
 * defaults: empty strings, zeros, and "GalleFen" for the channel.
 */
package com.calretro.config;

import app.log.Logger;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class SdkConfig {

    /**
     * Name of the file opened from the app's assets folder.
     */
    private static final String configName = "GalleFenConfig.properties";

    public static String AD_APP_ID = "";
    public static String APP_ID = "";
    public static String APP_SECRET = "";
    public static String VIDEO_AD_ID = "";
    public static String INSERT_AD_ID = "";
    public static String BANNER_AD_ID = "";
    public static String SPLASH_AD_ID = "";
    public static String TEMPLATE_AD_ID = "";
    public static String APP_DESC = "";
    public static String APP_NAME = "";
    public static String APP_KEY = "";
    /**
     * Comma-separated in the file: "a,b" becomes {"a","b"}.
     */
    public static String[] NATIVE_AD_ID = new String[]{};
    public static int GALLEFEN_APP_ID = 0;
    public static int GALLEFEN_PLAT_ID = 0;
    public static String GALLEFEN_SECRET = "";

    public static String TD_APP_ID = "";
    public static String UM_APP_ID = "";
    /**
     * The privacy policy page; empty turns the consent step off.
     */
    public static String PRIVATE_FILE = "";
    /**
     * The game's server: login, remote config and data switches.
     */
    public static String SERVER_URL = "";
    public static String CHANNEL_NAME = "GalleFen";

    public static int NATIVE_BANNER_AD_MINI_WIDTH = 0;
    public static int NATIVE_BANNER_AD_MINI_HEIGHT = 0;

    public static int NATIVE_BANNER_TWO_AD_WIDTH = 0;
    public static int NATIVE_BANNER_TWO_AD_HEIGHT = 0;

    public static int NATIVE_BANNER_AD_HEIGHT = 0;
    public static int NATIVE_BIG_AD_HEIGHT = 0;

    public static void initSdkConfig(Context context) {
        Properties properties = new Properties();
        // Read as characters in the default charset, which is UTF-8 on Android, so non-ASCII
        // names and descriptions load as written. The file is closed however the block ends.
        try (InputStream inputStream = context.getAssets().open(configName);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            properties.load(bufferedReader);
            Logger.info("initSdkConfig:" + properties.toString());

            // getProperty returns null for a key not in the file, so that null replaces the
            // field's default.
            CHANNEL_NAME = properties.getProperty("CHANNEL_NAME");
            APP_NAME = properties.getProperty("APP_NAME");
            APP_DESC = properties.getProperty("APP_DESC");

            AD_APP_ID = properties.getProperty("AD_APP_ID");
            APP_ID = properties.getProperty("APP_ID");
            APP_SECRET = properties.getProperty("APP_SECRET");
            APP_KEY = properties.getProperty("APP_KEY");
            VIDEO_AD_ID = properties.getProperty("VIDEO_AD_ID");
            INSERT_AD_ID = properties.getProperty("INSERT_AD_ID");
            BANNER_AD_ID = properties.getProperty("BANNER_AD_ID");
            SPLASH_AD_ID = properties.getProperty("SPLASH_AD_ID");
            TEMPLATE_AD_ID = properties.getProperty("TEMPLATE_AD_ID");
            // Only IOException is caught. A missing key here, or a value the parseInt lines below
            // cannot read, throws an unchecked exception out of initSdkConfig, and the fields set
            // before it keep their new values.
            NATIVE_AD_ID = properties.getProperty("NATIVE_AD_ID").split(",");

            GALLEFEN_APP_ID = Integer.parseInt(properties.getProperty("GALLEFEN_APP_ID"));
            GALLEFEN_PLAT_ID = Integer.parseInt(properties.getProperty("GALLEFEN_PLAT_ID"));
            GALLEFEN_SECRET = properties.getProperty("GALLEFEN_SECRET");

            TD_APP_ID = properties.getProperty("TD_APP_ID");
            UM_APP_ID = properties.getProperty("UM_APP_ID");
            PRIVATE_FILE = properties.getProperty("PRIVATE_FILE");
            SERVER_URL = properties.getProperty("SERVER_URL");

            NATIVE_BANNER_AD_HEIGHT = Integer.parseInt(properties.getProperty("NATIVE_BANNER_AD_HEIGHT"));
            NATIVE_BIG_AD_HEIGHT = Integer.parseInt(properties.getProperty("NATIVE_BIG_AD_HEIGHT"));
            NATIVE_BANNER_TWO_AD_WIDTH = Integer.parseInt(properties.getProperty("NATIVE_BANNER_TWO_AD_WIDTH"));
            NATIVE_BANNER_TWO_AD_HEIGHT = Integer.parseInt(properties.getProperty("NATIVE_BANNER_TWO_AD_HEIGHT"));

            NATIVE_BANNER_AD_MINI_WIDTH = Integer.parseInt(properties.getProperty("NATIVE_BANNER_AD_MINI_WIDTH"));
            NATIVE_BANNER_AD_MINI_HEIGHT = Integer.parseInt(properties.getProperty("NATIVE_BANNER_AD_MINI_HEIGHT"));

        } catch (IOException e) {
            // If the asset cannot be opened or read, every field keeps its previous value.
            e.printStackTrace();
        }
    }


}
