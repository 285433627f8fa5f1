package com.britenix.android.velvarix;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
