/*
 * Robolectric tests of the GalleFenSdkManager singleton. Analytics calls are checked through the
 * log lines they print, captured by TestSupport.printed. Exit calls are checked on freshly set-up
 * MainActivity instances, with SERVER_URL pointed at a local server.
 */
package com.gallefen.jni;

import com.calretro.config.SdkConfig;
import com.gallefen.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import support.TestSupport;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GalleFenSdkManagerTest {
    final GalleFenSdkManager m = GalleFenSdkManager.getInstance();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPreferences();
    }

    /** Events and missions reach TalkingData; a JSON event loses its eventId to become the id. */
    @Test
    public void analytics() throws Exception {
        // printed captures what the lambda writes to standard output. The expected text is joined
        // with a final empty string, so it ends with a newline after the last line.
        String out = TestSupport.printed(() -> {
            // The JSON event's eventId "buy" becomes the event id, and its remaining fields form
            // the map, giving {gold=5}.
            m.onEvent("{\"eventId\":\"buy\",\"gold\":\"5\"}");
            m.onEvent("shop", Map.of("item", "sword"));
            m.onBegin("L1");
            m.onCompleted("L1");
            m.onFailed("L2", "time");
            // The missionId and cause of a JSON failure produce the same line shape as
            // onFailed("L2", "time").
            m.onFailed("{\"cause\":\"boss\",\"missionId\":\"L3\"}");
        });
        assertEquals(String.join("\n", "[TalkingData] onEvent buy {gold=5}", "[TalkingData] onEvent shop {item=sword}",
                "[TalkingData] mission begin L1", "[TalkingData] mission completed L1",
                "[TalkingData] mission failed L2 time", "[TalkingData] mission failed L3 boss", ""), out);
    }

    /** exitApp ends the game activity; exitApp(callback) tells the callback first. */
    @Test
    public void exit() throws Exception {
        // This local server has no paths and answers 404, so any request MainActivity sends during
        // setup goes there.
        TestSupport.Server srv = new TestSupport.Server(Map.of(), 404);
        SdkConfig.SERVER_URL = srv.url();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.exitApp();
        assertTrue(a.isFinishing());
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        StringBuilder s = new StringBuilder();
        m.exitApp(new CompletionHandler<Object>() {
            public void complete(Object r) {
                s.append("result");
            }

            public void complete() {
                s.append(b.isFinishing());
            }

            public void setProgressData(Object v) {
            }
        });
        // "false" shows that complete() ran before b finished, and that complete(Object) was never
        // called.
        assertEquals("false", s.toString());
        assertTrue(b.isFinishing());
        srv.close();
    }
}
