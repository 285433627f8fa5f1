package com.velvarix.wm.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.britenix.android.velvarix.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velvarix.AppTest;
import com.velvarix.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Base of the micro-shop tests: the started screen, pulls and shares. */
public abstract class WMTest extends AppTest {

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String target(Intent i) {
		return i.getComponent().getClassName();
	}

	/** Refreshes the view as a finished pull does. */
	static void pull(PullToRefreshBase<?> v) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener) f.get(v)).onRefresh(v);
	}

	/** Picks "copy" in the open share dialog and gives the link it copied. */
	static String copiedLink() {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.copy).performClick();
		return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
	}

	/** The direct child of the list whose texts include text. */
	static View row(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Screens.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(text + " not listed");
	}
}
