package com.garnoren.common.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static final String[] WEEKS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	public static String dateToString(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * 按 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd 解析，解析不了（含 null）时返回 null
	 */
	public static Date stringToDate(String str) {
		for (String format : new String[] { DEFAULT_FORMAT, "yyyy-MM-dd" }) {
			try {
				return new SimpleDateFormat(format).parse(str);
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * 请求用的时间戳，yyyy-MM-dd HH:mm:ss
	 */
	public static String dateToTime(Date date) {
		return dateToString(date, DEFAULT_FORMAT);
	}

	/**
	 * 发布时间：刚刚、N分钟前、N小时前、N天前，一个月以上显示日期
	 */
	public static String dateToPublishTime(Date date) {
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return dateToString(date, "yyyy-MM-dd");
	}

	/**
	 * 两位的日，如 05
	 */
	public static String getDateIn2(Date date) {
		return dateToString(date, "dd");
	}

	public static String getWeek(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
