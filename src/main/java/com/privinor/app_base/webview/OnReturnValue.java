/*
 * Callback that receives one value of type T from WebView code.
 */
package com.privinor.app_base.webview;

/**
 * WebView 回调值用的
 */
public interface OnReturnValue<T> {
    void onValue(T obj);
}
