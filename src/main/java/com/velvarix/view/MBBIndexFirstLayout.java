/*
 * Builds the first home-page tab: a pull-to-refresh list whose header is MBBIndexFirstLayoutHeader
 * and whose footer, built in code, holds a "more" row and a three-column hot-brand grid.
 * Construction inflates and injects the list, builds the views, wires the listeners and then sends
 * two requests, one for floors and one for hot brands. Floors fill the header's segment control
 * with one tab per floor, and choosing tab i shows the product SKUs of Floors.get(i) in the list
 * adapter. The shared currentTabIndex links the tab, the list and the "more" row, and it survives
 * a pull-to-refresh, which reloads the header and repeats both requests.
 */
package com.velvarix.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.A.Model.carousel.CarouselModel;
import com.A.Model.carousel.FloorCFRelationModel;
import com.A.Model.floor.Floor;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.api.utils.JumperManager;
import com.A.requestModel.FloorRequestBean;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvarix.adapter.MBBIndexListAdapter;
import com.velvarix.entity.MBBAdBean;
import com.velvarix.entity.MBBCategoryItemBean;
import com.velvarix.others.JsonHelp;
import com.velvarix.tools.StatisticsUtil;
import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.util.DensityUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class MBBIndexFirstLayout extends RelativeLayout {
	private static String TAG = "MBBIndexFirstLayout";
	
	private static Map<String, List<MBBCategoryItemBean>> hotSkuListMap;
	private static int HOT_SKU_LIST_PAGESIZE = 20;
	
	private MBBIndexFirstLayoutHeader listviewHeader;
	private MBBIndexListAdapter adapter;
	 @ViewInject(id = R.id.listview)
	 PullToRefreshListView listView;
	private Context context;
	private GridView brand_gv;
	DisplayMetrics display;
	 /**
	  * Replaced whole by each successful floor response; index i matches tab i of the segment
	  * control.
	  */
	 private ArrayList<Floor> Floors;
	 private String[] adLocations = new String[] {"app_index_hot_sku"};
	 private List<MBBAdBean> hotSkuAdDataList = new ArrayList<MBBAdBean>();
	 /**
	  * Kept across refreshes so the same tab is selected again after new floors arrive.
	  */
	 private int currentTabIndex = 0;
	public MBBIndexFirstLayout(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;
		inflate(context, R.layout.layout_mbb_index_first, this);
		FinalActivity.initInjectedView(this, this);
		
		// initView must run before initListener, which registers on listviewHeader, and before the
		// requests, whose callbacks use listView and brand_gv.
		initView(); 
		initListener();
		loadAdLocation();
	}
	
	private void initView(){
		// Screen width in pixels drives the title, grid and cell sizes below.
		display = getResources().getDisplayMetrics();
		
		//品牌gridview
		brand_gv = new GridView(getContext());
		brand_gv.setNumColumns(3);
		// The grid sits in the list's footer: were it focusable, the list and the grid would take the focus
		// from each other on every layout, and each change of focus asks for another layout.
		brand_gv.setFocusable(false);
		
		listviewHeader = new MBBIndexFirstLayoutHeader(getContext());
		// The header and footer go on the inner ListView from getRefreshableView, not on the
		// pull-to-refresh wrapper.
		listView.getRefreshableView().addHeaderView(listviewHeader);
		adapter = new MBBIndexListAdapter();
		listView.setAdapter(adapter);
		
		//热门品牌下面
		LinearLayout ll_bottom = new LinearLayout(getContext());
		ll_bottom.setBackgroundColor(Color.WHITE);
		ll_bottom.setOrientation(LinearLayout.VERTICAL);

		//分割线
		View line = new View(getContext());
		line.setBackgroundColor(0xffdfdfdf);
		LinearLayout.LayoutParams line_Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		// These margins, paddings and heights are raw pixels, not dp, so they look smaller on
		// denser screens.
		line_Params.setMargins(0, 30, 0, 0);
		ll_bottom.addView(line,line_Params);
		
		RelativeLayout rl = new RelativeLayout(context);
		LayoutParams rl_Params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		//更多
		LinearLayout ll = new LinearLayout(getContext());
		ll.setPadding(0, 26, 0, 26);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		
		RelativeLayout.LayoutParams ll_Params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll_Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ll_Params.addRule(RelativeLayout.CENTER_VERTICAL);
		rl.addView(ll,ll_Params);
		
		
		
		TextView searchmore = new TextView(getContext());
		searchmore.setGravity(Gravity.CENTER_VERTICAL);
		searchmore.setText("查看更多");
		searchmore.setTextColor(0xff666666);
		LinearLayout.LayoutParams searchmore_Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll.addView(searchmore, searchmore_Params);
		
		ImageView image = new ImageView(getContext());
		image.setBackgroundResource(com.huewu.pla.R.drawable.arrow);
		LinearLayout.LayoutParams image_Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		image_Params.setMargins(20, 0, 0, 0);
		ll.addView(image,image_Params);
		
		ll_bottom.addView(rl,rl_Params);
		// The whole centered row is the tap target. Once floors have loaded, it opens the first
		// relation of the floor behind the current tab.
		rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Floors!=null&&Floors.size()>0&&Floors.get(currentTabIndex)!=null){
					JumperManager.adClick(Floors.get(currentTabIndex).getFloorCFRelations().get(0), (Activity)context);
				}
			}
		});

		//分割线
		View line2 = new View(getContext());
		line2.setBackgroundColor(0xffdfdfdf);
		// Thirty pixels tall, so it reads as a gray band between sections rather than a hairline.
		LinearLayout.LayoutParams line2_Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 30);
		ll_bottom.addView(line2,line2_Params);
		
		//标题
		ImageView iv_bottom =new ImageView(getContext());
		iv_bottom.setImageResource(R.drawable.icon_firsttopbrand2);
		iv_bottom.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// The height scales with screen width: on a 1080 px wide screen it is (int)(1080 *
		// 0.0809...) = 87 px.
		LinearLayout.LayoutParams lltop = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(display.widthPixels*0.08093023255813954));
		lltop.setMargins(0, DensityUtil.dip2px(getContext(), 10), 0, 0);
		ll_bottom.addView(iv_bottom, lltop) ;
		
		// At 1080 px width the grid is 653 px tall and inset 68 px on each side; its height is
		// fixed, so it does not grow with the brand count.
		LinearLayout.LayoutParams llp =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(display.widthPixels*0.6046511627906976));
		llp.setMargins((int)(display.widthPixels*0.06325581395348837), 0, (int)(display.widthPixels*0.06325581395348837), 0);
		ll_bottom.addView(brand_gv, llp);
		
		// The footer follows all product rows, so the brand grid appears only after scrolling past
		// the current floor's SKUs.
		listView.getRefreshableView().addFooterView(ll_bottom);
	}

	private void initListener(){
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				reloadData();
			}
		});
		listviewHeader.setOnTabSelectedListener(new MBBIndexSegmentControl.OnTabSelectedLinstener() {
			@Override
			public void onSelected(int index) {
				// Stored before the list is swapped so the "more" row and a later refresh use the
				// same tab; Floors must already hold an entry at this index.
				currentTabIndex = index;
				adapter.setList(Floors.get(index).getProductSkus());
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Refreshes the header's three child sections and repeats both requests; the floor callback is
	 * what stops the pull-to-refresh spinner.
	 */
	public void reloadData(){
		listviewHeader.reloadData();
		loadAdLocation();
	}
	
	private void loadAdLocation(){
		//获取热销
		FloorRequestBean data = new FloorRequestBean();
		data.setSource(2);
		MYunApi.get_floor(data, new MYunRequestCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// Stopping the spinner first, on success and on failure alike, keeps it from
				// hanging if a later step throws.
				listView.onRefreshComplete();
				// The TypeToken carries the generic list type so the parser can build an
				// ArrayList<Floor>.
				Floors = JsonHelp.json2Bean(result,new TypeToken<ArrayList<Floor>>(){}.getType());
				// Rebuilt from scratch with one title-only bean per floor, so tab i always names
				// Floors.get(i).
				hotSkuAdDataList.clear();
				for(int i=0;i<Floors.size();i++){
					MBBAdBean mMBBAdBean = new MBBAdBean();
					mMBBAdBean.setTitle(Floors.get(i).getFloorName());
					hotSkuAdDataList.add(mMBBAdBean);
				}
				listviewHeader.getSegmentControl().update(hotSkuAdDataList);
				// Reselects the tab the user had before the refresh.
				listviewHeader.getSegmentControl().select(currentTabIndex);
			}
			@Override
			public void onFailure(String errorMsg) {
				listView.onRefreshComplete();
			}
		});
		
		//获取热门品牌
		MYunApi.get_hot_brand(new MYunRequestCallback<ArrayList<CarouselModel>>() {
			@Override
			public void onSuccess(ArrayList<CarouselModel> result) {
				// An empty response keeps the grid's previous adapter; only the first carousel's
				// relations are shown.
				if(result.isEmpty()){
					return;
				}
				brandAdpater ap = new brandAdpater(result.get(0).getFloorCFRelations());
				brand_gv.setAdapter(ap);
			}
			@Override
			public void onFailure(String errorMsg) {
			}
		});
	}
	
	/**
	 * Adapter for the hot-brand grid: one square image per relation, which opens that relation
	 * when tapped.
	 */
	class brandAdpater extends BaseAdapter {

		class ViewHolder{
			TextView tv;
			ImageView iv;
		}
		
		private List<FloorCFRelationModel> alfrm;
		public brandAdpater(List<FloorCFRelationModel> alfrm){
			this.alfrm=alfrm;
		}
		
		@Override
		public int getCount() {
			return alfrm==null?0:alfrm.size();
		}

		@Override
		public Object getItem(int position) {
			return alfrm.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Cells are built once and reused through the ViewHolder; only the listener,
			// background and image are rebound below.
			if(convertView==null){
				viewHolder = new ViewHolder();
				convertView = new LinearLayout(getContext());
				((LinearLayout)convertView).setOrientation(LinearLayout.VERTICAL);
				((LinearLayout)convertView).setGravity(Gravity.CENTER_VERTICAL);
				
				viewHolder.iv = new ImageView(getContext());
				viewHolder.iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// The cells are square at 29% of screen width, which is 314 px on a 1080 px wide
				// screen.
				LinearLayout.LayoutParams rliv = new LinearLayout.LayoutParams((int)(display.widthPixels*0.2911627906976744),
						(int)(display.widthPixels*0.2911627906976744));
				((LinearLayout)convertView).addView(viewHolder.iv,rliv);
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Set again on every bind so a recycled cell opens the entry at its current position.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the first six positions have a statistics event id; later ones still
					// open their entry but are not counted.
					if(position<6){//6个位置
						StatisticsUtil.onEvent(AppContext.getInstance(), StatisticsUtil.EventId.INDEX_BRAND[position]);
					}
					JumperManager.adClick(alfrm.get(position), (Activity)getContext());
				}
			});
			// With three columns, positions 0 and 3 are the left cells of the first two rows, and
			// they get a different border drawable from the rest.
			if(position==0||position==3){
				convertView.setBackgroundResource(R.drawable.rectangle_gray_zxyborder);
			}else{
				convertView.setBackgroundResource(R.drawable.rectangle_gray_esborder);
			}
			// Loaded into the reused ImageView on each bind, so the image follows the position.
			ImageUtils.getInstance().display(viewHolder.iv, alfrm.get(position).getCarouselFigure().getCFAppShowUrl());
			return convertView;
		}
		
	}
}
