/*
 * Tests GalleFenDataSdk.init. It posts app and device details to SERVER_URL plus "/data" and
 * copies four static switches from the answer's data object. set writes all four switches at once,
 * and flags reads them back as "isOpen privacyEnable regionEnable privacyCloseDisable".
 */
package com.privinor.app_base.manager;

import android.app.Application;
import android.provider.Settings;

import com.calretro.config.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import support.TestSupport;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GalleFenDataSdkTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.freshPreferences();
        set(false);
    }

    static void set(boolean on) {
        // The chained assignment gives all four switches the same value.
        GalleFenDataSdk.isOpen = GalleFenDataSdk.privacyEnable = GalleFenDataSdk.regionEnable = GalleFenDataSdk.privacyCloseDisable = on;
    }

    static String flags() {
        return GalleFenDataSdk.isOpen + " " + GalleFenDataSdk.privacyEnable + " " + GalleFenDataSdk.regionEnable + " " + GalleFenDataSdk.privacyCloseDisable;
    }

    /** App start posts the app and device to /data and sets the switches from the answer. */
    @Test
    public void initSetsSwitchesFromServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID lets the test expect openId and the posted openid to be "dev1".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        try (TestSupport.Server s = new TestSupport.Server(Map.of("/data",
                "{\"code\":0,\"data\":{\"isOpen\":1,\"privacyEnable\":1,\"regionEnable\":0,\"privacyCloseDisable\":1}}"), 200)) {
            SdkConfig.SERVER_URL = s.url();
            GalleFenDataSdk.getInstance().init(app);
            // init answers asynchronously, so the test waits for isOpen to turn true. setUp left
            // it false.
            TestSupport.await(() -> GalleFenDataSdk.isOpen);
            // 1 maps to true and 0 to false, so regionEnable is the only one that stays false.
            assertEquals("true true false true", flags());
            assertEquals("1.0.0 dev1", GalleFenDataSdk.configHeader.version + " " + GalleFenDataSdk.openId);
            String r = s.requests.get(0);
            assertTrue(r, r.startsWith("POST /data "));
            // Each field is checked with contains, so their order in the body does not matter.
            for (String p : new String[]{"appid=101", "platid=7", "version=1.0.0", "openid=dev1"}) {
                assertTrue(r, r.contains(p));
            }
        }
    }

    /** An error status or a server not listening leaves the switches as they were. */
    @Test
    public void failedRequestKeepsSwitches() throws Exception {
        set(true);
        // Starts with every switch on. A 500 answer, even with an empty data object, must leave
        // them unchanged.
        TestSupport.Server s = new TestSupport.Server(Map.of("/data", "{\"code\":0,\"data\":{}}"), 500);
        SdkConfig.SERVER_URL = s.url();
        GalleFenDataSdk.getInstance().init(RuntimeEnvironment.getApplication());
        // Waits until the request arrives, then 300 ms more for the answer to be handled, before
        // closing the server. The second init therefore finds nothing listening.
        TestSupport.await(() -> s.requests.size() == 1);
        TestSupport.pass(300);
        s.close();
        GalleFenDataSdk.getInstance().init(RuntimeEnvironment.getApplication());
        TestSupport.pass(500);
        assertEquals("true true true true", flags());
    }
}
