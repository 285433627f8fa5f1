package com.velvarix.api;

/**
 * 付款成功、订单结果API
 */
public class MApiOrder extends MApi {

}
