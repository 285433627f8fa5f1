/*
 * Integer codes for what a screen reports when it returns, such as cancelled login, an address
 * saved, deleted or set as default, and registration or login success.
 */
package com.velvarix.tools;

/**
 * 返回值类
 * 
 */
public class ResultCode {
	/**
	 * requestCode
	 */
	public static final int REQUEST_CODE = 2001;

	/**
	 * resultCode
	 */
	public static final int RESULT_CODE = 3001;
	/**
	 * 取消登录
	 */
	public static final int LOGIN_CANCEL = 1;
	/**
	 * 地址详情保存成功
	 */
	public static final int ADDRESS_DETAIL_SAVE_SUCCESS = 2;
	/**
	 * 地址详情删除成功
	 */
	public static final int ADDRESS_DETAIL_DEL_SUCCESS = 3;
	/**
	 * 地址详情设置默认地址成功
	 */
	public static final int ADDRESS_DETAIL_SETDEFAULT_SUCCESS = 4;
	/**
	 * 注册成功
	 */
	public static final int REGIST_SUCCESS = 5;
	/**
	 * LOGIN_SUCESS is 17, outside the run 1 to 7 used by the other outcome codes.
	 */
	public static final int ADDRESS_SEL = 6;
	public static final int GOODS_RECEIVED = 7;
	public static final int LOGIN_SUCESS = 17;
}
