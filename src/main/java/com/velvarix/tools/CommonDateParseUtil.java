package com.velvarix.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonDateParseUtil {

	/**
	 * The date in the given pattern; "" for a null date.
	 */
	public static String date2string(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}
}
