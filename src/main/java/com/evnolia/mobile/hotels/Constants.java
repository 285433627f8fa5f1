/*
 * Holds short key strings for hotel fields, one per constant, and no two values in this class are
 * the same. The shared leading block matches the travel class, including "oid" and "op", and adds
 * LANDING_PAGE, which travel lacks.
 */
package com.evnolia.mobile.hotels;

public class Constants {

	public static final String APP_STORE = "ds";
	public static final String EMAIL_ID_HASH = "emid";
	public static final String CRM_ID = "crmid";
	
	public static final String ORDER_ID = "oid";
	public static final String ORDER_PRICE = "op";
	public static final String LEVEL = "level";
	/**
	 * STAGE maps to the key "param", which does not follow the constant's name.
	 */
	public static final String STAGE = "param";
	public static final String CURRENCY = "curr";
	public static final String SECTION = "section";
	public static final String LANDING_PAGE = "lp";
	
	
	/**
	 * Hotel-specific keys follow; the adult and child counts use "ad" and "ch", the same codes as
	 * the travel class.
	 */
	public static final String HOTEL_ID = "hotelid";
	public static final String IMAGE_LINK = "image";
	public static final String DISCOUNTED_PRICE = "newp";
	public static final String ACTUAL_PRICE = "oldp";
	public static final String HOTEL_STAR_RATING = "rt";
	public static final String HOTEL_NAME = "hname";
	public static final String CITY = "city";
	public static final String CHECK_IN_DATE = "indate";
	public static final String CHECK_OUT_DATE = "outdate";
	public static final String ROOM_COUNT = "rooms";
	public static final String ADULT_COUNT = "ad";
	public static final String CHILDREN_COUNT = "ch";
	public static final String MISC_1 = "misc1";
	public static final String MISC_2 = "misc2";
	public static final String MISC_3 = "misc3";
	
}
