/*
 * Turns a clicked ad into navigation. adClick reads the ad's type and hands off: types 1 and 3
 * open its link as a web page, 4 opens one item or a search over several item numbers, 5 opens a
 * category grid, and 6 matches the ad's content against fixed feature names. A null ad or an
 * unlisted type does nothing. Screens are started from the application context, so intents built
 * here carry FLAG_ACTIVITY_NEW_TASK.
 */
package com.velvarix.tools;

import android.content.Intent;
import android.os.Build;

import com.velvarix.activity.MBBAntiLostAct;
import com.velvarix.activity.MBBChooseAct;
import com.velvarix.activity.member.MBBOrderListAct;
import com.velvarix.activity.member.UserLoginActivity;
import com.velvarix.activity.product.CategoriesGridActivity;
import com.velvarix.activity.product.NewCategoriesGridActivity;
import com.A.Model.search.SearchRequestModel;
import com.velvarix.entity.MBBAdBean;
import com.velvarix.oneyuan.activity.OYMainAct;
import com.velvarix.others.JsonHelp;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;

import org.apache.commons.lang3.StringUtils;

import java.util.Arrays;

public class AdManager {
    /**
     * 根据广告的点击方式打开相应的界面或事件实现
     */
    public static void adClick (MBBAdBean ad) {
    	
    	if(ad != null){
	        // A null type id makes intValue throw; ids other than 1, 3, 4, 5 and 6 match no case
	        // and nothing opens.
	        Integer typeId = ad.getTypeId();
	
	        switch (typeId.intValue()) {
	            case 1:
	            case 3:
	            	ActivityAd(ad.getLinkUrl(),ad.getTitle(),ad.getFileUrl(),ad.getContent());
	            	break;
	            case 4:
	            	skuAds(ad.getContent(),ad.getTitle());
	            	break;
	            case 5:
	            	virtualCategory(ad.getContent(),ad.getTitle());
	            	break;
	            case 6:
	            	function(ad);
	            	break;
	        }
    	}
    }

	private static void goToNewCatagory(int FloorSysNo, int CFSysNo) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("floorId", FloorSysNo);
		intent.putExtra("CFSysNo", CFSysNo);
		intent.setClass(AppContext.getInstance(), NewCategoriesGridActivity.class);
		AppContext.getInstance().startActivity(intent);
	}
	
	/**
	 * 广告为活动指定方式
	 */
    private static void ActivityAd(String url,String title,String imageUrl,String content){
    	// With an empty URL the click does nothing.
    	if(!StringUtils.isEmpty(url)){//如果URL不为空，则打开URL
    		MBBActDispatcher.goMBBActivityAct(AppContext.getInstance(), url, null);
    	}
    }
    
    /**
     * 广告为商品指定方式
     */
    private static void skuAds(String skus,String title){
    	if (!StringUtil.isEmpty(skus)) {
            // Both the ASCII comma and the full-width comma count as separators. "123" opens item
            // detail. "123,456" or "123，456" opens the grid searching for the whole string.
            if(!skus.contains(",") && !skus.contains("，")){//如果商品号集合内不包含逗号，打开商品详情
            	Intent intent = new Intent();
            	intent.putExtra("sku",skus);
            	// This branch adds no flags; the dispatcher receives an intent holding only the
            	// sku extra.
            	MBBActDispatcher.goMBBItemDetailAct(AppContext.getInstance(), intent);
            } else {//包含逗号，打开品类页面
            	Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// searchObj is given the key and no category, so the request carries the item
				// numbers as its search text.
				intent.putExtra("obj", searchObj(skus, null));
				intent.putExtra("sortFlag", false);
				intent.putExtra("title", title);
				intent.putExtra("childCategoryName", "");
				intent.setClass(AppContext.getInstance(), CategoriesGridActivity.class);
				AppContext.getInstance().startActivity(intent);
            }
        }
    }
    
    /**
     * 广告为虚拟品类指定方式
     */
    private static void virtualCategory(String categoryId,String title){
    	if (!StringUtil.isEmpty(categoryId)) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Integer.valueOf needs plain digits: "12" searches category 12, while "12a" throws
			// NumberFormatException.
			intent.putExtra("obj", searchObj(null, Integer.valueOf(categoryId)));
			intent.putExtra("title", title);
			intent.putExtra("sortFlag", false);
			intent.setClass(AppContext.getInstance(), CategoriesGridActivity.class);
			AppContext.getInstance().startActivity(intent);
        }
    }
    
    /**
     * The first page, 20 per page, of a search by key (SKU numbers) or by one category.
     */
    private static String searchObj(String key, Integer category) {
    	SearchRequestModel srm = new SearchRequestModel();
    	srm.setKey(key);
    	// A null category leaves the list null rather than wrapping null in a one-element list.
    	srm.setCategory(category == null ? null : Arrays.asList(category));
    	srm.setSource(2);
    	srm.setPageId(1);
    	srm.setPageSize(20);
    	return JsonHelp.toJson(srm);
    }

    /**
     * 广告为功能指定方式
     */
    private static void function(MBBAdBean ad){
    	// Content is compared exactly against each feature name, so extra spaces or other text
    	// match no branch and the click does nothing.
    	if ("物流查询".equals(ad.getContent())) { //物流查询
            if(AppContext.getInstance().isLogin()){//已登录，跳转到物流界面
            	Intent intent = new Intent();
				// setFlags replaces any existing flags, unlike addFlags above; on a fresh intent
				// both leave just NEW_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(AppContext.getInstance(), MBBOrderListAct.class);
				AppContext.getInstance().startActivity(intent);
            }else{//未登录，跳转到登录界面
            	Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(AppContext.getInstance(), UserLoginActivity.class);
				AppContext.getInstance().startActivity(intent);
            }
        } else if("选包中心".equals(ad.getContent())) { //选包中心
        	Intent intent = new Intent(AppContext.getInstance(), MBBChooseAct.class);
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		AppContext.getInstance().startActivity(intent);
        }else if("帮助".equals(ad.getContent())) { //帮助
            // Help always opens the same fixed page, whatever link the ad carries.
            MBBActDispatcher.goMBBActivityAct(AppContext.getInstance(), "http://m.store.example/a-qa1021.html", null);
        }else if("智能挂件".equals(ad.getContent())) { //智能挂件
        	// Below SDK 18 the ad's own link opens as a web page, and only when it is not empty;
        	// from 18 on the native screen opens instead.
        	if (Build.VERSION.SDK_INT < 18) {
    			if(!StringUtils.isEmpty(ad.getLinkUrl())){//如果URL不为空，则打开URL
    				MBBActDispatcher.goMBBActivityAct(AppContext.getInstance(), ad.getLinkUrl(), null);
            	}
        	} else {
        		Intent intent = new Intent(AppContext.getInstance(), MBBAntiLostAct.class);
            	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	AppContext.getInstance().startActivity(intent);
        	}
        } else if ("网盟".equals(ad.getContent())) {
        	// The guide shows once, then opens the shop home itself.
        	if (com.velvarix.wm.utils.WMSpUtil.getIntance().isIndexTeachShowed()) {
        		MBBActDispatcher.goWMIndexAct(null, new Intent());
        	} else {
        		MBBActDispatcher.goWMGuideAct(null, new Intent());
        	}
        } else if ("扫一扫".equals(ad.getContent())) {
        	// No intent or context is passed; the dispatcher starts the scan screen on its own.
        	MBBActDispatcher.goMBBQrScanAct();
        } else if ("1元夺包".equals(ad.getContent())) {
			// The two-argument constructor sets the target class directly, giving the same intent
			// as setClass would.
			Intent intent = new Intent(AppContext.getInstance(), OYMainAct.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppContext.getInstance().startActivity(intent);
        }
    }
}
