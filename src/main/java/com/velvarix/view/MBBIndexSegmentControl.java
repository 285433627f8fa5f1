/*
 * Provides a row of six text tabs that act as a single-choice selector. init inflates the tabs,
 * registers this view as their click listener and disables them, and update sets titles and
 * enables tabs from a list of ad beans. A click, from the user or through select, clears every
 * tab's selected state and marks the clicked tab. It also logs INDEX_SEGMENT_CONTROLL at that
 * tab's index and reports the index to the registered listener.
 */
package com.velvarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvarix.entity.MBBAdBean;
import com.velvarix.tools.StatisticsUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.List;

public class MBBIndexSegmentControl extends RelativeLayout implements View.OnClickListener{
	
	/**
	 * Tab i is view text_i, and i is also the analytics index and the position passed to the
	 * listener.
	 */
	private TextView[] tabs = new TextView[6];
	private OnTabSelectedLinstener onTabSelectedLinstener;

	public MBBIndexSegmentControl(Context context) {
		super(context);
		init(context);
	}

	public MBBIndexSegmentControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public void init(Context context){
		inflate(context, R.layout.layout_mbb_index_segment_control,this);
		tabs[0] = (TextView) findViewById(R.id.text_0);
		tabs[1] = (TextView) findViewById(R.id.text_1);
		tabs[2] = (TextView) findViewById(R.id.text_2);
		tabs[3] = (TextView) findViewById(R.id.text_3);
		tabs[4] = (TextView) findViewById(R.id.text_4);
		tabs[5] = (TextView) findViewById(R.id.text_5);
		for(TextView tab : tabs){
			tab.setOnClickListener(this);
			// Tabs stay disabled until update gives them a title, so a tab with no data does not
			// respond to taps.
			tab.setEnabled(false);
		}
	}
	
	public void update(List<MBBAdBean> list){
		for(int i = 0;i<tabs.length;i++){
			// Only the first min(size, 6) tabs get a title and are enabled, and extra list items
			// are ignored. Tabs past the list's end keep their earlier text and enabled state, so
			// a shorter list does not disable them.
			if(list.size()>i){
				tabs[i].setText(list.get(i).getTitle());
				tabs[i].setEnabled(true);
			}
		}
	}
	
	/**
	 * This calls onClick directly, so it selects a tab and notifies the listener even if the tab
	 * is disabled. A negative position passes the length check and then throws on the array
	 * access.
	 */
	public void select(int position){
		if(tabs.length>position&&tabs[position]!=null){
			onClick(tabs[position]);
		}
	}

	@Override
	public void onClick(View v) {
		// Clearing every tab first leaves exactly one tab selected after a matching click.
		for(TextView tab : tabs){
			tab.setSelected(false);
		}
		// An id that matches no case leaves all tabs unselected and notifies nobody.
		switch (v.getId()) {
		case R.id.text_0:
			StatisticsUtil.onEvent(AppContext.getInstance(), StatisticsUtil.EventId.INDEX_SEGMENT_CONTROLL[0]);
			tabs[0].setSelected(true);
			// The listener is optional; the selection and the analytics event happen without it.
			if(onTabSelectedLinstener!=null){
				onTabSelectedLinstener.onSelected(0);
			}
			break;
		case R.id.text_1:
			StatisticsUtil.onEvent(AppContext.getInstance(), StatisticsUtil.EventId.INDEX_SEGMENT_CONTROLL[1]);
			tabs[1].setSelected(true);
			if(onTabSelectedLinstener!=null){
				onTabSelectedLinstener.onSelected(1);
			}
			break;
		case R.id.text_2:
			StatisticsUtil.onEvent(AppContext.getInstance(), StatisticsUtil.EventId.INDEX_SEGMENT_CONTROLL[2]);
			tabs[2].setSelected(true);
			if(onTabSelectedLinstener!=null){
				onTabSelectedLinstener.onSelected(2);
			}
			break;
		case R.id.text_3:
			StatisticsUtil.onEvent(AppContext.getInstance(), StatisticsUtil.EventId.INDEX_SEGMENT_CONTROLL[3]);
			tabs[3].setSelected(true);
			if(onTabSelectedLinstener!=null){
				onTabSelectedLinstener.onSelected(3);
			}
			break;
		case R.id.text_4:
			StatisticsUtil.onEvent(AppContext.getInstance(), StatisticsUtil.EventId.INDEX_SEGMENT_CONTROLL[4]);
			tabs[4].setSelected(true);
			if(onTabSelectedLinstener!=null){
				onTabSelectedLinstener.onSelected(4);
			}
			break;
		case R.id.text_5:
			StatisticsUtil.onEvent(AppContext.getInstance(), StatisticsUtil.EventId.INDEX_SEGMENT_CONTROLL[5]);
			tabs[5].setSelected(true);
			if(onTabSelectedLinstener!=null){
				onTabSelectedLinstener.onSelected(5);
			}
			break;
		}
	}
	
	/**
	 * Replaces any earlier listener; passing null stops notifications.
	 */
	public void setOnTabSelectedLinstener(OnTabSelectedLinstener onTabSelectedLinstener){
		this.onTabSelectedLinstener = onTabSelectedLinstener;
	}
	
	/**
	 * Receives the selected tab index, 0 to 5.
	 */
	public interface OnTabSelectedLinstener{
		public void onSelected(int position);
	}

}
