/*
 * Integer request codes for starting screens that report a result back, one constant per purpose
 * such as adding or showing an address, picking an image from the album or camera, cropping it,
 * payment and order steps.
 */
package com.velvarix.tools;

/**
 * 启动页面请求码类
 * 
 */
public class RequestCode {
	/**
	 * 添加地址
	 */
	public static final int ADD_NEW_ADDRESS = 1;
	/**
	 * 地址详情
	 */
	public static final int ADDRESS_DETAIL = 2;
	
	/**
	 * 评论YY
	 */
	public static final int FROM_EVALUATE_ACTIVITY = 3;
	
	/**
	 * 商品详情去我意往本
	 */
	public static final int ITEM_DETAIL = 4;
	/**
	 * 支付宝请求码
	 */
	public static final int ALI_REQUESTCODE = 5;
	/**
	 * 从相册选择图片
	 */
	public static final int SEL_IMG_FROM_PHOTO = 6;
	/**
	 * 用照相机拍照
	 */
	public static final int SEL_IMG_FROM_CAMERA = 7;
	/**
	 * 从照相机或相册取得图片后裁剪图片
	 */
	public static final int SEL_IMG_FROM_CROP = 8;
	/**
	 *下单
	 */
	public static final int ORDER_CHECK_ACT = 9;
	/**修改头像*/
	public static final int CHANGE_AVATAR = 16;
	/**修改昵称*/
	public static final int CHANGE_NICKNAME = 17;
	/**填写物流单号*/
	public static final int TO_INPUT_LOGISTICS_INFO = 18;
	/**
	 * The numbering resumes at 16 after 9, so 10 through 15 are not assigned in this class.
	 */
	public static final int TO_ORDER_DETAIL = 19;
	public static final int TO_ORDER_CHECK = 20;
	public static final int PUBLISH_EDIT_IMG = 21;
	public static final int ES_EDIT_ITEM = 22;
}
