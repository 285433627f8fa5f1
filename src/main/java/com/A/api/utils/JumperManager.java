package com.A.api.utils;

import android.app.Activity;
import android.content.Intent;

import com.A.Model.carousel.CarouselFigureModel;
import com.A.Model.carousel.FloorCFRelationModel;
import com.A.WebViewBridgeUtil.WebJumpRule;
import com.velvarix.activity.product.NewCategoriesGridActivity;
import com.velvarix.tools.MBBActDispatcher;
import com.garnoren.common.string.StringUtil;

/**
 * 首页轮播图、广告位、品牌位的点击跳转
 */
public class JumperManager {

	/**
	 * 有跳转链接时：商品详情链接打开商品详情，其他链接打开网页；没有链接时打开该图对应的楼层商品列表
	 */
	public static void adClick(FloorCFRelationModel model, Activity activity) {
		CarouselFigureModel figure = model.getCarouselFigure();
		String url = figure.getCFAppJumpToUrl();
		if (StringUtil.isEmpty(url)) {
			Intent intent = new Intent(activity, NewCategoriesGridActivity.class);
			intent.putExtra("title", figure.getCFName());
			intent.putExtra("floorId", model.getFloorSysNo());
			intent.putExtra("CFSysNo", model.getCFSysNo());
			activity.startActivity(intent);
		} else if (url.contains("product-detail")) {
			WebJumpRule.JumpRule(url, activity, null);
		} else {
			MBBActDispatcher.goMBBActivityAct(activity, url, figure.getCFName());
		}
	}
}
