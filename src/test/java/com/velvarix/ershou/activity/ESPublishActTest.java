package com.velvarix.ershou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.britenix.android.velvarix.R;
import com.google.gson.JsonObject;
import com.velvarix.ershou.ESTest;
import com.velvarix.ershou.view.CameraView;
import com.velvarix.ershou.view.LoadingImage;
import com.velvarix.model.ItemModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

public class ESPublishActTest extends ESTest {

	private static LinearLayout photos(ESPublishAct a) {
		GridView tags = a.findViewById(R.id.tag_gridview);
		waitFor(() -> tags.getAdapter() != null);
		return a.findViewById(R.id.img_container);
	}

	/** Adds an album photo and waits for its upload; the add button stays last. */
	private void addPhoto(ESPublishAct a, LinearLayout photos) throws Exception {
		int n = es().uploads.size(), at = photos.getChildCount() - 1;
		photos.getChildAt(at).performClick();
		pickPhoto(a);
		waitFor(() -> es().uploads.size() > n && ((LoadingImage) photos.getChildAt(at)).isComplete());
	}

	/** An album photo uploaded, a description, a whole price and a tag: the item is published and heads the feed. */
	@Test
	public void publishedItemShowsInTheFeed() throws Exception {
		login("13800000001", "123456");
		ESPublishAct a = launch(to(ESPublishAct.class));
		LinearLayout photos = photos(a);
		addPhoto(a, photos);
		((EditText) a.findViewById(R.id.desc)).setText("复古相机 可正常使用");
		((EditText) a.findViewById(R.id.price)).setText("8.5");
		a.findViewById(R.id.publish).performClick();
		assertEquals("只能设置整数价格哦", ShadowToast.getTextOfLatestToast());
		GridView tags = a.findViewById(R.id.tag_gridview);
		tags.getAdapter().getView(1, null, tags).findViewById(R.id.tag).performClick();
		// a price past the server's seven digits is refused there: the screen stays for another try
		((EditText) a.findViewById(R.id.price)).setText("12345678");
		a.findViewById(R.id.publish).performClick();
		waitFor(() -> "发布失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		((EditText) a.findViewById(R.id.price)).setText("88");
		a.findViewById(R.id.publish).performClick();
		waitFor(() -> es().items.size() == 5);

		launch(to(ESContainerAct.class));
		waitFor(() -> !ItemModel.getInstance().getEsIndexItems().isEmpty());
		assertEquals("复古相机 可正常使用", ItemModel.getInstance().getEsIndexItems().get(0).getContent());
		assertEquals(88, ItemModel.getInstance().getEsIndexItems().get(0).getPrice(), 0);
	}

	/** Editing an item: a new photo set as the main one, the old one deleted, then the update holds only the new photo. */
	@Test
	public void photoSetMainOrDeleted() throws Exception {
		login("13800000001", "123456");
		ESPublishAct a = launch(to(ESPublishAct.class).putExtra("itemJson", es().items.get(3).toString()));
		LinearLayout photos = photos(a);
		addPhoto(a, photos);
		int added = ((LoadingImage) photos.getChildAt(1)).getImgId();
		for (int[] photoAndButton : new int[][] { { 1, R.id.set_main_img }, { 0, R.id.delete_img } }) {
			photos.getChildAt(photoAndButton[0]).performClick();
			Intent edit = started();
			Activity e = launch(edit);
			e.findViewById(photoAndButton[1]).performClick();
			shadowOf(a).receiveResult(edit, Activity.RESULT_OK, shadowOf(e).getResultIntent());
		}
		assertEquals(2, photos.getChildCount());
		a.findViewById(R.id.publish).performClick();
		JsonObject item = es().items.get(3);
		waitFor(() -> !item.get("editTime").getAsString().startsWith("2024"));
		assertEquals(1, item.getAsJsonArray("pics").size());
		assertEquals(added, item.getAsJsonArray("pics").get(0).getAsJsonObject().get("id").getAsInt());
	}

	/** The custom camera (started by nothing) shows its preview and saves the picture it is handed. */
	@Test
	public void cameraSavesThePicture() throws Exception {
		ESTakePhotoAct a = launch(to(ESTakePhotoAct.class));
		assertTrue(((FrameLayout) a.findViewById(R.id.framelayout)).getChildAt(0) instanceof CameraView);
		a.findViewById(R.id.shutter).performClick();
		ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		a.pictureCallback.onPictureTaken(jpg.toByteArray(), null);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "test.jpg").length() > 0);
	}
}
