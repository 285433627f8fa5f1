/*
 * Base for activities that host fragments: it reports resume and pause to StatisticsUtil after the
 * base handling, and its back action only finishes, without starting the main screen.
 */
package com.velvarix.activity;

import android.view.View;

import com.velvarix.tools.StatisticsUtil;

public abstract class BaseFragmentActivity extends BaseActivityNoStatistics{

    protected void onResume() {
        super.onResume();
        StatisticsUtil.onFragmentActivityResume(this);
    };
    
    protected void onPause() {
        super.onPause();
        StatisticsUtil.onFragmentActivityPause(this);
    };
	
    public void back(View view)
    {
        finish();
    }
}
