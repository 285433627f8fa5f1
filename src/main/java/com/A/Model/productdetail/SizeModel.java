package com.A.Model.productdetail;

/**
 * SKU 的尺码
 */
public class SizeModel {

}
