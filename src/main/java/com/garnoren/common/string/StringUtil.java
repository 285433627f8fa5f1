package com.garnoren.common.string;

import java.util.List;
import java.util.regex.Pattern;

public class StringUtil {

	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern INTEGER = Pattern.compile("^[-+]?\\d+$");

	/**
	 * null 或 "" 为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isMobile(String str) {
		return str != null && MOBILE.matcher(str).matches();
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}

	public static boolean isInteger(String str) {
		return str != null && INTEGER.matcher(str).matches();
	}

	/**
	 * 用分隔符把列表连成一个字符串，如 [a, b] 与 "," 得 "a,b"
	 */
	public static String listToString(List<String> list, String separator) {
		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(s);
		}
		return sb.toString();
	}
}
