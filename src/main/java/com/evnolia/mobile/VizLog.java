package com.evnolia.mobile;

import android.util.Log;

/**
 * Nothing is logged unless EvnoliaEventLogger.DEBUG is true. The one-argument forms use KEY as the
 * tag.
 */
public class VizLog {
	public static void e(String tag, String msg){
		if(EvnoliaEventLogger.DEBUG)
			Log.e(tag, msg);
	}
	
	public static void w(String tag, String msg){
		if(EvnoliaEventLogger.DEBUG)
			Log.w(tag, msg);
	}
	
	public static void i(String tag, String msg){
		if(EvnoliaEventLogger.DEBUG)
			Log.i(tag, msg);
	}
	
	public static void e(String msg){
		e(EvnoliaEventLogger.KEY,msg);
	}
	
	public static void w(String msg){
		w(EvnoliaEventLogger.KEY,msg);
	}
	
	public static void i(String msg){
		i(EvnoliaEventLogger.KEY,msg);
	}
}
