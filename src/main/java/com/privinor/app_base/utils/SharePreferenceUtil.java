/*
 * Keeps a single instance that reads and writes one private SharedPreferences file, named by
 * FILE_NAME. Integers, booleans, floats and longs are stored with their own types, and every other
 * value is stored as its string form. saveCurrTime stores the current time in whole seconds as a
 * long. getSaveTimeDif and isTimeOutDay read that long back and turn the absolute gap to now into
 * the unit asked for. Every call opens the file again from the held context, and writes use a
 * synchronous commit.
 */
package com.privinor.app_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SharePreferenceUtil
 * @Description:方便存储获取SharedPreferences数据的类*/
public class SharePreferenceUtil {
	private String FILE_NAME = "METOO_FILE";
	private Context ctx;
	/**
	 * Shared instance; it holds the application context of the first getNewInstance call.
	 */
	private static SharePreferenceUtil util;
	
	private SharePreferenceUtil(Context ctx){
		this.ctx = ctx;
	}
	
	/**
	 * Builds the instance only on the first call; the context given on any later call is ignored.
	 */
	public static SharePreferenceUtil getNewInstance(Context ctx){
		if(util == null){
			util = new SharePreferenceUtil(ctx.getApplicationContext());
		}
		return util;
	}
	
	/**
	 * 获取日期字符串(20180808)格式*/
	public static String getDayString(){
		// SimpleDateFormat uses the device's default time zone, so the day changes at local
		// midnight.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		return format.format(new Date(System.currentTimeMillis()));
	}
	
	/**
	 * 获取年月字符串(201808)格式*/
	public static String getMonthString(){
		SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
		return format.format(new Date(System.currentTimeMillis()));
	}
	
	/**存储基本数据
	 * @param key 
	 * @param value 任意类型的值
	 * */
	public void save(String key, Object value){
		// A null value is dropped and nothing is written, so save cannot clear a key; remove does
		// that.
		if(value == null){
			return;
		}
		SharedPreferences preferences = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The getter must match the stored type. A Double falls through to putString, so 1.5d is
		// kept as "1.5" and can be read with getDouble.
		if (value instanceof Integer) {
			editor.putInt(key, Integer.parseInt("" + value));
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, Boolean.parseBoolean("" + value));
		} else if (value instanceof Float) {
			editor.putFloat(key, Float.parseFloat("" + value));
		} else if (value instanceof Long) {
			editor.putLong(key, Long.parseLong("" + value));
		} else {
			editor.putString(key, value + "");
		}
		// commit writes to disk before it returns, so a read right after sees the new value.
		editor.commit();
	}
	
	public void remove(String key){
		SharedPreferences preferences = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key);
		editor.commit();
	}
	
	public String getString(String key){
		SharedPreferences preferences = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// Returns null when the key is absent.
		return preferences.getString(key, null);		
	}
	
	public int  getInt(String key, int defValue){
		SharedPreferences preferences = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return preferences.getInt(key, defValue);		
	}
	
	public float getFloat(String key, float d){
		SharedPreferences preferences = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return preferences.getFloat(key, d);	
	}
	
	public double getDouble(String key, float d){
		SharedPreferences preferences = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// Values come back as strings and are parsed. When the key is missing, parseDouble(null)
		// throws, the catch takes it, and the call returns d.
		String value = preferences.getString(key, null);
		try{
			return Double.parseDouble(value);
		}catch(Exception e){
			return d;
		}
	}
	
	public long getLong(String key, long defValue){
		SharedPreferences preferences = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return preferences.getLong(key, defValue);		
	}
	
	public boolean getBoolean(String key, boolean defValue){
		SharedPreferences preferences = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return preferences.getBoolean(key, defValue);		
	}

	/**存储当前时间(秒)返回当前时间*/
	public long saveCurrTime(String key){
		// Saved as a Long, so getLong in getSaveTimeDif and isTimeOutDay can read it.
		long time = getCurrentSs();
		save(key, time);
		return time;
	}
	
	/**
	 * The codes are only compared for equality, so their order does not matter.
	 */
	public final static int DIF_TIME_SS  = 0;//time差值类型：秒
	public final static int DIF_TIME_MIN = 1;//time差值类型：分钟
	public final static int DIF_TIME_HOUR = 2;//time差值类型：小时
	public final static int DIF_TIME_DAY = 6;//time差值类型：天
	public final static int DIF_TIME_WEEK = 5;//time差值类型：周
	public final static int DIF_TIME_MONTH = 3;//time差值类型：月
	public final static int DIF_TIME_YEAR = 4;//time差值类型：年
	
	/**获取保存时间到现在的time差值
	 * @param timeType 差值类型 DIF_TIME_DAY DIF_TIME_HOUR DIF_TIME_MIN
	 * 返回差值时间，如果没有此key即没有save过，则返回-1*/
	public long getSaveTimeDif(String key, int timeType){
		// -1 means the key was never saved. Integer division truncates: with saved 1000 and now
		// 8199, the gap is 7199 s, so DIF_TIME_HOUR gives 1 and DIF_TIME_MIN gives 119. A month
		// counts as 30 days and a year as 365.
		long saveTime = getLong(key, -1);
		if(saveTime == -1) return -1;
		long currTime = getCurrentSs();
		
		if(timeType == DIF_TIME_SS)
			return Math.abs(saveTime - currTime);
		else if(timeType == DIF_TIME_MIN)
			return Math.abs(saveTime - currTime)/60;
		else if(timeType == DIF_TIME_HOUR)
			return Math.abs(saveTime - currTime)/60/60;
		else if(timeType == DIF_TIME_DAY)
			return Math.abs(saveTime - currTime)/60/60/24;
		else if(timeType == DIF_TIME_WEEK)
			return Math.abs(saveTime - currTime)/60/60/24/7;
		else if(timeType == DIF_TIME_MONTH)
			return Math.abs(saveTime - currTime)/60/60/24/30;
		else if(timeType == DIF_TIME_YEAR)
			return Math.abs(saveTime - currTime)/60/60/24/365;
		
		
		// Any timeType not listed above gives 0.
		return 0;
	}

	/**
	 * 获取指定key的存储时间，相对当前，是否超时1天*/
	public boolean isTimeOutDay(String key){
		// A missing key counts as timed out. The check is strictly greater than, so a gap of
		// exactly 86400 s is not a timeout.
		long saveTime = getLong(key, -1);
		if(saveTime == -1) return true;
		long currTime = getCurrentSs();
		
		//86400 * 1 => 1天
		if(Math.abs(currTime-saveTime) > 86400){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Milliseconds divided by 1000, with the fraction dropped.
	 */
	private long getCurrentSs(){
		return System.currentTimeMillis() / 1000;
	}
}
