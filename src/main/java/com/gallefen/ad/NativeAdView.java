package com.gallefen.ad;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.calretro.base.BaseAdManager;
import com.calretro.config.AD_TYPE;
import com.gallefen.jni.GalleFenSdkManager;
import com.privinor.app_base.R;

import app.ad.NativeAdProvider;
import app.callback.RewardCloseListener;

/**
 * One native ad layout of AdManager. show puts it on the window as the one ad view, width and
 * height in px (-1 fills the window), the insert centred and the others at the bottom, raised by
 * the offset. A click on it tells the provider's callback. A close, by its close view or by itself
 * AUTO_CLOSE_DELAY ms after show when auto close is on, takes it off and tells the provider's
 * callback, then the listener.
 */
public class NativeAdView {
    static final long AUTO_CLOSE_DELAY = 3000L;

    /**
     * View.VISIBLE while on the window, else View.GONE.
     */
    public int visibility = View.GONE;

    private final ViewGroup view;
    private final AD_TYPE type;
    private final int width;
    private final int height;
    private final RewardCloseListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoCloseTask = this::close;
    private NativeAdProvider provider;
    private boolean autoClose;
    private int offset;

    public NativeAdView(Activity activity, ViewGroup view, AD_TYPE type, int width, int height, RewardCloseListener listener) {
        this.view = view;
        this.type = type;
        this.width = width;
        this.height = height;
        this.listener = listener;
        view.setOnClickListener(v -> {
            if (provider != null) {
                provider.getCallback().onNativeAdClick();
            }
        });
        view.findViewById(R.id.ad_close).setOnClickListener(v -> close());
        // Off the window, by a close or because another ad view took its place, it is gone.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                visibility = View.GONE;
                handler.removeCallbacks(autoCloseTask);
            }
        });
    }

    public void show(NativeAdProvider provider) {
        this.provider = provider;
        BaseAdManager ads = adManager();
        ads.removeAdView();
        ads.bannerLayout = view;
        ads.windowManager.addView(view, layoutParams());
        visibility = View.VISIBLE;
        listener.onShow();
        provider.getCallback().onNativeAdShow();
        handler.removeCallbacks(autoCloseTask);
        if (autoClose) {
            handler.postDelayed(autoCloseTask, AUTO_CLOSE_DELAY);
        }
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    /**
     * Moves the view up by offset px, on the window at once if it is on.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        BaseAdManager ads = adManager();
        if (ads.bannerLayout == view) {
            ads.windowManager.updateViewLayout(view, layoutParams());
        }
    }

    /**
     * Frees the ad: no auto close, and clicks do nothing until the next show.
     */
    public void release() {
        handler.removeCallbacks(autoCloseTask);
        provider = null;
    }

    /**
     * Takes the view off without telling anyone and frees its ad, so the next show brings a new one.
     */
    public void refresh() {
        takeOff();
        release();
    }

    /**
     * Brings a new ad into the view: one on the window is shown again.
     */
    public void reload() {
        if (adManager().bannerLayout == view && provider != null) {
            show(provider);
        }
    }

    private void close() {
        handler.removeCallbacks(autoCloseTask);
        takeOff();
        if (provider != null) {
            provider.getCallback().onNativeAdClose();
        }
        listener.onClose();
    }

    private void takeOff() {
        BaseAdManager ads = adManager();
        if (ads.bannerLayout == view) {
            ads.removeAdView();
        }
        visibility = View.GONE;
    }

    private BaseAdManager adManager() {
        return GalleFenSdkManager.getInstance().GameAdSdk();
    }

    private WindowManager.LayoutParams layoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = type == AD_TYPE.NATIVE_INSERT ? Gravity.CENTER : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.y = offset;
        return params;
    }
}
