/*
 * Common base fragment. It loads an asset font once the host activity exists, and shows or hides a
 * progress dialog. It keeps at most one local broadcast receiver, which is unregistered on
 * destroy. It reads the status bar height by reflection and sends loading-dialog calls to the host
 * when the host is a BaseActivityNoStatistics.
 */
package com.velvarix.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;

import com.velvarix.others.BroadcastCallback;
import com.britenix.android.velvarix.AppContext;

import java.lang.reflect.Field;

public class BaseFragmentNoStatistics extends Fragment {

    protected DisplayMetrics dm;
    protected Typeface englishFrontTypeFace;
    protected BroadcastReceiver broadcastReceiver;

    public BaseFragmentNoStatistics()
    {
        super();
    }
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loaded here because assets need the host activity; the field stays null until this runs.
        this.englishFrontTypeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/IKEASANS-REGULAR.ttf"); 
    }
    
    protected DisplayMetrics getDisplayMetrics()
    {
        return AppContext.getInstance().getResources().getDisplayMetrics();
    }

    protected ProgressDialog progress;
    
    protected void showProgress()
    {
        // A dialog that is already open is cancelled and replaced, so only one stays on screen.
        if(progress!=null){
            progress.cancel();
            progress = null;
        }
        progress = new ProgressDialog(getActivity());
        progress.setMessage("正在加载数据,请稍等...");
        progress.show();
    }
    
    protected void hideProgress()
    {
        // The reference is kept after dismissal; the next showProgress cancels and replaces it.
        if(progress!=null)
            progress.dismiss();
    }
    
    protected void registerBroadcast(BroadcastCallback callback, String intentFilter) {
        // Built once, around the first callback given; later calls register further filters on the
        // same receiver.
        if (this.broadcastReceiver == null) {
            this.broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    callback.onReceive(context, intent);
                }
            };
        }
        AppContext.getInstance().getLocalBroadcastManager()
                .registerReceiver(broadcastReceiver, new IntentFilter(intentFilter));
    }
    
    @Override
    public void onDestroy() {
        if (broadcastReceiver != null) {
            AppContext.getInstance().getLocalBroadcastManager().unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Reads the internal status_bar_height dimen id by reflection and resolves it to
            // pixels; any failure is printed and 0 is returned.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }
    
    public BaseActivityNoStatistics getBaseActivity() {
    	BaseActivityNoStatistics baseActivity=null;
    	try {
    		// A host of another type throws ClassCastException, which is caught and gives null; a
    		// detached fragment also gives null.
    		baseActivity=(BaseActivityNoStatistics)getActivity();
    	}catch(Exception e) {
    		baseActivity=null;
    	}
    	
    	return baseActivity;
    }

    public void showLoading() {
    	// This does nothing when the host is not a BaseActivityNoStatistics or the fragment is
    	// detached.
    	if (getBaseActivity()!=null) {
    		getBaseActivity().showLoading();
    	}
    }
    
    public void hideLoading() {
    	if (getBaseActivity()!=null) {
    		getBaseActivity().hideLoading();
    	}
    }
    
    protected FragmentTransaction getFT() {
        // Starts a new transaction on every call; the caller must add operations and commit it.
        return getActivity().getSupportFragmentManager().beginTransaction();
    }
    
}
