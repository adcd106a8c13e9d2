package app.ad;

import com.privinor.app_base.data.UserData;

import org.json.JSONObject;

/**
 * The game's ad switches and cadences, the login address and the user the login returned. The
 * static values are defaults until the remote config (ConfigRequestThread) replaces some of them.
 * Rates and the *Type values are chances in percent (Probability.isLuck): a rate that an ad shows
 * at all, a type that it is the native insert rather than the interstitial.
 */
public class GameConfig {
    /**
     * The ads switch; the remote config turns it on.
     */
    public static boolean isOpen = false;

    /**
     * The insert step: first the chance that anything shows, then that it is the native insert.
     */
    public static int insertAdFirst = 100;
    public static int insertAdSecond = 100;

    /**
     * A level video at this level and every videoUnlockDuration levels after it.
     */
    public static int videoUnlockLevelStart = 5;
    public static int videoUnlockDuration = 3;

    /**
     * Level starts: from the startAdFirstCount-th, every startAdInterval-th.
     */
    public static int startAdFirstCount = 3;
    public static int startAdInterval = 2;
    public static int startAdRate = 100;
    public static int startAdType = 100;

    /**
     * Level ends: level 0 by endAdRate alone; others from endAdFirstCount every endAdFirstInterval,
     * and from endAdSecondCount every endAdSecondInterval.
     */
    public static int endAdRate = 100;
    public static int endAdType = 100;
    public static int endAdFirstCount = 2;
    public static int endAdFirstInterval = 3;
    public static int endAdFirstType = 100;
    public static int endAdSecondCount = 10;
    public static int endAdSecondInterval = 5;
    public static int endAdSecondType = 0;

    public static String loginUrl = "";
    public static UserData userData = new UserData();

    /**
     * The data object of the last remote config.
     */
    public JSONObject cachedJson;
}
