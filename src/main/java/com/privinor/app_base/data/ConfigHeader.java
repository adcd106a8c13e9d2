/*
 * Holds app and platform ids plus a version string, which the constructor leaves null.
 */
package com.privinor.app_base.data;

public class ConfigHeader {

        public int appid;
        public int platid;
        public String version;

        public ConfigHeader(int appid, int platid) {
            this.appid = appid;
            this.platid = platid;
        }
    }
