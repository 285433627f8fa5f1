/*
 * Builds a top-list panel by inflating its layout and locating its grid list and loading spinner,
 * then calls `loadData`, which shows the spinner. The icon array holds three ranking badge
 * drawables and `ViewHolder` groups the views of one grid cell.
 */
package com.velvarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvarix.widget.MBBGridList;
import com.britenix.android.velvarix.R;

public class MBBTopView  extends RelativeLayout{

	
	int[] resList=new int[]{R.id.item_1,R.id.item_2};
	int[] topIconResList=new int[]{R.drawable.top1_icon,R.drawable.top2_icon,R.drawable.top3_icon};
	
	private MBBGridList gridlist;
	
	private ProgressBar loading;
	
	public MBBTopView(Context context) {
		super(context);
		init(context);
	}
	
	public MBBTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	
	
	/**
	 * The `findViewById` lookups only succeed after `inflate` has attached the layout to this
	 * view.
	 */
	private void init(Context context){
		inflate(context, R.layout.layout_top, this);
		gridlist=(MBBGridList)findViewById(R.id.mbb_gridlist);
		loading=(ProgressBar)findViewById(com.garnoren.common.R.id.loading);
		loadData();
	}
	
	public void loadData(){
		
		loading.setVisibility(View.VISIBLE);
		
	}
	
	class ViewHolder {
		ImageView image;
		LinearLayout layout;
		TextView oldPrice;
		TextView price;
		TextView title;
		ImageView topIcon;
	}
}
