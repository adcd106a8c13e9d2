package app.callback;

/**
 * Hears when a native ad view goes on the window and when it is closed.
 */
public interface RewardCloseListener {
    void onShow();

    void onClose();
}
