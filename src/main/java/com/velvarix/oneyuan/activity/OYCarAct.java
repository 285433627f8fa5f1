package com.velvarix.oneyuan.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.velvarix.activity.BaseFragmentActivity;
import com.velvarix.oneyuan.fragment.OYCarFrg;
import com.britenix.android.velvarix.R;

/**
 * The wish list opened from an issue's page, with a back button.
 */
public class OYCarAct extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frame = new FrameLayout(this);
		frame.setId(R.id.frame_main);
		setContentView(frame);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.frame_main, OYCarFrg.newInstance(true)).commit();
		}
	}
}
