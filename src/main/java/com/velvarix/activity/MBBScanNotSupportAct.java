package com.velvarix.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

/**
 * 扫描结果不是支持的链接时的提示页
 */
public class MBBScanNotSupportAct extends BaseActivity {

	@ViewInject(click = "back", id = R.id.back)
	ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mbb_act_scan_not_support);
	}
}
