package com.velvarix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.A.Model.search.SearchRequestModel;
import com.velvarix.AppTest;
import com.velvarix.activity.MBBActivityAct;
import com.velvarix.activity.MBBChooseAct;
import com.velvarix.activity.MBBItemDetailAct;
import com.velvarix.activity.member.UserLoginActivity;
import com.velvarix.activity.product.CategoriesGridActivity;
import com.velvarix.activity.product.CategoriesGridActivityTest;
import com.velvarix.entity.MBBAdBean;
import com.velvarix.others.JsonHelp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class AdManagerTest extends AppTest {

	static Intent click(int type, String content, String link) {
		AdManager.adClick(JsonHelp.json2Bean("{\"typeId\":" + type + ",\"title\":\"专场\",\"content\":\"" + content + "\",\"linkUrl\":\"" + link + "\"}", MBBAdBean.class));
		return next();
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String target(Intent i) {
		return i.getComponent().getClassName();
	}

	/** 1/3 open the link, 4 one item or a list of SKUs, 5 a category, 6 a named function; other types and empty links nothing. */
	@Test
	public void adTypeRouting() {
		Intent web = click(1, "", "http://h.shop.example/a.html");
		assertEquals(MBBActivityAct.class.getName(), target(web));
		assertEquals("http://h.shop.example/a.html", web.getStringExtra("url"));
		assertNull(click(3, "", ""));
		assertEquals(MBBItemDetailAct.class.getName(), target(click(4, "10011", "")));
		Intent skus = click(4, "10011，10021", "");
		assertEquals(CategoriesGridActivity.class.getName(), target(skus));
		assertEquals("10011，10021", JsonHelp.json2Bean(skus.getStringExtra("obj"), SearchRequestModel.class).getKey());
		assertFalse(skus.getBooleanExtra("sortFlag", true));
		Intent category = click(5, "13", "");
		assertEquals("专场", category.getStringExtra("title"));
		assertEquals("[13]", JsonHelp.json2Bean(category.getStringExtra("obj"), SearchRequestModel.class).getCategory().toString());
		assertEquals(MBBChooseAct.class.getName(), target(click(6, "选包中心", "")));
		assertEquals(UserLoginActivity.class.getName(), target(click(6, "物流查询", "")));
		assertNull(click(6, "未知", ""));
		assertNull(click(2, "13", "http://h.shop.example/a.html"));
		AdManager.adClick(null);
		assertNull(next());
	}

	/** The grid that a category ad or a SKU-list ad opens lists those products. */
	@Test
	public void categoryAndSkuAdsListTheirProducts() {
		CategoriesGridActivity byCategory = Robolectric.buildActivity(CategoriesGridActivity.class, click(5, "13", "")).setup().get();
		assertEquals(Arrays.asList("帆布双肩包", "真丝围巾"), CategoriesGridActivityTest.names(byCategory, 2));
		CategoriesGridActivity bySkus = Robolectric.buildActivity(CategoriesGridActivity.class, click(4, "10011,10021", "")).setup().get();
		assertEquals(Arrays.asList("纯棉圆领T恤", "碎花连衣裙"), CategoriesGridActivityTest.names(bySkus, 2));
	}
}
