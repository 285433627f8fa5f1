/*
 * Shows six theme-pavilion image slots laid out as three rows of two ads. init inflates the layout
 * and caches the images in themePavilions. updatePavilions takes a map from ad-location key to a
 * list of ads and, for each key in adLocations, binds the first ad to the slot with the same
 * index. Binding sets the slot's image and a click action that logs INDEX_THEME_PAVILLON at that
 * index and passes the ad to AdManager.
 */
package com.velvarix.view;

import android.content.Context;
import android.util.AttributeSet;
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

/**
 * 首页主题馆<br>
 * app_index_theme_pavilion_top_1, app_index_theme_pavilion_top_2
 * 左右两个广告<br>
 * app_index_theme_pavilion_center_1, app_index_theme_pavilion_center_2
 * 左右两个广告<br>
 * app_index_theme_pavilion_bottom_1, app_index_theme_pavilion_bottom_2
 * 左右两个广告<br>
 */
public class MBBIndexThemePavillonLayout extends LinearLayout {
	
	private ImageView[] themePavilions = new ImageView[6];// 广告1／2／3／4／5／6所在View
	/**
	 * Key order must match the themePavilions order, because the same index links a key to its
	 * slot and its analytics event.
	 */
	private String[] adLocations = {
			"app_index_theme_pavilion_top_1",
			"app_index_theme_pavilion_top_2",
			"app_index_theme_pavilion_center_1",
			"app_index_theme_pavilion_center_2",
			"app_index_theme_pavilion_bottom_1",
			"app_index_theme_pavilion_bottom_2",
	};
	public MBBIndexThemePavillonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MBBIndexThemePavillonLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.layout_theme_pavilion, this);
		themePavilions[0] = (ImageView) findViewById(R.id.img_0);
		themePavilions[1] = (ImageView) findViewById(R.id.img_1);
		themePavilions[2] = (ImageView) findViewById(R.id.img_2);
		themePavilions[3] = (ImageView) findViewById(R.id.img_3);
		themePavilions[4] = (ImageView) findViewById(R.id.img_4);
		themePavilions[5] = (ImageView) findViewById(R.id.img_5);
		loadAdLocation();
	}

	public void loadData() {
		loadAdLocation();
	}

	private void loadAdLocation() {
	}
	private void updatePavilions(Map<String, List<MBBAdBean>> adData){
		for(int i = 0;i<adLocations.length;i++){
			// A missing key, a null list or an empty list leaves that slot's image and click
			// action untouched.
			if(adData.containsKey(adLocations[i])&&adData.get(adLocations[i])!=null&&!adData.get(adLocations[i]).isEmpty()){
				final MBBAdBean ad = adData.get(adLocations[i]).get(0);
				// The anonymous listener needs an effectively final copy of the loop index to
				// choose its analytics event.
				final int position = i;
				themePavilions[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						StatisticsUtil.onEvent(AppContext.getInstance(),StatisticsUtil.EventId.INDEX_THEME_PAVILLON[position]);
						AdManager.adClick(ad);
					}
				});
				// Only the first ad in each location's list is shown; any further ads are ignored.
				ImageUtils.getInstance().display(themePavilions[i], ad.getFileUrl());
			}
		}
	}
}
