/*
 * Hosts the home page's header sections, found by id in the inflated layout: the carousel, a
 * fixed-entry block, a mobile-activity block, two dynamic-activity images and a segment control.
 * reloadData asks the first three to load again. The segment control is handed out so
 * MBBIndexFirstLayout can fill it with tabs and receive tab choices.
 */
package com.velvarix.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvarix.entity.MBBAdBean;
import com.velvarix.tools.AdManager;
import com.velvarix.tools.StatisticsUtil;
import com.velvarix.tools.image.ImageUtils;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.List;
import java.util.Map;

public class MBBIndexFirstLayoutHeader extends LinearLayout{
	private static String TAG = "MBBIndexFirstLayoutHeader";
	
	private Map<String, List<MBBAdBean>> adData;
	private MBBIndexAutoScrollGalleyLayout autoScrollGalleyLayout;
	private MBBIndexFixedEnterLayout fixedEnterLayout;
	private MBBIndexMobileActivityLayout mobileActivityLayout;
	private String[] dynamicActLocations = new String[] {"app_index_jidong_1", "app_index_jidong_2"};
	private ImageView[] dynamicActs = new ImageView[2];
	private MBBIndexSegmentControl segmentControl;
	
	public MBBIndexFirstLayoutHeader(Context context){
		super(context);
		init(context);
	}
	
	private void init(Context context){
		inflate(context, R.layout.layout_mbb_index_header, this);
		// initView must follow inflate, since findViewById only sees the inflated children.
		initView();
	}
	
	private int loadDataTime = 0;
	public void reloadData(){
		autoScrollGalleyLayout.loadData();
		fixedEnterLayout.loadData();
		mobileActivityLayout.loadData();
	}
	
	private void initView(){
		autoScrollGalleyLayout =  (MBBIndexAutoScrollGalleyLayout) findViewById(R.id.index_gallery_layout);
		fixedEnterLayout = (MBBIndexFixedEnterLayout) findViewById(R.id.fix_enter);
		mobileActivityLayout = (MBBIndexMobileActivityLayout) findViewById(R.id.mobile_activity);
		dynamicActs[0] = (ImageView) findViewById(R.id.dynamic_activity_1);
		dynamicActs[1] = (ImageView) findViewById(R.id.dynamic_activity_2);
		segmentControl = (MBBIndexSegmentControl) findViewById(R.id.segment_control);
	}
	
	public void setOnTabSelectedListener(MBBIndexSegmentControl.OnTabSelectedLinstener onTabSelectedLinstener){
		// If the layout has no segment control, the listener is dropped.
		if(segmentControl != null){
			segmentControl.setOnTabSelectedLinstener(onTabSelectedLinstener);
		}
	}
	
	public int getLoadDataTime(){
		return loadDataTime;
	}
	
	private void updateDynamicAct(){
		// dynamicActLocations[i] and dynamicActs[i] share an index; each location shows its first
		// ad in image i when its list is non-empty and hides the image otherwise.
		for(int i = 0 ; i < dynamicActLocations.length ; i++){
			if(adData.containsKey(dynamicActLocations[i]) && adData.get(dynamicActLocations[i]) != null
					&& !adData.get(dynamicActLocations[i]).isEmpty()){
				dynamicActs[i].setVisibility(View.VISIBLE);
				final MBBAdBean ad = adData.get(dynamicActLocations[i]).get(0);
				// A final copy of i lets the click listener pick this location's statistics event.
				final int index = i;
				dynamicActs[i].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						StatisticsUtil.onEvent(AppContext.getInstance(), StatisticsUtil.EventId.INDEX_DYNAMIC_ACTIVITY[index]);
						AdManager.adClick(ad);
					}
				});
				ImageUtils.getInstance().display(dynamicActs[i], ad.getFileUrl());
			}else{
				dynamicActs[i].setVisibility(View.GONE);
			}
		}
	}
	
	public MBBIndexSegmentControl getSegmentControl(){
		return segmentControl;
	}
}
