package com.velvarix.activity.product;

import static com.velvarix.activity.MBBItemDetailActTest.until;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.britenix.android.velvarix.R;
import com.velvarix.AppTest;
import com.velvarix.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ProductGalleryActivityTest extends AppTest {

	@Test
	public void pagesTheImagesFullScreenAndSavesTheShownOne() {
		ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://127.0.0.1:50001/img/1.png", "http://127.0.0.1:50001/img/2.png"));
		ProductGalleryActivity a = Robolectric.buildActivity(ProductGalleryActivity.class,
				new Intent().putStringArrayListExtra("imgUrlList", urls).putExtra("index", 1)).setup().get();
		ViewGroup bars = a.findViewById(R.id.bottom_layout);
		assertEquals(2, bars.getChildCount());
		assertEquals(Color.BLACK, ((ColorDrawable) bars.getChildAt(0).getBackground()).getColor());
		((ViewPager) a.findViewById(R.id.gallery_view_pager)).setCurrentItem(0);
		Screens.runFor(100);
		assertEquals(Color.BLACK, ((ColorDrawable) bars.getChildAt(1).getBackground()).getColor());

		File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		a.findViewById(R.id.save).performClick();
		until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, camera.list().length);
	}
}
