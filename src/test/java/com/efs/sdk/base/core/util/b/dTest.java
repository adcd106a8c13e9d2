/*
 * Registers a listener in HttpEnv's shared singleton list before building any request and removes
 * it in the finally block, so later builders in this and other tests see the list as it was. The
 * final assertion runs after that removal, so it also checks that the try block left no listener
 * behind.
 */
package com.efs.sdk.base.core.util.b;

import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpEnv;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

public class dTest {
    /** a() builds a c_2 of the url, the last params, the headers, and the builder's listeners before HttpEnv's. */
    @Test
    public void builds() {
        AbsHttpListener mine = new AbsHttpListener() {
        };
        AbsHttpListener global = new AbsHttpListener() {
        };
        // This is the live list held by the singleton, not a copy, so adding to it affects every
        // builder created afterwards.
        List<com.efs.sdk.base.core.util.a.b_2<com.efs.sdk.base.http.HttpResponse>> env = HttpEnv.getInstance().getHttpListenerList();
        env.add(global);
        try {
            Map<String, String> p = Map.of("k", "v");
            // The map is set twice, and the test expects only the second one to be kept. Headers
            // are added both before and after a(mine), and the test expects both to end up in the
            // result.
            c_2 r = new d("http://h/x").a(Map.of("old", "1")).a(p).a("H1", "1").a(mine).a("H2", "2").a();
            assertEquals("http://h/x", r.config.a);
            assertSame(p, r.config.b);
            assertEquals(Map.of("H1", "1", "H2", "2"), r.config.f);
            assertEquals(List.of(mine, global), r.listeners);
            // With no headers added, the test expects null rather than an empty map.
            r = new d("u").a();
            assertNull(r.config.f);
            assertEquals(List.of(global), r.listeners);
        } finally {
            env.remove(global);
        }
        assertTrue(new d("u").a().listeners.isEmpty());
    }
}
