/*
 * Single-method callback interface; JsbApi hands each message from script to complete.
 */
package com.privinor.app_base.jni;

public interface CompletionHandler<V> {

    void complete(V result);

}
