package com.A.Model.addorder;

/**
 * 物流条目实体类
 * 
 * 
 */
public class DeliveryVoucherItem {

}
