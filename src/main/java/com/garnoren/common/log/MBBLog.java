package com.garnoren.common.log;

import android.util.Log;

/**
 * 日志工具：tag 可以是字符串，也可以是调用对象（取其类名）
 */
public class MBBLog {

	public static final String NET = "net";
	public static final String IMAGE = "image";
	public static final String USER = "user";

	private static String tag(Object tag) {
		return tag == null || tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
	}

	private static String msg(String msg, Object... args) {
		return args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
	}

	public static void d(Object tag, String msg, Object... args) {
		Log.d(tag(tag), msg(msg, args));
	}

	public static void i(Object tag, String msg) {
		Log.i(tag(tag), String.valueOf(msg));
	}

	public static void e(Object tag, String msg) {
		Log.e(tag(tag), String.valueOf(msg));
	}

	public static void e(Object tag, String msg, Throwable e) {
		Log.e(tag(tag), String.valueOf(msg), e);
	}
}
