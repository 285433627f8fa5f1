/*
 * Reads build-time values from the app's own manifest through the package manager: the version
 * name from package info and every other value from application meta-data by key. Each getter
 * looks its value up again on every call. A failed package lookup is logged and produces an empty
 * string instead of an exception.
 */
package com.velvarix.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.AppContext;

public class SystemConstant {

    /**
     * Returns the CLIENT_VALUE meta-data, not the version name from getClientVerName.
     */
    public static String getAppVerValue() {
        return getClientVerValue();
    }

    public static String getClientVerName() {
        String clientVerName = "";
        try {
            PackageInfo info = AppContext.getInstance().getPackageManager().getPackageInfo(AppContext.getInstance().getPackageName(), 0);
            clientVerName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            MBBLog.e("", e.getMessage());
        }
        return clientVerName;
    }

    public static String getClientVerValue() {
        return getApplicationMetaData(AppContext.getInstance(), "CLIENT_VALUE");
    }

    public static String getCpsUid() {
        return getApplicationMetaData(AppContext.getInstance(), "CPS_UID");
    }

    public static String getCpsCid() {
        return getApplicationMetaData(AppContext.getInstance(), "CPS_CID");
    }

    public static String getBaiduPushAPPKEY() {
        return getApplicationMetaData(AppContext.getInstance(), "BaiduPush_APPKEY");
    }

    public static String getMtaAPPKEY() {
        return getApplicationMetaData(AppContext.getInstance(), "TA_APPKEY");
    }

    /**
     * Returns true only when the meta-data text is exactly "true"; a manifest boolean true becomes
     * that text through String.valueOf, and any other value, including an absent key, gives false.
     */
    public static Boolean getDebug() {
        return "true".equals(getApplicationMetaData(AppContext.getInstance(), "DEBUG"));
    }

    private static String getApplicationMetaData(Context context, String metaDataKey) {
        String metaData = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // String.valueOf turns any meta-data type into text, so an integer 5 becomes "5" and
            // an absent key becomes "null".
            metaData = String.valueOf(applicationInfo.metaData.get(metaDataKey));
        } catch (PackageManager.NameNotFoundException e) {
            MBBLog.e("", e.getMessage());
        }
        return metaData;
    }
}
