/*
 * Stand-in for a piece of the Umeng APM SDK (not served here): a listener of HTTP requests.
 */
package com.efs.sdk.base.http;

import com.efs.sdk.base.core.util.a.b_2;

public abstract class AbsHttpListener implements b_2<HttpResponse> {
}
