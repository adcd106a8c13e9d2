/*
 * Stand-in for the Xiaomi ad mediation SDK (not served here): why an ad failed. The stand-in's
 * loads fail with NO_POSITION when the position id is empty, and deliver one ad otherwise.
 */
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static final int NO_POSITION = -100;

    public final int errorCode;
    public final String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * The error of a load for positionId, or null when it can be served.
     */
    public static MMAdError forPosition(String positionId) {
        if (positionId == null || positionId.isEmpty()) {
            return new MMAdError(NO_POSITION, "no ad position id");
        }
        return null;
    }

    @Override
    public String toString() {
        return "MMAdError{" + errorCode + ", " + errorMessage + "}";
    }
}
