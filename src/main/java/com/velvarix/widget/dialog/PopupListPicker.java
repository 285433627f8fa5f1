/*
 * Popup window showing a list that the caller fills through setAdapter, sized from the activity's
 * display metrics.
 */
package com.velvarix.widget.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velvarix.activity.BaseActivity;
import com.britenix.android.velvarix.R;

public class PopupListPicker extends PopupWindow{

    /** Activity */
    private BaseActivity mActivity;

    /** View */
    private View mContentView;

    /** ListView */
    private ListView mListView;
    
    public PopupListPicker(BaseActivity activity){
        mActivity = activity;
        
        initview();             
    }
    
    private void initview() {
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_list_picker, null);
        mListView = (ListView) mContentView.findViewById(R.id.listview);
        
        // Three quarters of the width and a third of the height, so a 1080 x 1920 screen gives a
        // 810 x 640 px popup.
        final int w = mActivity.getDisplayMetrics().widthPixels * 3 / 4;
        final int h = (mActivity.getDisplayMetrics().heightPixels * 1 / 3);
        
        setContentView(mContentView);        
        setWidth(w);
        setHeight(h);
        setOutsideTouchable(true);                
    }
    
    /**
     * Usable right after construction, since the constructor already looked up the ListView.
     */
    public void setAdapter(BaseAdapter adapter) {
        mListView.setAdapter(adapter);
    }
}
