package com.velvarix.activity;

import static com.velvarix.activity.MBBItemDetailActTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.A.Model.productdetail.ProductGroupPropertyModel;
import com.britenix.android.velvarix.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.view.MBBItemDetailMoreAttributeLayout;
import com.velvarix.view.MBBItemDetailMoreCommentLayout;
import com.velvarix.view.MBBItemDetailMoreDescLayout;
import com.velvarix.widget.listview.MBBListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MBBItemDetailMoreActTest extends AppTest {

	static <T extends View> T page(MBBItemDetailMoreAct a, Class<T> c) {
		ViewPager p = a.findViewById(R.id.pager);
		for (int i = 0; i < p.getChildCount(); i++) if (c.isInstance(p.getChildAt(i))) return c.cast(p.getChildAt(i));
		return null;
	}

	static MBBItemDetailMoreAct more(int spu, int sku, int view, int index) {
		open(spu, sku).findViewById(view).performClick();
		Intent it = next();
		assertEquals(index, it.getIntExtra("index", 0));
		return Robolectric.buildActivity(MBBItemDetailMoreAct.class, it).setup().get();
	}

	static int rows(ListView l) {
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getFooterViewsCount();
	}

	public static void addComments(stubserver.StubServer server, int pid, int count) {
		for (int n = 0; n < count; n++) {
			JsonObject c = new JsonObject();
			c.addProperty("ProductGroupSysNo", pid);
			c.addProperty("NickName", "u" + n);
			c.addProperty("HeadPictureUrl", "http://127.0.0.1:50001/img/40.png");
			c.addProperty("CommentContent", "c" + n);
			c.addProperty("CreateTime", "2024-06-01 10:00:00");
			c.add("CommentDetails", new JsonArray());
			server.store().comments.add(c);
		}
	}

	@Test
	public void showsDescriptionAttributesAndCommentsTabs() {
		MBBItemDetailMoreAct a = more(1001, 10011, R.id.more_desc, 0);
		assertEquals("产品规格", ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getPageTitle(1));
		WebView web = ((PullToRefreshWebView) page(a, MBBItemDetailMoreDescLayout.class).findViewById(com.garnoren.common.R.id.webview)).getRefreshableView();
		assertEquals("<p>100%棉</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		ListView attrs = page(a, MBBItemDetailMoreAttributeLayout.class).findViewById(R.id.listview);
		assertEquals("商品编号", ((ProductGroupPropertyModel) attrs.getAdapter().getItem(0)).getPropertyName());
		assertEquals("棉", ((ProductGroupPropertyModel) attrs.getAdapter().getItem(1)).getPropertyValue());
		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(2);
		Screens.runFor(100);
		ListView comments = page(a, MBBItemDetailMoreCommentLayout.class).findViewById(R.id.listview);
		until(() -> rows(comments) == 1);
		assertTrue(Screens.texts(comments).contains("很舒服"));
	}

	@Test
	public void theCommentsPageBuysTheChosenColourWhichIsOnSale() {
		login("13800000001", "123456");
		MBBItemDetailAct d = open(1001, 10011);
		thumbs(d).getChildAt(1).performClick();
		d.findViewById(R.id.more_comment).performClick();
		MBBItemDetailMoreAct a = Robolectric.buildActivity(MBBItemDetailMoreAct.class, next()).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.can_not_sell).getVisibility());
		a.findViewById(R.id.add_to_cart).performClick();
		until(() -> server.store().carts.containsKey(1) && server.store().carts.get(1).containsKey(10012));
		assertFalse(server.store().carts.get(1).containsKey(10011));
	}

	@Test
	public void aSoldOutColoursCommentsPageShowsSoldOut() {
		MBBItemDetailMoreAct a = more(1004, 10041, R.id.more_comment, 2);
		assertEquals(View.VISIBLE, a.findViewById(R.id.can_not_sell).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.add_to_cart).getVisibility());
	}

	@Test
	public void commentPagingLoadsTheNextPageUntilTheTotal() {
		addComments(server, 1002, 25);
		MBBItemDetailMoreAct a = more(1002, 10021, R.id.more_comment, 2);
		MBBListView list = page(a, MBBItemDetailMoreCommentLayout.class).findViewById(R.id.listview);
		until(() -> rows(list) == 20);
		list.new OnScrollListenerImp().onScroll(list, 15, 6, 21);
		until(() -> rows(list) == 25);
		list.new OnScrollListenerImp().onScroll(list, 20, 6, 26);
		Screens.runFor(500);
		assertEquals(25, rows(list));
	}
}
