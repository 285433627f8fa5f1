package com.velvarix.activity.member;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velvarix.AppTest;
import com.velvarix.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Helpers of the account screens' tests. */
public abstract class AccountTest extends AppTest {

	/** Runs the main looper until done holds (10 s at most). */
	public static void until(BooleanSupplier done) {
		assertTrue(Screens.until(done));
	}

	public static <T extends Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	public static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	public static void click(View root, int id) {
		root.findViewById(id).performClick();
		Screens.runFor(100);
	}

	public static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** The next activity the app started, or null. */
	public static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Clicks the view and answers the simple name of the activity it started, or null. */
	public static String opens(View root, int id) {
		while (next() != null) {
		}
		click(root, id);
		Intent i = next();
		return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
