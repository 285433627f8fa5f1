package com.A.api.utils;

import com.garnoren.common.string.StringUtil;

public class Utils {

	public static boolean isInteger(String str) {
		return StringUtil.isInteger(str);
	}
}
