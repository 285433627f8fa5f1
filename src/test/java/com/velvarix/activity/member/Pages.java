package com.velvarix.activity.member;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.britenix.android.velvarix.R;
import com.velvarix.bean.IdNamepair;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers of the member pages' tests. */
public final class Pages {

	private Pages() {
	}

	/** Runs the main looper, its clock keeping pace, until the condition holds (20 s at most). */
	public static void until(BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Taps the named row of the open DialogListPicker. */
	public static void pick(String name) {
		Dialog d = ShadowDialog.getLatestDialog();
		ListView list = d.findViewById(R.id.listview);
		for (int p = 0; p < list.getCount(); p++) {
			if (((IdNamepair) list.getItemAtPosition(p)).getName().equals(name)) {
				list.performItemClick(null, p, 0);
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}
}
