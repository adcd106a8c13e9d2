/*
 * Stand-in for the Xiaomi game center SDK (not served here): hears the end of its init.
 */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> plugins, int initResult);

    void onMiSplashEnd();
}
