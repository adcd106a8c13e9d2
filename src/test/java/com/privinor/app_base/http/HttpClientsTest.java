/*
 * Tests two HTTP helpers against local TestSupport servers: JHttpUtils' blocking GET and POST, and
 * OkHttpClientManager.postAsyn with a ResultCallback. Each server answers the given paths with a
 * fixed body and status code. It records each request as "METHOD path body", which the tests
 * compare.
 */
package com.privinor.app_base.http;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import support.TestSupport;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HttpClientsTest {
    static final String BODY = "{\"code\":0,\"n\":\"x\"}";
    /**
     * Callbacks append here in arrival order, and TestSupport.await polls its size before the next
     * request is sent.
     */
    final List<Object> got = new ArrayList<>();

    /**
     * The trailing {} at each use creates an anonymous subclass, which keeps the type argument at
     * runtime. The test expects String to receive the raw body and Map the parsed JSON.
     */
    class Keep<T> extends ResultCallback<T> {
        @Override
        public void onError(Call request, Exception e) {
            got.add(e.getMessage());
        }

        @Override
        public void onResponse(T response) {
            // Records "off main" instead of the response when called off the main thread, which
            // makes the list comparison fail.
            got.add(Looper.myLooper() == Looper.getMainLooper() ? response : "off main");
        }
    }

    /** JHttpUtils GET and POST give the body on 200 and null on an error status. */
    @Test
    public void jHttpUtilsGetAndPost() throws Exception {
        try (TestSupport.Server s = new TestSupport.Server(Map.of("/a", "ok"), 200);
             TestSupport.Server e = new TestSupport.Server(Map.of("/a", "no"), 500)) {
            // The server's body "ok" is expected back as "ok\n".
            assertEquals("ok\n", JHttpUtils.http_Get(s.url() + "/a?q=1"));
            assertEquals("ok\n", JHttpUtils.http_Post(s.url() + "/a", "b=2"));
            // The GET entry ends in a space because it has no body.
            assertEquals(List.of("GET /a?q=1 ", "POST /a b=2"), s.requests);
            assertNull(JHttpUtils.http_Get(e.url() + "/a"));
            assertNull(JHttpUtils.http_Post(e.url() + "/a", "b=2"));
        }
    }

    /** postAsyn posts the form and answers on the main thread: raw text, parsed JSON or onError. */
    @Test
    public void postAsynCallbacks() throws Exception {
        try (TestSupport.Server s = new TestSupport.Server(Map.of("/a", BODY), 200);
             TestSupport.Server e = new TestSupport.Server(Map.of("/a", BODY), 500)) {
            OkHttpClientManager m = OkHttpClientManager.getInstance();
            m.postAsyn(s.url() + "/a", Map.of("k", "v w"), new Keep<String>() {}, null);
            TestSupport.await(() -> got.size() == 1);
            m.postAsyn(s.url() + "/a", Map.of("k", "v"), new Keep<Map<String, Object>>() {}, null);
            TestSupport.await(() -> got.size() == 2);
            m.postAsyn(e.url() + "/a", Map.of(), new Keep<String>() {}, null);
            TestSupport.await(() -> got.size() == 3);
            // JSON numbers come back as Double, so code 0 becomes 0.0. A 500 status reaches
            // onError with the message "500:Internal Server Error".
            assertEquals(List.of(BODY, Map.of("code", 0.0, "n", "x"), "500:Internal Server Error"), got);
            // The space in the form value is sent encoded as %20.
            assertEquals("POST /a k=v%20w", s.requests.get(0));
        }
    }
}
