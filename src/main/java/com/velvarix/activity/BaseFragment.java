/*
 * Reports fragment resume and pause to StatisticsUtil before the base fragment's own handling.
 */
package com.velvarix.activity;

import com.velvarix.tools.StatisticsUtil;

public class BaseFragment extends BaseFragmentNoStatistics {

	@Override
	public void onResume() {
		StatisticsUtil.onFragmentResume(this);
		super.onResume();
	}
	
	
	@Override
	public void onPause() {
		StatisticsUtil.onFragmentPause(this);
		super.onPause();
	}
}
