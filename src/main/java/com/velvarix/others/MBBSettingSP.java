/*
 * Holds setting-page flags in the private "setting.sp" preferences file through a lazily created
 * singleton whose first getInstance call also opens the file. Eco mode, push and the welcome page
 * all default to true until written.
 */
package com.velvarix.others;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvarix.tools.SystemConstant;
import com.britenix.android.velvarix.AppContext;

/**
 * @ClassName: MBBSettingSP 
 * @Description: 设置页面变量记录
 */
public class MBBSettingSP {

	private static MBBSettingSP instance;
	
	private static SharedPreferences sp;
	
	private MBBSettingSP(){}
	
	public static MBBSettingSP getInstance() {
		if(null == instance) {
			instance = new MBBSettingSP();
			sp = AppContext.getInstance().getSharedPreferences("setting.sp",Context.MODE_PRIVATE);
		}
		return instance;
	}
	            
	public void setEcoModeEnable(boolean value) {
		sp.edit().putBoolean("ecoModeEnable", value).commit();
	}
	
	public boolean isEcoModeEnable() {
		return sp.getBoolean("ecoModeEnable", true);
	}
	
	public void setPushEnable(boolean value) {
		sp.edit().putBoolean("pushEnable", value).commit();
	}
	
	//判断是否要启动推送
	public boolean isPushEnable() {
		return sp.getBoolean("pushEnable", true);
	}
	
	/**
	 * 是否显示欢迎页
	 */
	public boolean isShowWelcome() {
		// The key carries the app version value, so after a version change the old flag is not
		// read and the welcome page shows again until it is set for that version.
		return sp.getBoolean("show_welcome"+SystemConstant.getAppVerValue(), true);
	}
	
	/**
	 * 设置是否显示欢迎页
	 * @param bool 是否显示
	 */
	public void setShowWelcome(boolean bool) {
		sp.edit().putBoolean("show_welcome"+SystemConstant.getAppVerValue(),bool).commit();
	}
	
}
