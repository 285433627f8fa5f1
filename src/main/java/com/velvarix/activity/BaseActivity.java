/*
 * Adds statistics reporting on resume and pause to the common base activity. It also supplies a
 * back action that starts the main screen when no instance of it exists, and a helper that hides
 * the keyboard on a touch anywhere outside a text field by walking the whole view tree.
 */
package com.velvarix.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velvarix.tools.StatisticsUtil;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

/**activity基类
 * 
 * 
 */
public abstract class BaseActivity extends BaseActivityNoStatistics {

	protected void onResume() {
		super.onResume();
		StatisticsUtil.onActivityResume(this);
	};
	protected void onPause() {
		super.onPause();
		StatisticsUtil.onActivityPause(this);
	};
	
    public void back(View v)
    {
        // When MBBMainAct.getInstance() returns null, the main screen is started before finishing,
        // so going back always lands on it.
        if (MBBMainAct.getInstance() == null)
        {
            Intent it = new Intent(this, MBBMainAct.class);
            startActivity(it);
        }
        finish();
    }

    /**
     * Only works if the layout has a view with id root_layout; otherwise nothing is set up.
     */
    protected void setTouchOutsideToHideKeyboard() {
		View rootView = findViewById(R.id.root_layout);
		if(rootView != null)
			setupUI(rootView);
	}

	private void setupUI(View v) {
	    if (!(v instanceof EditText)) 
	    {
	        // The listener returns false, so the touch still reaches the view's normal handling
	        // after the keyboard is hidden.
	        v.setOnTouchListener(new View.OnTouchListener() 
	        {
	            public boolean onTouch(View v, MotionEvent event) 
	            {
	                MBBLog.d("setupUI", "view : " + v + " touched");
	                AppContext.getInstance().hideKeyboard(BaseActivity.this);
	                return false;
	            }
	        });
	    }
	
	    // Recursion covers every descendant, so text fields nested at any depth keep their own
	    // touch handling.
	    if (v instanceof ViewGroup) 
	    {
	        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) 
	        {
	            View innerView = ((ViewGroup) v).getChildAt(i);
	            setupUI(innerView);
	        }
	    }
	}
}
