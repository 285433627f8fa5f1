package com.velvarix.oneyuan.activity;

import android.os.Bundle;
import android.view.View;

import com.velvarix.activity.BaseActivity;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

/**
 * 充值记录
 */
public class OYPayLogAct extends BaseActivity {
	@ViewInject(click = "back", id = R.id.back)
	View back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_oy_paylog);
	}
}
