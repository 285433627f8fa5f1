/*
 * Version-update entry point; checkUpdate asks AppContext for the network type and does nothing
 * else with it or with the given Activity.
 */
package com.velvarix.tools;

import android.app.Activity;

import com.britenix.android.velvarix.AppContext;

/**
 * 版本更新
 * 
 */
public class MBBUpdateApkUtil {
    private static final String TAG = "MBBUpdateApkUtil";
    public static void checkUpdate(final Activity act){
    	AppContext.getInstance().getNetworkType();
    }
}
