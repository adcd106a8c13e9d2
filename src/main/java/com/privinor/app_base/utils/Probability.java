package com.privinor.app_base.utils;

/**
 * Chances in percent.
 */
public class Probability {
    /**
     * True with the given chance: always from 100 up, never from 0 down.
     */
    public static boolean isLuck(double percent) {
        return Math.random() * 100 < percent;
    }
}
