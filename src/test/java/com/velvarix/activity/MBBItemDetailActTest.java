package com.velvarix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.britenix.android.velvarix.R;
import com.google.gson.JsonObject;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.activity.member.UserLoginActivity;
import com.velvarix.activity.product.ProductGalleryActivity;
import com.velvarix.widget.dialog.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

public class MBBItemDetailActTest extends AppTest {

	public static void until(BooleanSupplier c) {
		assertTrue(Screens.until(c));
	}

	public static MBBItemDetailAct open(int spu, int sku) {
		return open(new Intent().putExtra("spu", spu).putExtra("sku", sku));
	}

	/** Opens the item page with the extras a screen started it with, and waits until its product shows. */
	public static MBBItemDetailAct open(Intent detail) {
		MBBItemDetailAct a = Robolectric.buildActivity(MBBItemDetailAct.class, detail).setup().get();
		until(() -> Screens.texts(a.findViewById(R.id.price_layout)).size() > 0
				&& a.findViewById(R.id.comment_layout).findViewById(com.garnoren.common.R.id.loading).getVisibility() == View.GONE);
		return a;
	}

	public static ViewGroup thumbs(MBBItemDetailAct a) {
		return a.findViewById(R.id.color_thumb_layout);
	}

	public static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void showsProductColoursPriceCommentsAndRecommendationTabs() {
		MBBItemDetailAct a = open(1001, 10012);
		String texts = Screens.texts(a.getWindow().getDecorView()).toString();
		for (String s : new String[] {"[麦麦]", "纯棉圆领T恤", "99", "￥129", "很舒服", "全部评价（1）"}) assertTrue(texts, texts.contains(s));
		assertEquals(2, thumbs(a).getChildCount());
		assertTrue(thumbs(a).getChildAt(1).isSelected());
		ViewPager pages = a.findViewById(R.id.recommend_layout).findViewById(R.id.pager);
		assertEquals("相似材质", pages.getAdapter().getPageTitle(1));
	}

	@Test
	public void colourChoiceSelectsTheOpenedSkuOrTheFirstAndSoldOutHidesBuying() {
		MBBItemDetailAct a = open(1001, 0);
		assertTrue(thumbs(a).getChildAt(0).isSelected());
		thumbs(a).getChildAt(1).performClick();
		assertTrue(thumbs(a).getChildAt(1).isSelected());
		assertFalse(thumbs(a).getChildAt(0).isSelected());
		ViewPager gallery = a.findViewById(R.id.viewpager);
		((ViewGroup) gallery).getChildAt(0).performClick();
		Intent g = next();
		assertEquals(ProductGalleryActivity.class.getName(), g.getComponent().getClassName());
		assertTrue(g.getStringArrayListExtra("imgUrlList").get(0).endsWith("/img/2.png"));
		assertEquals(View.GONE, a.findViewById(R.id.can_not_sell).getVisibility());

		MBBItemDetailAct soldOut = open(1004, 10041);
		assertEquals(View.VISIBLE, soldOut.findViewById(R.id.can_not_sell).getVisibility());
		assertEquals(View.GONE, soldOut.findViewById(R.id.add_to_cart).getVisibility());
	}

	@Test
	public void favouriteNeedsLoginThenAddsAndRemovesTheColour() {
		ActivityController<MBBItemDetailAct> c = Robolectric.buildActivity(MBBItemDetailAct.class, new Intent().putExtra("spu", 1001).putExtra("sku", 10012)).setup();
		MBBItemDetailAct a = c.get();
		until(() -> Screens.texts(a.findViewById(R.id.price_layout)).size() > 0);
		View fav = a.findViewById(R.id.fav_icon);
		fav.performClick();
		assertEquals(UserLoginActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(server.store().collections.isEmpty());

		login("13800000001", "123456");
		Screens.runFor(500);
		fav.performClick();
		until(fav::isSelected);
		assertEquals(10012, server.store().collections.get(0).get("SkuSysNo").getAsInt());
		assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("iscollection", -1));
		fav.performClick();
		until(() -> !fav.isSelected());
		assertTrue(server.store().collections.isEmpty());
		assertEquals(0, shadowOf(a).getResultIntent().getIntExtra("iscollection", -1));
	}

	@Test
	public void addToCartCountsInTheFloatedBarAndShareSharesToTheChosenPlatform() {
		login("13800000001", "123456");
		MBBItemDetailAct a = open(1002, 10021);
		a.findViewById(R.id.add_to_cart).performClick();
		until(() -> Screens.texts(a.findViewById(R.id.shopping_cart)).contains("1"));
		assertEquals(Integer.valueOf(1), server.store().carts.get(1).get(10021));

		a.findViewById(R.id.price_layout).findViewById(R.id.share).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// 微信好友: the stand-in platform takes the share
		ShadowDialog.getLatestDialog().findViewById(R.id.weixin).performClick();
		until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject shared = server.store().shares.get(0);
		assertEquals("weixin", shared.get("media_type").getAsString());
		assertTrue(shared.get("link").getAsString().startsWith("http://h.shop.example/Product/product-detail?productId=1002"));
	}

	/** The recommended item that shows this name, on the pages loaded so far. */
	static View recommended(ViewPager pages, String name) {
		for (int p = 0; p < pages.getChildCount(); p++) {
			ViewGroup rows = pages.getChildAt(p).findViewById(R.id.container);
			for (int r = 0; r < rows.getChildCount(); r++) {
				for (int c = 0; c < ((ViewGroup) rows.getChildAt(r)).getChildCount(); c++) {
					View item = ((ViewGroup) rows.getChildAt(r)).getChildAt(c);
					if (Screens.texts(item).contains(name)) return item;
				}
			}
		}
		return null;
	}

	@Test
	public void recommendationPagesListLikeItemsAndATapOfALoggedInUserLoadsOne() {
		login("13800000001", "123456");
		MBBItemDetailAct a = open(1003, 10031);
		ViewPager pages = a.findViewById(R.id.recommend_layout).findViewById(R.id.pager);
		// the black backpack: the colour page lists the black T-shirt, the style page the other accessory
		until(() -> recommended(pages, "纯棉圆领T恤") != null);
		pages.setCurrentItem(2);
		until(() -> recommended(pages, "真丝围巾") != null);
		assertNull(recommended(pages, "碎花连衣裙"));

		recommended(pages, "纯棉圆领T恤").performClick();
		until(() -> Screens.texts(a.findViewById(R.id.item_title)).contains("纯棉圆领T恤"));
		assertTrue(thumbs(a).getChildAt(1).isSelected());
		until(() -> Screens.texts(a.findViewById(R.id.comment_layout)).contains("很舒服")); // its comments too
	}

	@Test
	public void aLoneStringSkuOpensThatProduct() {
		SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("mbb://item?sku=1002"))).setup().get();
		Intent detail = shadowOf(scheme).getNextStartedActivity();
		assertEquals(MBBItemDetailAct.class.getName(), detail.getComponent().getClassName());
		MBBItemDetailAct d = Robolectric.buildActivity(MBBItemDetailAct.class, detail).setup().get();
		View root = d.getWindow().getDecorView();
		for (int i = 0; i < 100 && !Screens.texts(root).contains("碎花连衣裙"); i++) {
			Screens.runFor(100);
		}
		assertTrue(Screens.texts(root).contains("碎花连衣裙"));
	}
}
