/*
 * Stand-in for a piece of the Umeng APM SDK (not served here): a request built from its settings,
 * with its listeners in the order they were added.
 */
package com.efs.sdk.base.core.util.b;

import com.efs.sdk.base.core.util.a.b_2;
import com.efs.sdk.base.http.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    public final com.efs.sdk.base.core.util.b.b_2 config;
    public final List<b_2<HttpResponse>> listeners = new ArrayList<>();

    public c_2(com.efs.sdk.base.core.util.b.b_2 config) {
        this.config = config;
    }

    public void a(List<b_2<HttpResponse>> added) {
        listeners.addAll(added);
    }
}
