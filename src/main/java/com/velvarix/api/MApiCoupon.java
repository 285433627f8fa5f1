package com.velvarix.api;

/**
 * 麦包包优惠券相关 API
 */
public class MApiCoupon extends MApi {
	
}
