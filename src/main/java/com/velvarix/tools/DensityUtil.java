package com.velvarix.tools;

import com.britenix.android.velvarix.AppContext;

public class DensityUtil {

	public static int dip2px(float dp) {
		return (int) (dp * AppContext.getInstance().getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(float px) {
		return (int) (px / AppContext.getInstance().getResources().getDisplayMetrics().density + 0.5f);
	}
}
