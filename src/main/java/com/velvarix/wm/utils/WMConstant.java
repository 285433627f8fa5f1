/*
 * Share title, text, links and image for the index page and for item lists. ITEM_LIST_SHARE_LINK
 * needs one %s filled with the skus.
 */
package com.velvarix.wm.utils;

public class WMConstant {
  public static class WMShare{
    public static String INDEX_SHARE_TTILE = "买包包？悦购！";
    public static String INDEX_SHARE_CONTENT = "买包包？悦购! 款式巨多，支持手机支付和货到付款";
    public static String INDEX_SHARE_LINK = "http://m.bagstore.example/index.html";
    public static String ITEM_LIST_SHARE_LINK = "http://m.bagstore.example/items.html?skus=%s";
    public static String INDEX_SHARE_IMG_URL = "http://cca.bagstore.example/mkts/201410/mob/app/logo.jpg";
  }
}
