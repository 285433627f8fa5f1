/*
 * Holds the parameter names that callers use as keys in the map passed to logEvent. Each value is
 * copied unchanged into the query string as "&key=value", so changing a value changes what the
 * server receives.
 */
package com.evnolia.mobile.eCommerce;

public class Constants {
	
	/* General Remarketing Event constants */
	
	public static final String CURRENCY = "currency";
	
	/**
	 * These are the general product and user parameters sent with any remarketing event.
	 */
	public static final String CATEGORY_ID = "catid";
	public static final String APP_STORE = "ds";
	/**
	 * The discounted price goes under "new" and the actual price under "old".
	 */
	public static final String DISCOUNTED_PRICE = "new";
	public static final String ACTUAL_PRICE = "old";
	public static final String PRODUCT_ID = "pid";
	public static final String MISC_1 = "misc";
	public static final String EMAIL_ID_HASH = "emid";
	public static final String CRM_ID = "crmid";
	public static final String PRODUCT_NAME = "pname";
	public static final String IMAGE_LINK = "image";
	/**
	 * The suffixes are shifted by one: MISC_2 is "misc1" and MISC_3 is "misc2", while MISC_1 is
	 * plain "misc".
	 */
	public static final String MISC_2 = "misc1";
	public static final String SUBCATEGORY_ID_1="subcat1id";
	public static final String SUBCATEGORY_ID_2="subcat2id";
	public static final String MISC_3 = "misc2";
	
	/* Cart Event constants */
	
	/* Item 1 */
	public static final String CART_PRODUCT_ID_1="pid1";
	/**
	 * Cart items are told apart only by the numeric suffix, so one event can carry at most three
	 * items.
	 */
	public static final String CART_PRODUCT_PRICE_1="price1";
	public static final String CART_PRODUCT_QTY_1="quantity1";	
	
	/* Item 2*/
	public static final String CART_PRODUCT_ID_2="pid2";
	public static final String CART_PRODUCT_PRICE_2="price2";
	public static final String CART_PRODUCT_QTY_2="quantity2";
	
	/* Item 3*/
	public static final String CART_PRODUCT_ID_3="pid3";
	public static final String CART_PRODUCT_PRICE_3="price3";
	public static final String CART_PRODUCT_QTY_3="quantity3";
	/**
	 * These category keys belong to items 1 to 3 by their suffix, even though they are declared
	 * after item 3.
	 */
	public static final String CART_PRODUCT_CATEGORY_ID_1="catid1";
	public static final String CART_PRODUCT_CATEGORY_ID_2="catid2";
	public static final String CART_PRODUCT_CATEGORY_ID_3="catid3";	
	
	
	/* Order specific constants 
	 * Only Order specific variable are added below
	 * So see cart event constants for product details
	 */
	
	public static final String LANDING_PAGE = "lp";
	/**
	 * Order events reuse the cart item keys for product details and add only these.
	 */
	public static final String ORDER_ID="orderid";
	public static final String ORDER_PRICE="orderprice";
	
	/* Survey Specific Constants */
	
	public static final String STAGE = "param";
	
	/* Partner Data Constants */
	public static final String LEVEL = "level";
	/**
	 * LEVEL and SECTION are plain names that go out unchanged as partner data.
	 */
	public static final String SECTION = "section";
	
}
