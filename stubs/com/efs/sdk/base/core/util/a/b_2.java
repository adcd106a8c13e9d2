/*
 * Stand-in for a piece of the Umeng APM SDK (not served here): a listener of requests answering T.
 */
package com.efs.sdk.base.core.util.a;

public interface b_2<T> {
}
