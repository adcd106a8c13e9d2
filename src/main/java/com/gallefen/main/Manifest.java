/*
 * Holds one custom permission name as a string constant for code to reference.
 */
package com.gallefen.main;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN="com.gallefen.jzggapk.mi.openadsdk.permission.TT_PANGOLIN";
    }
}
