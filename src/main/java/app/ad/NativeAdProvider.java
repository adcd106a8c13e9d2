package app.ad;

import app.callback.AdCallback;

/**
 * A native ad of the configured positions, with the callback that hears of its shows, clicks and
 * closes. provider.AdProviderFactory hands out one per request.
 */
public class NativeAdProvider {
    private AdCallback callback;

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public AdCallback getCallback() {
        return callback;
    }
}
