package com.velvarix.ershou;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvarix.AppTest;
import com.velvarix.Screens;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.Ershou;

/** Base of the second-hand market's tests: the store's second-hand data, finders. */
public abstract class ESTest extends AppTest {

	protected Ershou es() {
		return Ershou.of(server.store());
	}

	protected static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Screens.runFor(100);
		if (!done.getAsBoolean()) throw new AssertionError("timed out");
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
}
