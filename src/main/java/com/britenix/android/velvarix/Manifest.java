package com.britenix.android.velvarix;

public final class Manifest { 
    /**
     * Permission name strings. The field name velvarix does not match its value.
     */
    public static final class permission { 
        public static final String DEVICE_STATE="com.ut.permission.DEVICE_STATE";
        public static final String MIPUSH_RECEIVE="com.britenix.android.velvarix.permission.MIPUSH_RECEIVE";
        public static final String velvarix="getui.permission.GetuiService.com.yek.android.velvarix";
    } 
}
