package com.velvarix.entity;

/**
 * 商品属性
 */
public class MBBItemAttributeBean {
}
