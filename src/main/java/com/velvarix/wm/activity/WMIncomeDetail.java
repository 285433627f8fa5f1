/*
 * An activity that runs only BaseActivity's creation and sets no content of its own.
 */
package com.velvarix.wm.activity;

import android.os.Bundle;

import com.velvarix.activity.BaseActivity;

public class WMIncomeDetail extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
