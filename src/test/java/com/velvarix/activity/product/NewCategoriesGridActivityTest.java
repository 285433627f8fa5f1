package com.velvarix.activity.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.A.Model.carousel.CarouselFigureModel;
import com.A.Model.carousel.FloorCFRelationModel;
import com.A.api.utils.JumperManager;
import com.britenix.android.velvarix.R;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.activity.MBBItemDetailAct;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class NewCategoriesGridActivityTest extends AppTest {

	/** A home figure without a link opens its floor's product list; tapping a product opens it. */
	@Test
	public void floorFigureListsItsProducts() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		CarouselFigureModel figure = new CarouselFigureModel();
		figure.setCFName("配饰专场");
		figure.setCFAppJumpToUrl("");
		FloorCFRelationModel model = new FloorCFRelationModel();
		model.setFloorSysNo(2);
		model.setCFSysNo(3);
		model.setCarouselFigure(figure);
		JumperManager.adClick(model, home);
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(NewCategoriesGridActivity.class.getName(), open.getComponent().getClassName());

		NewCategoriesGridActivity act = Robolectric.buildActivity(NewCategoriesGridActivity.class, open).setup().get();
		assertEquals(Arrays.asList("帆布双肩包", "真丝围巾"), CategoriesGridActivityTest.names(act, 2));
		Screens.runFor(300);
		CategoriesGridActivityTest.grid(act).getChildAt(0).findViewById(R.id.category_grid_image).performClick();
		Intent item = shadowOf(act).getNextStartedActivity();
		assertEquals(MBBItemDetailAct.class.getName(), item.getComponent().getClassName());
		assertEquals(1003, item.getIntExtra("spu", 0));
		assertEquals(10031, item.getIntExtra("sku", 0));
	}
}
