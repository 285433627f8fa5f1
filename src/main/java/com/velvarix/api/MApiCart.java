package com.velvarix.api;

/**
 * 购物车相关 API
 */
public class MApiCart extends MApi {
	
}
