package com.velvarix.wm.activity;

import static com.velvarix.activity.member.Pages.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britenix.android.velvarix.R;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velvarix.Screens;
import com.velvarix.activity.MBBActivityAct;
import com.velvarix.activity.product.OnlineConsultActivity;
import com.velvarix.activity.member.UserLoginActivity;
import com.velvarix.entity.MBBAdBean;
import com.velvarix.others.JsonHelp;
import com.velvarix.tools.AdManager;
import com.velvarix.wm.utils.WMSpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubserver.Wm;

public class WMIndexActTest extends WMTest {

	static Intent shopAd() {
		AdManager.adClick(JsonHelp.json2Bean("{\"typeId\":6,\"content\":\"网盟\"}", MBBAdBean.class));
		return next();
	}

	static List<String> dashboard(WMIndexAct act, String... shown) {
		View dash = act.findViewById(R.id.wm_dashboard_layout);
		until(() -> Screens.texts(dash).containsAll(List.of(shown)));
		return Screens.texts(dash);
	}

	@Test
	public void theShopAdShowsTheGuideOnceThenTheDashboardWhoseButtonsOpenEachPart() {
		login("13800000001", "123456");
		Intent i = shopAd();
		assertEquals(WMGuideAct.class.getName(), target(i));
		WMGuideAct guide = Robolectric.buildActivity(WMGuideAct.class, i).setup().get();
		ViewPager pager = guide.findViewById(R.id.pager);
		pager.setCurrentItem(2);
		Screens.runFor(100);
		for (int n = 0; n < pager.getChildCount(); n++) if (pager.getChildAt(n).hasOnClickListeners()) pager.getChildAt(n).performClick();
		assertTrue(guide.isFinishing());
		assertEquals(WMIndexAct.class.getName(), target(next()));

		i = shopAd();
		assertEquals(WMIndexAct.class.getName(), target(i));
		WMIndexAct act = Robolectric.buildActivity(WMIndexAct.class, i).setup().get();
		// settled budget, order amount, orders, visits, estimated income (the withdrawn 50 is not counted)
		assertEquals(List.of("小麦", "用户ID: 1", "预估收益（元）", "203.80", "￥157.90", "已结算收益", "￥2038.00", "推广订单金额", "3", "订单数", "128", "点击数"),
				dashboard(act, "用户ID: 1", "203.80"));
		int[] buttons = { R.id.wm_promotion, R.id.wm_taskcenter, R.id.wm_history, R.id.wm_myincome, R.id.wm_orderdetail,
				R.id.wm_contactservice, R.id.wm_newIcon, R.id.wm_myshop, R.id.wm_helpcenter };
		Class<?>[] screens = { WMShareMakeMoneyAct.class, WMMissionCenterAct.class, WMNoticeListAct.class, WMMyEarningsAct.class,
				WMOrderListAct.class, OnlineConsultActivity.class, WMShopTempListAct.class, WMShopTempListAct.class, MBBActivityAct.class };
		for (int n = 0; n < buttons.length; n++) {
			act.findViewById(buttons[n]).performClick();
			assertEquals(screens[n].getName(), target(next()));
		}
		// the shop's new-tag goes once the shop is opened
		assertEquals(View.INVISIBLE, act.findViewById(R.id.wm_newIcon).getVisibility());
	}

	@Test
	public void aGuestIsAskedToLogInAndTheDashboardLoadsAfterTheLogin() {
		WMIndexAct act = Robolectric.buildActivity(WMIndexAct.class).setup().get();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先登录", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.runFor(100);
		Intent in = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(UserLoginActivity.class.getName(), target(in));
		login("13800000002", "654321");
		synchronized (server.store()) {
			Wm.data(server.store()).getAsJsonArray("orders").add(JsonParser.parseString(
					"{\"uid\":2,\"orderId\":\"W2001\",\"createTime\":\"2024-06-12 10:00:00\",\"amount\":5,\"settleStatus\":\"WAIT\",\"budgetAmount\":0.5,\"incomeAmount\":0}"));
		}
		shadowOf(act).receiveResult(in, 17, null);
		// an income under a yuan still counts up to its amount
		assertEquals(List.of("云朵", "用户ID: 2", "预估收益（元）", "0.50", "￥0.00", "已结算收益", "￥5.00", "推广订单金额", "1", "订单数", "3", "点击数"),
				dashboard(act, "用户ID: 2", "0.50"));
		// a login that did not happen asks again; declining leaves the screen
		shadowOf(act).receiveResult(in, 0, null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.runFor(100);
		assertTrue(act.isFinishing());
	}

	@Test
	public void noticesOpenTheirPageAndAClosedOneStaysAwayWhenThePullRefreshes() throws Exception {
		login("13800000001", "123456");
		WMIndexAct act = Robolectric.buildActivity(WMIndexAct.class).setup().get();
		ViewGroup notices = act.findViewById(R.id.wm_notice_container);
		until(() -> notices.getChildCount() == 2);
		TextView first = row(notices, "公告：五月佣金已结算").findViewById(R.id.wm_announce_tv);
		first.performClick();
		assertEquals("http://m.bagstore.example/a-notice1.html", next().getStringExtra("url"));
		// a notice without a link opens nothing
		assertFalse(row(notices, "活动：分享新品赚双倍佣金").findViewById(R.id.wm_announce_tv).performClick());
		row(notices, "公告：五月佣金已结算").findViewById(R.id.wm_announce_cancel).performClick();
		assertEquals(1, notices.getChildCount());
		until(() -> WMSpUtil.getIntance().IsNoticesShowed("1"));

		synchronized (server.store()) {
			Wm.data(server.store()).getAsJsonArray("orders").add(JsonParser.parseString(
					"{\"uid\":1,\"orderId\":\"W1005\",\"createTime\":\"2024-06-12 10:00:00\",\"amount\":100,\"settleStatus\":\"WAIT\",\"budgetAmount\":10,\"incomeAmount\":0}"));
		}
		pull(act.findViewById(R.id.pull_to_refresh_scrollview));
		assertTrue(dashboard(act, "213.80").contains("4"));
		until(() -> Screens.texts(notices).equals(List.of("活动：分享新品赚双倍佣金", "关闭")));
		assertFalse(((PullToRefreshScrollView) act.findViewById(R.id.pull_to_refresh_scrollview)).isRefreshing());
	}
}
