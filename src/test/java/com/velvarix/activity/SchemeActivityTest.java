package com.velvarix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.britenix.android.velvarix.R;
import com.velvarix.AppTest;
import com.velvarix.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The mbb:// URL scheme entry. */
public class SchemeActivityTest extends AppTest {

	/** Opens the scheme URL as the system would: through the manifest's intent filter. */
	static Intent open(String url) {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		assertEquals(SchemeActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
		SchemeActivity a = Robolectric.buildActivity(SchemeActivity.class, view).setup().get();
		assertTrue(a.isFinishing());
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void itemUrlOpensTheItem() {
		Intent i = open("mbb://item?sku=10012");
		assertEquals(MBBItemDetailAct.class.getName(), i.getComponent().getClassName());
		assertEquals("10012", i.getStringExtra("sku"));
		// the SKU number stands alone: the page shows the product that holds it, in that SKU's colour
		MBBItemDetailAct item = MBBItemDetailActTest.open(i);
		assertTrue(Screens.texts(item.findViewById(R.id.item_title)).contains("纯棉圆领T恤"));
		assertTrue(MBBItemDetailActTest.thumbs(item).getChildAt(1).isSelected());
	}

	@Test
	public void linkUrlOpensOnlyListedHostsShareSharesAndEmptyGoesHome() {
		Intent i = open("mbb://url?linkUrl=" + Uri.encode("http://m.bagstore.example/a-sale.html"));
		assertEquals(MBBActivityAct.class.getName(), i.getComponent().getClassName());
		assertEquals("http://m.bagstore.example/a-sale.html", i.getStringExtra("url"));
		assertNull(open("mbb://url?linkUrl=" + Uri.encode("http://evil.example/a.html")));
		assertNull(open("mbb://url?linkUrl=notaurl"));

		assertNull(open("mbb://share/weixin?title=T&content=C&imageUrl=http://m.bagstore.example/i.jpg&linkUrl=http://m.bagstore.example/a"));
		assertTrue(Screens.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));

		assertEquals(MBBMainAct.class.getName(), open("mbb://").getComponent().getClassName());
	}
}
