/*
 * Hosts an OYShareItenView below the header and sets the title from the "isprivate" extra. The
 * "uid" and "apid" extras are each optional and are passed to the view as they are, possibly null.
 * Having no extras at all closes the activity.
 */
package com.velvarix.oneyuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.oneyuan.view.OYShareItenView;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

public class OYShareAct extends BaseActivity {

	@ViewInject(click = "back", id = R.id.back)
	View back;

	@ViewInject(id = R.id.title)
	TextView title;
	@ViewInject(id = R.id.root)
	RelativeLayout root;
	OYShareItenView view;
	String uid;
	String apid;
	Boolean isprivate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.frg_oy_share);
		this.back.setVisibility(View.VISIBLE);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("isprivate")) {
				isprivate = bundle.getBoolean("isprivate");
			}
			if (bundle.containsKey("apid")) {
				apid = bundle.getString("apid");
			}
			if (bundle.containsKey("uid")) {
				uid = bundle.getString("uid");
			}
			init();
		} else {
			finish();
		}
	}

	private void init() {
		// Comparing with Boolean.TRUE handles a missing extra: null counts as not private.
		if (Boolean.TRUE.equals(isprivate)) {
			title.setText("我的晒单");
		} else {
			title.setText("晒单分享");
		}
		view = new OYShareItenView(this, uid, apid);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Placed below the header so the list fills the space under the title bar.
		lp.addRule(RelativeLayout.BELOW, R.id.header);
		root.addView(view, lp);
	}
}
