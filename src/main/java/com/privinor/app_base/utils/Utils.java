/*
 * Static helpers for dimension conversion, manifest meta-data, string padding, SIM and debug
 * checks, and price formatting. It also limits how often insert ads are shown, using a timestamp
 * kept through SharePreferenceUtil. It builds name=value strings from an object's fields by
 * reflection and drives the vibrator.
 */
package com.privinor.app_base.utils;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.TypedValue;

import com.privinor.app_base.log.LogUtils;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class Utils {

    /**
     * Converts value from the given TypedValue unit to pixels; for example, 10 dp at density 2.0
     * gives 20.0.
     */
    public static float getRawSize(Activity activity, int unit, float value) {
        Resources res = activity.getResources();
        return TypedValue.applyDimension(unit, value, res.getDisplayMetrics());
    }

    public static String getMetaData(Context context, String name) {
        // This initial value is returned only when the package lookup throws; a missing meta-data
        // name gives null from the bundle.
        String appId = "";
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            appId = bundle.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appId;
    }

    /**
     * Puts padWith in front until the string reaches len, then keeps the last len characters:
     * ("7","0",3) gives "007", ("12345","0",3) gives "345", and ("x","ab",4) gives "ababx", cut to
     * "babx".
     */
    public static String leftPad(String org, String padWith, int len) {
        if (org == null) {
            org = "";
        }
        while (org.length() < len) {
            org = padWith + org;
        }
        return org.length() > len ? org.substring(org.length() - len) : org;
    }

    //检测是否有sim卡
    public static boolean ishasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        // Only the ABSENT and UNKNOWN states count as no SIM; any other state, such as locked,
        // counts as present.
        boolean result = true;
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false; // 没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
        }
        LogUtils.e(result ? "有SIM卡" : "无SIM卡");
        return result;
    }

    /**
     * @param context
     * @return 判断程序是否在调试状态
     */
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info= context.getApplicationInfo();
            // FLAG_DEBUGGABLE mirrors the manifest's debuggable attribute.
            return (info.flags&ApplicationInfo.FLAG_DEBUGGABLE)!=0;
        } catch (Exception e) {

        }
        return false;
    }


    public static String priceToDouble(float f) {
        // Always two decimals and at least one integer digit: 3.5f gives "3.50" and 0.456f gives
        // "0.46".
        DecimalFormat df = new DecimalFormat("##0.00");
        return df.format(f);
    }

    private static String INSERT_AD_TIME = "insert_time";//间隔插屏时间控制

    /**
     * 距上次展示超过 intervalTime 秒才展示插屏
     */
    public static boolean isShowInsertAdTime(Activity activity, long intervalTime) {
        // Returns true and stores the current time when no time was ever saved or at least
        // intervalTime seconds have passed. With an interval of 30 and a last show at 100, a call
        // at 125 returns false and saves nothing, while a call at 131 returns true and resets the
        // timer.
        if (SharePreferenceUtil.getNewInstance(activity).getSaveTimeDif(INSERT_AD_TIME, SharePreferenceUtil.DIF_TIME_SS) == -1 ||
                SharePreferenceUtil.getNewInstance(activity).getSaveTimeDif(INSERT_AD_TIME, SharePreferenceUtil.DIF_TIME_SS) >= intervalTime) {
            SharePreferenceUtil.getNewInstance(activity).saveCurrTime(INSERT_AD_TIME);
            return true;
        } else {
            return false;
        }
    }

    public static String parseURLPair(Object object) throws Exception{
        // getDeclaredFields lists only the fields declared by the runtime class itself, static
        // ones included.
        Field[] fields = object.getClass().getDeclaredFields();      //获取实体类的所有属性，返回Field数组
        // The TreeMap sorts the output by field name: fields b=2 and a="x" give "a=x&b=2". Values
        // are joined as given, with no URL encoding.
        Map<String, Object> pairs = new TreeMap<String, Object>();      //存储属性名和属性值
        for(int j=0 ; j<fields.length ; j++){
            // Lets private fields be read.
            fields[j].setAccessible(true);
            String name = fields[j].getName();                       //获取属性的名字
            Object value = fields[j].get(object);
            if (value != null){
                pairs.put(name, value);
            }
        }
        Iterator it = pairs.entrySet().iterator();
        StringBuffer stringBuffer = new StringBuffer();
        Map.Entry entry;
        while (it.hasNext()){
            entry = (Map.Entry)it.next();
            stringBuffer.append(entry.getKey());
            stringBuffer.append("=");
            stringBuffer.append(entry.getValue());
            stringBuffer.append("&");
        }
        // Removes the trailing '&' added after the last pair; no pairs give "".
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        return stringBuffer.toString();
    }


    //震动器
    public static void Vibrate(final Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        // Vibrates for the given number of milliseconds; the app needs the VIBRATE permission.
        vib.vibrate(milliseconds);
    }
    public static void Vibrate(final Activity activity, long[] pattern,boolean isRepeat) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        // A repeat index of 1 plays the pattern again from its second entry until cancelled; -1
        // plays it once.
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }


}
