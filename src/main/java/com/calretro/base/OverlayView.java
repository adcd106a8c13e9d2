/*
 * Base activity for an overlay view added through a ViewManager. removeView detaches the view once
 * and clears the field, so later calls do nothing; completionHandler is static and shared by every
 * instance.
 */
package com.calretro.base;

import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;

import com.gallefen.jni.CompletionHandler;

public abstract class OverlayView extends SdkBaseActivity {

    public static CompletionHandler<Integer> completionHandler = null;
    public WindowManager.LayoutParams layoutParams;
    public ViewManager viewManager;
    public View view = null;

    public void removeView(){
        if(view != null){
            viewManager.removeView(view);
            view = null;
        }
    }
}
