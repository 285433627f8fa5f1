package com.velvarix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: let the app's main looper and its network threads run; read what a screen shows. */
public final class Screens {

	private Screens() {
	}

	/** Runs the main looper for about ms of app time, giving answers from the server thread time to arrive. */
	public static void runFor(long ms) {
		for (long t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Runs the main looper until done holds (20 s of app time at most), asking done once a step; says whether it held. */
	public static boolean until(BooleanSupplier done) {
		boolean held = done.getAsBoolean();
		for (int i = 0; i < 200 && !held; i++) {
			runFor(100);
			held = done.getAsBoolean();
		}
		return held;
	}

	/** The texts of the visible TextViews under root, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
