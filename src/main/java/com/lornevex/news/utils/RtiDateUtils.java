/*
 * Reformats a date-time string from one SimpleDateFormat pattern to another; the two constants are
 * patterns for callers to pass in.
 */
package com.lornevex.news.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 時間格式工具類別
 * 
 */
public final class RtiDateUtils {

	/** 時間格式 (yyyy-MM-dd HH:mm:ss) */
	public final static String DT_FMT_YYYYMMDDHHMMSS_DASH = "yyyy-MM-dd HH:mm:ss"; 
	
	/** 時間格式 (yyyy/MM/dd) */
	public final static String DT_FMT_YYYYMMDD_SLASH = "yyyy/MM/dd"; 
	
	/**
	 * 轉換成字串時間格式
	 * 
	 * @param fromFormat 原始格式
	 * @param toFormat 目標格式
	 * @param source 時間
	 * @return
	 */
	public static String formatDateToString(String fromFormat, String toFormat, String source) {
		//回傳參數
		String result = null;
		try {
			// Both formats use the default locale and time zone, so the wall-clock fields carry
			// over unchanged. Going from the dash pattern to the slash pattern drops the time of
			// day. A null or unparseable source, or an invalid pattern, ends in the catch and
			// returns null.
			SimpleDateFormat formatDate = new SimpleDateFormat(fromFormat);
			Date d = formatDate.parse(source);
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			formatDate = new SimpleDateFormat(toFormat);
			result = formatDate.format(c.getTime());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static void main(String[] args) {

	}

}
