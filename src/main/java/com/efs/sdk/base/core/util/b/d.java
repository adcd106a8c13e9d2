/*
 * Collects request settings into a b_2 object and listeners into a list, then turns both into a
 * c_2 request. Every setter returns this so calls can be chained, and a() is meant to be called
 * once the settings are in place.
 */
package com.efs.sdk.base.core.util.b;

import androidx.annotation.NonNull;

import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpEnv;
import com.efs.sdk.base.http.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class d {
    private List<com.efs.sdk.base.core.util.a.b_2<HttpResponse>> b;
    public b_2 a = new b_2();

    public d(@NonNull String url) {
        b_2 config = this.a;
        config.a = url;
    }

    /**
     * Keeps the caller's own map in field b, replacing any map set earlier.
     */
    public final d a(@NonNull Map<String, String> params) {
        this.a.b = params;
        return this;
    }

    /**
     * Field f is created with capacity 5 on first use; putting the same key again overwrites its
     * earlier value.
     */
    public final d a(String key, String value) {
        b_2 config = this.a;
        if (config.f == null) {
            config.f = new HashMap(5);
        }
        this.a.f.put(key, value);
        return this;
    }

    public final d a(@NonNull AbsHttpListener absHttpListener) {
        if (this.b == null) {
            this.b = new ArrayList(5);
        }
        this.b.add(absHttpListener);
        return this;
    }

    /**
     * The builder's own listeners are added before the global ones from HttpEnv, and each list is
     * passed only when it holds at least one entry. Repeated calls hand the same b_2 object to
     * each new request.
     */
    public final c_2 a() {
        c_2 httpRequest = new c_2(this.a);
        List<com.efs.sdk.base.core.util.a.b_2<HttpResponse>> list = this.b;
        if (list != null && list.size() > 0) {
            httpRequest.a(this.b);
        }
        List<com.efs.sdk.base.core.util.a.b_2<HttpResponse>> httpListenerList = HttpEnv.getInstance().getHttpListenerList();
        if (httpListenerList != null && httpListenerList.size() > 0) {
            httpRequest.a(httpListenerList);
        }
        return httpRequest;
    }
}
