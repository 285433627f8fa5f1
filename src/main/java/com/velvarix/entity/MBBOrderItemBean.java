package com.velvarix.entity;

/**
 * 订单中的商品
 */
public class MBBOrderItemBean {
}
