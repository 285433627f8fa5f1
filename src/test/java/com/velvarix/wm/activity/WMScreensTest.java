package com.velvarix.wm.activity;

import static com.velvarix.activity.member.Pages.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.britenix.android.velvarix.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvarix.Screens;
import com.velvarix.activity.MBBActivityAct;
import com.velvarix.activity.MBBItemDetailAct;
import com.velvarix.activity.MBBItemDetailActTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class WMScreensTest extends WMTest {

	static ViewGroup shown(ViewGroup list, String text) {
		until(() -> Screens.texts(list).contains(text));
		return list;
	}

	static ListView list(com.velvarix.activity.BaseActivity act) {
		return ((PullToRefreshListView) act.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
	}

	@Test
	public void ordersAreListedUnderTheirSettleState() {
		login("13800000001", "123456");
		WMOrderListAct act = Robolectric.buildActivity(WMOrderListAct.class).setup().get();
		ViewPager pager = act.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		WMOrderListAct.MyPagerAdapter tabs = (WMOrderListAct.MyPagerAdapter) pager.getAdapter();
		ViewGroup wait = shown(tabs.views.get("处理中").findViewById(R.id.listview), "订单号：W1003");
		assertEquals(List.of("订单号：W1003", "2024/06/10", "预计返利：", "￥45.90", "订单金额：￥459.00"), Screens.texts(wait.getChildAt(0)));
		assertEquals(1, wait.getChildCount());
		ViewGroup success = shown(tabs.views.get("成功订单").findViewById(R.id.listview), "订单号：W1001");
		assertTrue(Screens.texts(success.getChildAt(0)).containsAll(List.of("订单号：W1002", "本次返利：", "￥128.00")));
		ViewGroup invalid = shown(tabs.views.get("无效订单").findViewById(R.id.listview), "买家已退货");
		assertTrue(Screens.texts(invalid).containsAll(List.of("订单号：W1004", "预估收益：", "￥19.90")));
		pager.setCurrentItem(3);
		until(() -> tabs.views.get("全部订单") != null);
		ListView all = (ListView) shown(tabs.views.get("全部订单").findViewById(R.id.listview), "订单号：W1003");
		assertEquals(4, ((android.widget.HeaderViewListAdapter) all.getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void missionsShowTheirProgressAndOpenTheirContent() {
		login("13800000001", "123456");
		WMMissionCenterAct act = Robolectric.buildActivity(WMMissionCenterAct.class).setup().get();
		ListView list = list(act);
		shown(list, "分享店铺");
		// two of the three settled orders are done; a mission without a goal shows no progress
		assertEquals(List.of("成交三单", "推广成交3笔订单", "2/3"), Screens.texts(row(list, "成交三单")));
		assertEquals(View.INVISIBLE, row(list, "分享店铺").findViewById(R.id.status).getVisibility());
		row(list, "成交三单").performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(Screens.texts(d.findViewById(R.id.content).getRootView()).contains("推广成交3笔订单，奖励10元佣金"));
		assertEquals(View.GONE, act.findViewById(R.id.no_data).getVisibility());
	}

	@Test
	public void aNoticeWithALinkOpensItsPage() {
		login("13800000001", "123456");
		WMNoticeListAct act = Robolectric.buildActivity(WMNoticeListAct.class).setup().get();
		ListView list = list(act);
		shown(list, "分享新品赚双倍佣金");
		row(list, "五月佣金已结算").performClick();
		assertEquals(MBBActivityAct.class.getName(), target(next()));
		assertFalse(row(list, "分享新品赚双倍佣金").performClick());
	}

	/** The templates of the logged-in user's shop. */
	static GridView templates() {
		WMShopTempListAct act = Robolectric.buildActivity(WMShopTempListAct.class).setup().get();
		GridView grid = ((PullToRefreshGridView) act.findViewById(R.id.gridview)).getRefreshableView();
		shown(grid, "更多模板");
		return grid;
	}

	@Test
	public void aTemplateOpensItsPageInTheUsersShopButMoreOpensNothing() {
		login("13800000001", "123456");
		GridView grid = templates();
		row(grid, "新品上架").performClick();
		assertEquals("http://m.bagstore.example/bdr/1/new", next().getStringExtra("url"));
		row(grid, "更多模板").performClick();
		assertNull(next());
		login("13800000002", "654321");
		row(templates(), "新品上架").performClick();
		assertEquals("http://m.bagstore.example/bdr/2/new", next().getStringExtra("url"));
	}

	@Test
	public void theShopAndACampaignAreSharedWithTheirLinks() {
		login("13800000001", "123456");
		WMShareMakeMoneyAct act = Robolectric.buildActivity(WMShareMakeMoneyAct.class).setup().get();
		act.findViewById(R.id.share_index_page).performClick();
		assertTrue(copiedLink().startsWith("http://m.bagstore.example/index.html"));
		act.findViewById(R.id.share_activity).performClick();
		WMShareActivityAct campaigns = Robolectric.buildActivity(WMShareActivityAct.class, next()).setup().get();
		ListView list = list(campaigns);
		until(() -> list.getChildCount() >= 2);
		for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).hasOnClickListeners()) {
			list.getChildAt(i).performClick();
			break;
		}
		assertTrue(copiedLink().startsWith("http://m.bagstore.example/a-summer.html"));
		act.findViewById(R.id.share_items).performClick();
		assertEquals(WMShareItemsAct.class.getName(), target(next()));
	}

	@Test
	public void twoOrMorePickedItemsAreSharedAsOneListAndAnItemOpensItsPage() {
		login("13800000001", "123456");
		WMShareItemsAct act = Robolectric.buildActivity(WMShareItemsAct.class).setup().get();
		WMShareItemsAct.MyPagerAdapter tabs = (WMShareItemsAct.MyPagerAdapter) ((ViewPager) act.findViewById(R.id.pager)).getAdapter();
		GridView fresh = ((PullToRefreshGridView) tabs.views.get("新品").findViewById(R.id.pull_to_refresh_gridview)).getRefreshableView();
		GridView hot = ((PullToRefreshGridView) tabs.views.get("爆款").findViewById(R.id.pull_to_refresh_gridview)).getRefreshableView();
		shown(fresh, "碎花连衣裙");
		assertEquals(List.of("纯棉圆领T恤", "佣金：￥9.9", "￥99"), Screens.texts(row(fresh, "纯棉圆领T恤")));
		shown(hot, "真丝围巾");
		row(fresh, "纯棉圆领T恤").findViewById(R.id.selector).performClick();
		View complete = act.findViewById(R.id.complete);
		complete.performClick();
		assertEquals("至少挑选2件商品", ShadowToast.getTextOfLatestToast());
		row(hot, "真丝围巾").findViewById(R.id.selector).performClick();
		assertEquals(List.of("完成（2）"), Screens.texts(complete));
		complete.performClick();
		assertTrue(copiedLink().startsWith("http://m.bagstore.example/items.html?skus=10011,10041"));
		row(fresh, "碎花连衣裙").performClick();
		android.content.Intent item = next();
		assertEquals(MBBItemDetailAct.class.getName(), target(item));
		assertEquals(10021, item.getIntExtra("sku", 0));
		assertTrue(Screens.texts(MBBItemDetailActTest.open(item).findViewById(R.id.item_title)).contains("碎花连衣裙"));
	}
}
