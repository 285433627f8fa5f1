package com.velvarix.tools;

public class MapiUrl {

	/**
	 * Every URL below is concatenated once, when the class loads. Reassigning MBB_DOMAIN
	 * afterwards does not change them.
	 */
	private static String MBB_DOMAIN = "http://192.168.1.54:50001/api/v1";
	public static String ads = MBB_DOMAIN+"/v3/common/getAds.html";
	
	//商品列表
	public static String categoriesForList = MBB_DOMAIN+"/item/getItemList.html";

	//login
	public static String userLogin = MBB_DOMAIN +"/login.html";
	
	//get tuan list
	public static String getTuanList = MBB_DOMAIN + "/v3/tuan/getTuanList.html";
	
}
