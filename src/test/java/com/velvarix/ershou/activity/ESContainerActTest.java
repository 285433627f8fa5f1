package com.velvarix.ershou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.britenix.android.velvarix.R;
import com.velvarix.Screens;
import com.velvarix.activity.member.MBBBindPhoneAct;
import com.velvarix.activity.member.UserLoginActivity;
import com.velvarix.ershou.ESTest;
import com.velvarix.ershou.bean.ESItemBean;
import com.velvarix.ershou.storage.cache.ESUserDataCache;
import com.velvarix.model.ItemModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ESContainerActTest extends ESTest {

	private ESContainerAct launch() {
		ESContainerAct a = Robolectric.buildActivity(ESContainerAct.class).setup().get();
		Screens.runFor(200);
		return a;
	}

	private static List<String> contents(List<ESItemBean> items) {
		List<String> out = new ArrayList<>();
		for (ESItemBean b : items) out.add(b.getContent());
		return out;
	}

	/** The home tab's four feeds (all, cheap, hot, new) list the items on sale in their orders; an item opens its page. */
	@Test
	public void feedsShowTheItemsOnSale() {
		ESContainerAct a = launch();
		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(3);
		ItemModel m = ItemModel.getInstance();
		waitFor(() -> m.getEsIndexItems().size() + m.getEsCheapItems().size() + m.getEsHotItems().size() + m.getEsNewItems().size() == 12);
		assertEquals(List.of("帆布托特包 全新", "真皮手提包 九成新", "PU双肩包 只背过两次"), contents(m.getEsIndexItems()));
		assertEquals(List.of("帆布托特包 全新", "PU双肩包 只背过两次", "真皮手提包 九成新"), contents(m.getEsCheapItems()));
		assertEquals(List.of("真皮手提包 九成新", "PU双肩包 只背过两次", "帆布托特包 全新"), contents(m.getEsHotItems()));
		assertEquals(contents(m.getEsIndexItems()), contents(m.getEsNewItems()));
		assertTrue(Screens.texts(a.findViewById(R.id.tabs)).containsAll(List.of("首页", "超值", "人气", "上新")));

		Screens.runFor(300);
		click(a.getWindow().getDecorView(), "真皮手提包 九成新");
		Intent i = started();
		assertEquals(ESItemDetailAct.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("itemId"));
	}

	/** The category tab searches by hot word, by tag or by typed keywords (none typed: a hint). */
	@Test
	public void categoryTabSearches() {
		ESContainerAct a = launch();
		a.findViewById(R.id.tab_category).performClick();
		Screens.runFor(200);
		assertFalse(a.getSupportFragmentManager().findFragmentById(R.id.frg_category).isHidden());
		GridView tags = a.findViewById(R.id.tag_gridview), hot = a.findViewById(R.id.hot_search_gridview);
		waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 2);
		hot.performItemClick(null, 3, 0);
		Intent i = started();
		assertEquals(ESSearchResultAct.class.getName(), i.getComponent().getClassName());
		assertEquals("双肩包", i.getStringExtra("keywords"));
		tags.performItemClick(null, 1, 0);
		i = started();
		assertEquals("2", i.getStringExtra("tagIds"));
		assertEquals("旅行", i.getStringExtra("tagName"));

		EditText edit = a.findViewById(R.id.search_edit);
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
		assertNull(started());
		edit.setText("真皮");
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("真皮", started().getStringExtra("keywords"));
	}

	/** The mine tab shows the user's market name and counts, their items on the first tab and their balance on the second. */
	@Test
	public void mineTabShowsMyItemsAndAccount() {
		login("13800000001", "123456");
		ESContainerAct a = launch();
		a.findViewById(R.id.tab_mine).performClick();
		ListView mine = a.findViewById(R.id.my_item_listview);
		waitFor(() -> ESUserDataCache.getInstance().getUserBean() != null && mine.getAdapter() != null);
		Screens.runFor(200);
		View frg = a.getSupportFragmentManager().findFragmentById(R.id.frg_mine).getView();
		assertEquals(List.of("小麦的闲置", "1", "喜欢", "1", "卖出", "0", "买到", "在售", "我的账户"), Screens.texts(frg).subList(0, 9));
		assertEquals(2, mine.getAdapter().getCount() - mine.getFooterViewsCount());
		assertEquals("帆布托特包 全新", ((ESItemBean) mine.getAdapter().getItem(0)).getContent());
		assertEquals("旧钱包 已下架", ((ESItemBean) mine.getAdapter().getItem(1)).getContent());

		frg.findViewById(R.id.my_account).performClick();
		assertEquals(View.GONE, mine.getVisibility());
		assertEquals("￥120", Screens.texts(frg.findViewById(R.id.my_account_view)).get(0));
		frg.findViewById(R.id.like_layout).performClick();
		assertEquals(ESLikeListAct.class.getName(), started().getComponent().getClassName());
	}

	/** Logging in through the mine tab's gate fills the mine tab without reopening the market. */
	@Test
	public void loginThroughTheGateFillsTheMineTab() throws Exception {
		ESContainerAct a = launch();
		a.findViewById(R.id.tab_mine).performClick();
		UserLoginActivity login = launch(started());
		((EditText) login.findViewById(R.id.user_name_edit)).setText("13800000001");
		((EditText) login.findViewById(R.id.user_password_edit)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		waitFor(login::isFinishing);
		a.findViewById(R.id.tab_mine).performClick();
		View frg = a.getSupportFragmentManager().findFragmentById(R.id.frg_mine).getView();
		ListView mine = a.findViewById(R.id.my_item_listview);
		waitFor(() -> Screens.texts(frg).contains("小麦的闲置") && mine.getAdapter() != null);
		assertEquals(2, mine.getAdapter().getCount() - mine.getFooterViewsCount());
	}

	/** Mine and publish need a login; publish also a bound phone, which the market's user data tells. */
	@Test
	public void mineAndPublishTabsAreGated() {
		ESContainerAct a = launch();
		a.findViewById(R.id.tab_mine).performClick();
		a.findViewById(R.id.tab_publish).performClick();
		assertEquals(UserLoginActivity.class.getName(), started().getComponent().getClassName());
		assertEquals(UserLoginActivity.class.getName(), started().getComponent().getClassName());
		Screens.runFor(200);
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.frg_mine).isHidden());

		login("13800000002", "654321");
		ESContainerAct b = launch();
		waitFor(() -> ESUserDataCache.getInstance().getUserBean() != null);
		b.findViewById(R.id.tab_publish).performClick();
		Intent i = started();
		assertEquals(MBBBindPhoneAct.class.getName(), i.getComponent().getClassName());
		assertEquals("发布商品前请绑定手机，便于买卖双方沟通", i.getStringExtra("infoMsg"));

		login("13800000001", "123456");
		ESContainerAct c = launch();
		waitFor(() -> "小麦的闲置".equals(ESUserDataCache.getInstance().getUserBean().getNickname()));
		c.findViewById(R.id.tab_publish).performClick();
		assertEquals(ESPublishAct.class.getName(), started().getComponent().getClassName());
	}
}
