/*
 * Shows the current user's issue records by placing an OYgetIssueRecordListView, built with the
 * user's SysNo as a string, under the header of a reused layout and setting the screen title.
 */
package com.velvarix.oneyuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.oneyuan.view.OYgetIssueRecordListView;
import com.A.cache.MBBNewUserDataCache;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

public class OYIssueRecordListAct extends BaseActivity {

	@ViewInject(id = R.id.root)
	RelativeLayout root;
	@ViewInject(click = "back", id = R.id.back)
	View back;
	@ViewInject(id = R.id.title)
	TextView title;
	OYgetIssueRecordListView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_oy_share);
		back.setVisibility(View.VISIBLE);
		title.setText("夺宝记录");
		// Appending "" turns the user's SysNo into the string argument the view takes.
		view = new OYgetIssueRecordListView(this, MBBNewUserDataCache.getInstance().getUserModel().getSysNo() + "", true);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Placed below the header so the list fills the rest of the root without covering the
		// title bar.
		layoutParams.addRule(RelativeLayout.BELOW, R.id.header);
		root.addView(view, layoutParams);

	}

}
