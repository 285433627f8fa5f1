/*
 * Stores a push identifier per push provider name in the private "push.sp" preferences file.
 * getInstance creates the singleton and opens the file together under a lock, so sp is set before
 * any setter or getter runs. Unknown providers read back as an empty string.
 */
package com.velvarix.others;

import android.content.Context;
import android.content.SharedPreferences;

import com.britenix.android.velvarix.AppContext;

/**
 * 推送的SharedPreferences管理
 * @ClassName: MBBPushSP 
 */
public class MBBPushSP {

	private static MBBPushSP instance;
	
	private static SharedPreferences sp;
	
	private MBBPushSP(){}
	
	public static synchronized MBBPushSP getInstance() {
		if (null == instance) {
			instance = new MBBPushSP();
			sp = AppContext.getInstance().getSharedPreferences("push.sp", Context.MODE_PRIVATE);
		}
		return instance;
	}
	
	public void setPushIdentify(String pushCompany,String pushIdentify){
		sp.edit().putString(pushCompany, pushIdentify).commit();
	}
	
	public String getPushIdentify(String pushCompany){
		return sp.getString(pushCompany, "");
	}
	
}
