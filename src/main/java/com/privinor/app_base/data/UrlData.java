/*
 * Pairs a LoginHeader with a LoginBody; both fields start null.
 */
package com.privinor.app_base.data;

public class UrlData{
    public LoginHeader header;
    public LoginBody body;
}
