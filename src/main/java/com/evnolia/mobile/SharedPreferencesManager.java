/*
 * Reads from the preference file return null for a missing string key and 0 for a missing long
 * key. Each setter or remove opens an editor and commits it synchronously, so the next read sees
 * the change. Mode 0 keeps the file private to the app.
 */
package com.evnolia.mobile;

import android.content.SharedPreferences;

/**
 * Static access to the single "EVNOLIA" preference file through the context held by
 * EvnoliaEventLogger. Every method needs initializeEventLogger to have run first.
 */
public class SharedPreferencesManager {
	
	private static final String EVNOLIA = "EVNOLIA" ;
	public static String getString(String key){
		return EvnoliaEventLogger.getContext().getSharedPreferences(EVNOLIA, 0).getString(key,null);
	}
	
	public static long getLong(String key){
		return EvnoliaEventLogger.getContext().getSharedPreferences(EVNOLIA, 0).getLong(key,0);
	}
	
	public static void setString(String key,String value){
		SharedPreferences prefs = EvnoliaEventLogger.getContext().getSharedPreferences(EVNOLIA, 0);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, value);
		edit.commit();
	}
	
	/**
	 * A null value throws NullPointerException when it is unboxed for putLong.
	 */
	public static void setLong(String key,Long value){
		SharedPreferences prefs = EvnoliaEventLogger.getContext().getSharedPreferences(EVNOLIA, 0);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong(key, value);
		edit.commit();

	}
	
	public static void removeSharedPreferences(String key){
		SharedPreferences prefs = EvnoliaEventLogger.getContext().getSharedPreferences(EVNOLIA, 0);
		SharedPreferences.Editor edit = prefs.edit();
		edit.remove(key);
		edit.commit();
	}
	
}
