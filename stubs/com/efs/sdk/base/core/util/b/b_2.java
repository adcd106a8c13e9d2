/*
 * Stand-in for a piece of the Umeng APM SDK (not served here): a request's settings: a the url,
 * b the params, f the headers.
 */
package com.efs.sdk.base.core.util.b;

import java.util.Map;

public class b_2 {
    public String a;
    public Map<String, String> b;
    public Map<String, String> f;
}
