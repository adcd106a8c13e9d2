/*
 * Stand-in for the Cocos2d-x engine (not ours): there is no game JS here, so the JS that would run
 * is printed.
 */
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String js) {
        System.out.println("[game JS] " + js);
    }
}
