/*
 * Stand-in for a piece of the Umeng APM SDK (not served here): the listeners every HTTP request
 * gets.
 */
package com.efs.sdk.base.http;

import com.efs.sdk.base.core.util.a.b_2;

import java.util.ArrayList;
import java.util.List;

public class HttpEnv {
    private static final HttpEnv INSTANCE = new HttpEnv();

    private final List<b_2<HttpResponse>> httpListenerList = new ArrayList<>();

    public static HttpEnv getInstance() {
        return INSTANCE;
    }

    public List<b_2<HttpResponse>> getHttpListenerList() {
        return httpListenerList;
    }
}
