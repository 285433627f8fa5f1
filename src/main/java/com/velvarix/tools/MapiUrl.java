/*
 * Holds the server endpoint URLs as static strings, each built from one base address plus a path.
 * The base is plain http on port 50001 of OKHttpUtil.serverHost() with the /api/v1 prefix. The ES,
 * OY, WM and MSG prefixes end in a slash and are joined to page names. Everything is computed
 * once, when the class is first initialised.
 */
package com.velvarix.tools;

import com.A.Model.net.OKHttpUtil;

public class MapiUrl {

	/**
	 * Evaluated once at class load, so a later host change reaches no URL here; since the fields
	 * are not final, reassigning this one later also leaves every derived URL unchanged. Example:
	 * ads resolves to this base followed by /v3/common/getAds.html.
	 */
	private static String MBB_DOMAIN = "http://" + OKHttpUtil.serverHost() + ":50001/api/v1";
	public static String ads = MBB_DOMAIN+"/v3/common/getAds.html";
	
	//商品列表
	public static String categoriesForList = MBB_DOMAIN+"/item/getItemList.html";

	//login
	public static String userLogin = MBB_DOMAIN +"/login.html";
	
	//get tuan list
	public static String getTuanList = MBB_DOMAIN + "/v3/tuan/getTuanList.html";

	//二手
	private static String ES = MBB_DOMAIN + "/es/";
	/**
	 * ES ends in a slash, so page names join without one; it must stay above these fields, since
	 * Java rejects forward references in static initialisers. setHeadImage, uploadHeadImg,
	 * setNickName and the province, city and area lists sit under /es/ despite lacking the es
	 * prefix.
	 */
	public static String esGetItemList = ES + "getItemList.html", esGetMyItems = ES + "getMyItems.html",
			esGetLikeList = ES + "getLikeList.html", esItemDetail = ES + "itemDetail.html",
			esGetLoveList = ES + "getLoveList.html", esLoveItem = ES + "loveItem.html",
			esDeleteItem = ES + "deleteItem.html", esPublishItem = ES + "publishItem.html",
			esUpdateItem = ES + "updateItem.html", esUploadImg = ES + "uploadImg.html",
			esGetCommentList = ES + "getCommentList.html", esPublishComment = ES + "publishComment.html",
			esDeleteComment = ES + "deleteComment.html", esGetTagList = ES + "getTagList.html",
			esGetUserData = ES + "getUserData.html", setHeadImage = ES + "setHeadImage.html",
			uploadHeadImg = ES + "uploadHeadImg.html", setNickName = ES + "setNickName.html",
			esGetAddressList = ES + "getAddressList.html", esGetDefaultAddress = ES + "getDefaultAddress.html",
			esDeleteAddress = ES + "deleteAddress.html", esUpdateAddress = ES + "updateAddress.html",
			getProvinceList = ES + "getProvinceList.html", getCityList = ES + "getCityList.html",
			getAreaList = ES + "getAreaList.html", esQuickPay = ES + "quickPay.html",
			esGetOrderList = ES + "getOrderList.html", esGetOrderDetail = ES + "getOrderDetail.html",
			esConfirmReceived = ES + "confirmReceived.html", esUpdateExpress = ES + "updateExpress.html",
			esGetExpress = ES + "getExpress.html", esComplain = ES + "complain.html",
			esComplainList = ES + "complainList.html", esWithdraw = ES + "withdraw.html",
			esWithdrawList = ES + "withdrawList.html";

	//一元夺宝
	private static String OY = MBB_DOMAIN + "/oy/";
	/**
	 * The oyGet and oyget spellings are separate fields used as they stand; only the page name
	 * after OY reaches the server.
	 */
	public static String oyGetIssueList = OY + "getIssueList.html", oyGetMainPic = OY + "getMainPic.html",
			oyGetLuckTop = OY + "getLuckTop.html", oyGetIssueItem = OY + "getIssueItem.html",
			oygetIssueRecordLog = OY + "getIssueRecordLog.html",
			oygetIssueHistoryList = OY + "getIssueHistoryList.html",
			oygetIssueRecordList = OY + "getIssueRecordList.html", oyAddCar = OY + "addCar.html",
			oyGetCarNub = OY + "getCarNub.html", oyGetCarList = OY + "getCarList.html",
			oyUpdateCar = OY + "updateCar.html", oyGetsheetid = OY + "getSheetId.html",
			oyorderSubmit = OY + "orderSubmit.html", oyCreateRecharge = OY + "createRecharge.html",
			oyGetPayLog = OY + "getPayLog.html",
			oyrulelist = OY + "ruleList.html", oysaveClaimsWin = OY + "saveClaimsWin.html",
			oyaddpic = OY + "addPic.html", oyluckaddShare = OY + "luckAddShare.html",
			oygetShareList = OY + "getShareList.html", oygetShareDetail = OY + "getShareDetail.html";

	//微店
	private static String WM = MBB_DOMAIN + "/wm/";
	/**
	 * wmGetOrderList and wmWithdraw share page names with esGetOrderList and esWithdraw and differ
	 * only by prefix.
	 */
	public static String wmGetShopData = WM + "getShopData.html", wmGetStatis = WM + "getStatis.html",
			wmGetNoticeList = WM + "getNoticeList.html", wmGetMissionList = WM + "getMissionList.html",
			wmGetShareActivityList = WM + "getShareActivityList.html", wmGetShareItemList = WM + "getShareItemList.html",
			wmGetOrderList = WM + "getOrderList.html", wmGetShopTempList = WM + "getShopTempList.html",
			wmWithdraw = WM + "withdraw.html";

	//用户
	public static String getAddressList = MBB_DOMAIN + "/user/getAddressList.html";
	/**
	 * These user endpoints sit directly under /user/, apart from esGetAddressList and the other
	 * address calls under /es/.
	 */
	public static String saveAddress = MBB_DOMAIN + "/user/saveAddress.html";
	public static String getUserMPEInfo = MBB_DOMAIN + "/user/getUserMPEInfo.html";
	public static String addFeedback = MBB_DOMAIN + "/user/addFeedback.html";
	public static String changePwd = MBB_DOMAIN + "/user/changePwd.html";

	//消息中心
	private static String MSG = MBB_DOMAIN + "/msg/";
	public static String getMsgTypeList = MSG + "getMsgTypeList.html", getMsgList = MSG + "getMsgList.html",
			setMsgRead = MSG + "setMsgRead.html", deleteMsg = MSG + "deleteMsg.html";
}
