package com.calretro.config;

/**
 * The kinds of native ad view.
 */
public enum AD_TYPE {
    NATIVE_BIG,
    NATIVE_BANNER,
    NATIVE_BANNER_TWO,
    NATIVE_BANNER_MINI,
    NATIVE_INSERT
}
