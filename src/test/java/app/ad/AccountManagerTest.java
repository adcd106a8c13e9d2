/*
 * Robolectric tests launch MainActivity against a local TestSupport.Server and check how the login
 * and remote-config requests fill GameConfig's static fields and the pay SDK's cached config JSON.
 * setUp resets preferences and those statics before each test, because they are shared between
 * tests and would otherwise carry values over. The server records each request line, which lets
 * tests count retries and inspect the login JSON body. The last test runs ConfigRequestThread
 * synchronously to check its switch and error-code rules on their own.
 */
package app.ad;

import android.os.Build;

import com.calretro.config.SdkConfig;
import com.gallefen.jni.GalleFenSdkManager;
import com.gallefen.main.MainActivity;
import com.privinor.app_base.data.UserData;
import com.privinor.app_base.manager.GalleFenDataSdk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import support.TestSupport;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    /**
     * Every value here differs from setUp's defaults (level start 5, duration 3, ads off), so a
     * test can see that this response was applied.
     */
    static final String CFG = "{\"code\":0,\"data\":{\"switch\":1,\"tickSwProtErrOnoff\":1,\"videoUnlockLevStart\":4,\"videoUnlockDura\":2}}";

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPreferences();
        GameConfig.isOpen = false;
        GameConfig.userData = new UserData();
        GameConfig.videoUnlockLevelStart = 5;
        GameConfig.videoUnlockDuration = 3;
        GalleFenDataSdk.openId = "p1";
    }

    /**
     * Counts recorded request lines by prefix; "GET /config" matches whatever query string
     * follows.
     */
    long count(TestSupport.Server s, String start) {
        return s.requests.stream().filter(r -> r.startsWith(start)).count();
    }

    /** Game start logs in (userData) and fetches the remote config (ads switch, level videos). */
    @Test
    public void loginAndConfigAtGameStart() throws Exception {
        try (TestSupport.Server s = new TestSupport.Server(Map.of("/login",
                "{\"code\":0,\"data\":{\"uid\":\"10001\",\"flag\":0,\"prov\":\"GD\",\"city\":\"SZ\"}}", "/config", CFG), 200)) {
            SdkConfig.SERVER_URL = s.url();
            Robolectric.buildActivity(MainActivity.class).setup();
            // Login and config finish asynchronously, so the test waits until one field from each
            // response has arrived before asserting.
            TestSupport.await(() -> GameConfig.videoUnlockDuration == 2 && GameConfig.userData.city.equals("SZ"));
            UserData u = GameConfig.userData;
            assertEquals("10001 0 GD SZ", u.uid + " " + u.flag + " " + u.prov + " " + u.city);
            assertTrue(GameConfig.isOpen);
            assertEquals(4, GameConfig.videoUnlockLevelStart);
            assertEquals(1, GalleFenSdkManager.getInstance().GamePaySdk().gameConfig.cachedJson.getInt("switch"));
            // The recorded request line keeps its trailing space, so the whole line must match,
            // query parameters included.
            assertTrue(s.requests.contains("GET /config?appid=101&platid=7&version=1.0.0 "));
            String login = s.requests.stream().filter(r -> r.startsWith("POST /login ")).findFirst().get();
            // "POST /login " is 12 characters long, so substring(12) leaves only the JSON body of
            // the recorded request.
            JSONObject j = new JSONObject(login.substring(12));
            JSONObject h = j.getJSONObject("header"), b = j.getJSONObject("body");
            assertEquals("101 7 demo_gallefen_secret", h.getInt("appid") + " " + h.getInt("platid") + " " + h.getString("secret"));
            assertEquals("p1 " + Build.BRAND + " " + Build.MODEL, b.getString("openid") + " " + b.getString("brand") + " " + b.getString("model"));
        }
    }

    /** A failing server gets three tries each for login and config, then nothing changes. */
    @Test
    public void failingServerTriedThreeTimes() throws Exception {
        try (TestSupport.Server s = new TestSupport.Server(Map.of("/login", "", "/config", CFG), 500)) {
            SdkConfig.SERVER_URL = s.url();
            Robolectric.buildActivity(MainActivity.class).setup();
            // This gives the retries time to run out before the counts are checked.
            TestSupport.pass(3600);
            assertEquals(3, count(s, "POST /login "));
            assertEquals(3, count(s, "GET /config"));
            assertEquals("", GameConfig.userData.uid);
            assertFalse(GameConfig.isOpen);
            assertNull(GalleFenSdkManager.getInstance().GamePaySdk().gameConfig.cachedJson);
        }
    }

    /** The ads switch needs both flags; a non-zero code changes nothing. */
    @Test
    public void configSwitchRules() throws Exception {
        // The replace on "Onoff\":1" only touches tickSwProtErrOnoff, so /a keeps switch 1 but
        // clears the second flag. /b differs only in having code 1.
        try (TestSupport.Server s = new TestSupport.Server(Map.of("/a", CFG.replace("Onoff\":1", "Onoff\":0"),
                "/b", CFG.replace("code\":0", "code\":1")), 200)) {
            GameConfig gc = new GameConfig();
            // run() is called directly rather than start(), so the request finishes on the test
            // thread before the asserts.
            new ConfigRequestThread(gc, s.url() + "/b").run();
            assertNull(gc.cachedJson);
            // Still 3 from setUp, which shows that a non-zero code leaves every field alone.
            assertEquals(3, GameConfig.videoUnlockDuration);
            new ConfigRequestThread(gc, s.url() + "/a").run();
            assertFalse(GameConfig.isOpen);
            // The duration is still applied even though the ads switch stays off.
            assertEquals(2, GameConfig.videoUnlockDuration);
        }
    }
}
