/*
 * Plain holder of device type, brand, model and open id; the constructor takes openid second,
 * before brand.
 */
package com.privinor.app_base.data;

public class LoginBody {
    public String itype;
    public String brand;
    public String model;
    public String openid;

    public LoginBody(String itype, String openid,String brand,String model) {
        this.itype = itype;
        this.brand = brand;
        this.model = model;
        this.openid = openid;
    }
}
