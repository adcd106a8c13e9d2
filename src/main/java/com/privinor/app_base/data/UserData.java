/*
 * Mutable user record whose strings default to empty and flag to 1.
 */
package com.privinor.app_base.data;

public class UserData{
    public String brand = "";
    public String model = "";
    public String uid = "";
    public String prov = "";
    public int flag = 1;
    public String city = "";
}
