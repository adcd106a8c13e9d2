package app.callback;

/**
 * Hears of a native ad's show, click and close.
 */
public interface AdCallback {
    void onNativeAdClose();

    void onNativeAdClick();

    void onNativeAdShow();
}
