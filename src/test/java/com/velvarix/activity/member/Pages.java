package com.velvarix.activity.member;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.britenix.android.velvarix.R;
import com.velvarix.Screens;
import com.velvarix.bean.IdNamepair;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Helpers of the member pages' tests. */
public final class Pages {

	private Pages() {
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void until(BooleanSupplier condition) {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Screens.runFor(100);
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
