/*
 * Stand-in for a piece of the Umeng APM SDK (not served here): the answer to an HTTP request.
 */
package com.efs.sdk.base.http;

public class HttpResponse {
}
