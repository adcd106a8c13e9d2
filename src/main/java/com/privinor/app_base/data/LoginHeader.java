/*
 * Holds app id, platform id and secret, all set together by the single constructor.
 */
package com.privinor.app_base.data;

public class LoginHeader {
    public int appid;
    public int platid;
    public String secret;

    public LoginHeader(int appid, int platid,String secret) {
        this.appid = appid;
        this.platid = platid;
        this.secret = secret;
    }
}
