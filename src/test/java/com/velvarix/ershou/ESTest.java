package com.velvarix.ershou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvarix.AppTest;
import com.velvarix.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.Ershou;

/** Base of the second-hand market's tests: the store's second-hand data, finders. */
public abstract class ESTest extends AppTest {

	protected Ershou es() {
		return Ershou.of(server.store());
	}

	protected static void waitFor(BooleanSupplier done) {
		if (!Screens.until(done)) throw new AssertionError("timed out");
	}

	/** The first visible view under root showing this text, or null. */
	protected static TextView text(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
		if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
			TextView t = text(((ViewGroup) root).getChildAt(i), text);
			if (t != null) return t;
		}
		return null;
	}

	/** Clicks the nearest view, from the one showing text up, that listens to clicks. */
	protected static void click(View root, String text) {
		View v = text(root, text);
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
	}

	protected static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the screen the intent names, with its extras. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T launch(Intent i) throws Exception {
		return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
	}

	protected static Intent to(Class<?> c) {
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	/** The dialog shown last. */
	protected static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Picks "from the album" in the photo dialog; the album writes a picture where asked and answers. */
	protected static void pickPhoto(Activity a) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(dialog(), "从相册中选取");
		Intent i = started();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", new File(((Uri) i.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent());
	}
}
