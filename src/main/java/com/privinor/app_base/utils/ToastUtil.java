/*
 * Shows short or long toasts from a text resource id or a string through one static context.
 * register must run before any show method, because every show call uses mContext.
 */
package com.privinor.app_base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Description:安全的Toast
 */
public class ToastUtil {

    public static Context mContext;

    /**
     * 初始化，ApplicationContext
     */
    public static void register(Context cxt) {
        // The application context is kept, not cxt itself, so the static field holds on to no
        // activity.
        mContext = cxt.getApplicationContext();
    }


    /**
     * 显示Toast提示
     *
     * @param resId 文本资源文件id
     */
    public static void showToast(int resId) {
        Toast.makeText(mContext, mContext.getString(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示Toast提示
     *
     * @param resId 文本资源文件id
     */
    public static void showToastLong(int resId) {
        Toast.makeText(mContext, mContext.getString(resId), Toast.LENGTH_LONG).show();
    }


    /**
     * 显示Toast提示
     *
     * @param resId 文本内容
     */
    public static void showToast(String resId) {
        // Here resId is the text that is shown, not a resource id.
        Toast.makeText(mContext,resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示Toast提示
     *
     * @param resId 文本内容
     */
    public static void showToastLong(String resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_LONG).show();
    }
}
