/*
 * Lazily created singleton over the private preferences file "wmSharedPreferences". It stores
 * boolean flags that read false when absent, plus a string of shown notice ids. All writes use
 * commit.
 */
package com.velvarix.wm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.britenix.android.velvarix.AppContext;

public class WMSpUtil {
  
  /**
   * Volatile makes double-checked locking work. sharedPreferences is assigned before instance is
   * published, so any thread that sees a non-null instance also sees the preferences.
   */
  private static volatile WMSpUtil instance;
  
  private static SharedPreferences sharedPreferences;
  
  public static String WM_SP_NAME = "wmSharedPreferences";
  
  public static String HAS_SHOP = "hasShop";
  
  public static String SHOWED_NOTICES = "showedNotices";
  
  public static String IS_SHARE_TEACH_SHOWED = "isShareTeachShowed";
  
  public static String INDEX_TEACH_SHOWED = "indexTeachShowed";
  
  public static String KEY_IS_MY_SHOP_SHOWED = "isMyShopShowed";
  
  private WMSpUtil() {
  }
  
  public static WMSpUtil getIntance() {
    if (instance == null) {
      synchronized (WMSpUtil.class) {
        if (instance == null) {
          sharedPreferences = AppContext.getInstance().getSharedPreferences(WMSpUtil.WM_SP_NAME, Context.MODE_PRIVATE);
          instance = new WMSpUtil();
        }
      }
    }
    return instance;
  }
  
  public void put(String key, boolean bool) {
    // commit writes synchronously on the calling thread. Its boolean success result is dropped.
    sharedPreferences.edit().putBoolean(key, bool).commit();
  }
  
  public boolean getBoolean(String key) {
    // A key that was never written reads as false.
    return sharedPreferences.getBoolean(key, false);
  }
  
  public boolean isIndexTeachShowed() {
    return getBoolean(INDEX_TEACH_SHOWED);
  }
  
  public void setIndexTeachShowed(boolean bool) {
    put(INDEX_TEACH_SHOWED, bool);
  }
  
  public String getShowedNoticesId() {
    String result = sharedPreferences.getString(SHOWED_NOTICES, "");
    return result;
  }
  
  public boolean IsNoticesShowed(String noticeId) {
    String showedNotices = getShowedNoticesId();
    // The brackets stop partial matches. With ",[3],[12]" stored, id "1" is not found, while "12"
    // is.
    return showedNotices.contains("[" + noticeId + "]");
  }
  
  public void addShowedNoticeId(String noticeId) {
    String showedNotices = getShowedNoticesId();
    // Appends even when the id is already present, so repeated calls add duplicates and the string
    // keeps growing.
    showedNotices += ",[" + noticeId + "]";
    sharedPreferences.edit().putString(SHOWED_NOTICES, showedNotices).commit();
  }
  
  public boolean isShareTeachShowed() {
    return getBoolean(IS_SHARE_TEACH_SHOWED);
  }
  
  public void setShareTeachShowed(boolean bool) {
    put(IS_SHARE_TEACH_SHOWED, bool);
  }
  
}
