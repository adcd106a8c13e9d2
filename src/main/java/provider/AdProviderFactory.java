package provider;

import com.calretro.config.SdkConfig;

import app.ad.NativeAdProvider;

/**
 * Hands out a native ad provider while a native ad position is configured (a non-empty id in
 * SdkConfig.NATIVE_AD_ID), else null, so that callers fall back to the banner or interstitial.
 */
public enum AdProviderFactory {
    INSTANCE;

    public NativeAdProvider getProvider() {
        for (String id : SdkConfig.NATIVE_AD_ID) {
            if (id != null && !id.trim().isEmpty()) {
                return new NativeAdProvider();
            }
        }
        return null;
    }
}
