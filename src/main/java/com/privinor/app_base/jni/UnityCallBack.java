/*
 * Declares an empty interface, so implementing it adds no methods or behaviour.
 */
package com.privinor.app_base.jni;

public interface UnityCallBack {
}
