/*
 * A cancellable dialog that lists IdNamepair entries as plain text rows. setList stores the list
 * and creates the adapter on its first call; each later call only notifies it. The adapter reads
 * mList directly, so what it shows is whatever list was last passed in. setOnItemClick hands
 * clicks to the caller, who can read the id from the row's tag or the pair from getItem.
 */
package com.velvarix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvarix.bean.IdNamepair;
import com.velvarix.tools.DensityUtil;
import com.britenix.android.velvarix.R;

import java.util.List;

public class DialogListPicker extends Dialog{

	private ListView mListview;
	private List<IdNamepair> mList;
	private DialogListAdapter mAdapter;
	public DialogListPicker(Context context) {
		super(context, R.style.my_dialog);
		
		initView();
	}
	public DialogListPicker(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView();
	}
	
	public DialogListPicker(Context context,int theme) {
        super(context, theme);
        initView();
    }
	
	/**
	 * Runs after super in all three constructors, so cancelling and cancelling on an outside touch
	 * are always enabled, whatever the constructor arguments were.
	 */
	private void initView(){
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_list_picker);
		mListview = (ListView)findViewById(R.id.listview);
	}
	
	/**
	 * Values go straight into the window attributes, so they are pixels or the MATCH_PARENT and
	 * WRAP_CONTENT constants.
	 */
	public void setSize(int width,int height){
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = height;
		p.width = width;
		getWindow().setAttributes(p);
	}
	
	public void setList(List<IdNamepair> list){
		this.mList = list;
		// The adapter holds no list of its own, so a later call only needs to trigger a redraw
		// from the new mList.
		if(mAdapter == null){
			mAdapter = new DialogListAdapter();
			mListview.setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
	}
	
	public void setOnItemClick(AdapterView.OnItemClickListener l){
		mListview.setOnItemClickListener(l);
	}
    private class DialogListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// A null list shows zero rows.
			return ((mList==null) ? 0 : mList.size());
		}

		@Override
		public Object getItem(int position) {
			return ((mList==null) ? null : mList.get(position));
		}

		@Override
		public long getItemId(int position) {
			// Always 0; the real id is stored as the row view's tag in getView.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are built in code only when nothing is recycled: full width, 10dp padding, 16sp
			// dark grey text. A recycled view already has this styling, so only its text and tag
			// are reset.
			if(convertView==null){
				convertView = new TextView(getContext());
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				convertView.setLayoutParams(lp);
				int _10dp = DensityUtil.dip2px(10);
				convertView.setPadding(_10dp, _10dp, _10dp, _10dp);
				convertView.setBackgroundResource(R.drawable.button_bg_trans);
				((TextView)convertView).setTextColor(Color.parseColor("#333333"));
				((TextView)convertView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
			((TextView)convertView).setText(mList.get(position).getName());
			convertView.setTag(mList.get(position).getId());
			return convertView;
		}
    	
    }
    
    
}
