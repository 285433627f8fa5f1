/*
 * Shows the second-level categories of the selected first-level category in a grid, with an
 * optional banner ad above it, and opens a product search when a cell is tapped. setActivity must
 * be called before the first setSubCategoryArray, because the lazily created adapter reads the
 * screen width in its constructor. It must also come before setAdsArray is given a non-empty list.
 * Each setSubCategoryArray call replaces the list and column count and refreshes the grid, and
 * getView sizes the cells from them. A tapped cell's filter properties are folded into a
 * SearchRequestModel, which is sent as JSON to CategoriesGridActivity together with the cell's
 * title and data value.
 */
package com.velvarix.activity.navigation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.A.Model.search.PropertyModel;
import com.A.Model.search.SearchRequestModel;
import com.velvarix.activity.BaseActivityNoStatistics;
import com.velvarix.activity.product.CategoriesGridActivity;
import com.velvarix.entity.MBBAdBean;
import com.velvarix.entity.MBBFilterProperty;
import com.velvarix.entity.MBBModuleCategoryBean;
import com.velvarix.others.JsonHelp;
import com.velvarix.tools.AdManager;
import com.velvarix.tools.DensityUtil;
import com.velvarix.tools.FileUtils;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.widget.MyGridView;
import com.garnoren.common.image.CommonImageUtils;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 二级分类
 * 
 */
public class ChooseSubCategoryView extends RelativeLayout {

	/***
	 * 上下文
	 */
	private Context mContext;
	/***
	 * 根布局
	 */
	private View mRootView;
	/***
	 * 分类gridview 对象
	 */
	private MyGridView mGridView;
	/***
	 * gridviewAdapter 对象
	 */
	private MyAdapter mAdapter;
	/***
	 * 子分类数组
	 */
	private List<MBBModuleCategoryBean> mSubCategoryArray;
	/***
	 * 广告图片的根布局
	 */
	private LinearLayout mRootLayout;
	/**
	 * Column count last passed to setSubCategoryArray; getView divides by it, so it must not be 0.
	 */
	private int mColumnNum;
	/**
	 * Kept in a field so the banner's click handler reads the current list at click time.
	 */
	private List<MBBAdBean> mAdsArray;

	/***
	 * assets 中 categoryImg 文件夹下的图片名列表，存在时优先从本地加载
	 */
	private List<String> mAssetImgList;

	private BaseActivityNoStatistics mActivity;

	public ChooseSubCategoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ChooseSubCategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChooseSubCategoryView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		mRootView = LayoutInflater.from(context).inflate(R.layout.choose_sub_category_view, this);
		mRootLayout = (LinearLayout) mRootView.findViewById(R.id.root_layout);
		mGridView = (MyGridView) mRootView.findViewById(com.garnoren.common.R.id.gridview);

		// 前往分类子表单的listener
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Starts the request at the first page of 20 results, sort 0 and no price bounds
				// (-1); each property of the tapped item then adds one filter.
				Intent intent=new Intent();
				SearchRequestModel srm=new SearchRequestModel();
		         srm.setSource(2);
		         srm.setSort(0);
		         srm.setPageId(1);
		         srm.setPageSize(20);
		         srm.setBrand(null);
		         srm.setCategory(null);
		         srm.setColor(null);
		         srm.setProperty(null);
		         srm.setPriceGte(-1f);
		         srm.setPriceLte(-1f);
		         srm.setTag(null);	
		         // Properties are applied in order, and a repeated id of the same kind appends to
		         // the existing list instead of replacing it.
		         for(MBBFilterProperty mfp:mSubCategoryArray.get(arg2).getPropertys()){
		        	 
	        	 if(mfp.getPropertyId().equals("标签")){
	        		// PropertyNames is a semicolon-separated list of integers, so 3;7 gives [3,
	        		// 7]; a non-numeric entry makes Integer.valueOf throw NumberFormatException.
	        		String[] tagstring=mfp.getPropertyNames().split(";");
	        		List<Integer> tagintlist=new ArrayList<>();
	        		for(int i=0;i<tagstring.length;i++){
	        			tagintlist.add(Integer.valueOf(tagstring[i]));
	        		}
	        		if(srm.getTag()==null){
	        			srm.setTag(tagintlist);}
	        		else{
	        			srm.getTag().addAll(tagintlist);
	        		}
	        		 
	        	 }else if(mfp.getPropertyId().equals("品牌")){
		        		String[] brandstring=mfp.getPropertyNames().split(";");
		        		List<Integer> brandintlist=new ArrayList<>();
		        		for(int i=0;i<brandstring.length;i++){
		        		brandintlist.add(Integer.valueOf(brandstring[i])); 
		        		}
		        		if(srm.getBrand()==null){
		        			srm.setBrand(brandintlist);}
		        		else{
		        			srm.getBrand().addAll(brandintlist);
		        		}		        		
		           }else if(mfp.getPropertyId().equals("颜色")){
		        		String[] colorstring=mfp.getPropertyNames().split(";");
		        		List<Integer> colorintlist=new ArrayList<>();
		        		for(int i=0;i<colorstring.length;i++){
		        			colorintlist.add(Integer.valueOf(colorstring[i]));
		        		}
		        		if(srm.getColor()==null){
		        			srm.setColor(colorintlist);}
		        		else{
		        			srm.getColor().addAll(colorintlist);
		        		}
		           }else if(mfp.getPropertyId().equals("类别")){
		        		String[] categorystring=mfp.getPropertyNames().split(";");
		        		List<Integer> categoryintlist=new ArrayList<>();
		        		for(int i=0;i<categorystring.length;i++){
		        			categoryintlist.add(Integer.valueOf(categorystring[i]));
		        		}
		        		if(srm.getCategory()==null){
		        			srm.setCategory(categoryintlist);}
		        		else{
		        			srm.getCategory().addAll(categoryintlist);
		        		}
		           }else if(mfp.getPropertyId().equals("价格")){
		        		String[] pricestring=mfp.getPropertyNames().split(";");
		          		// Price expects two entries, lower then upper: 100;500 sets priceGte 100
		          		// and priceLte 500, and fewer than two entries throws
		          		// ArrayIndexOutOfBoundsException.
		          		srm.setPriceGte(Integer.valueOf(pricestring[0]));
		        		srm.setPriceLte(Integer.valueOf(pricestring[1]));
		           }else{
		        		PropertyModel pm=new  PropertyModel();
		        		// Any other id is parsed as a numeric property number and its names stay
		        		// strings, so id 12 with red;blue gives a PropertyModel of 12 holding
		        		// [red, blue].
		        		pm.setPropertySysNo(Integer.valueOf(mfp.getPropertyId()));
		        		String[] propertystring=mfp.getPropertyNames().split(";");
		        		List<String> propertystringlist=new ArrayList<>();
		        		for(int i=0;i<propertystring.length;i++){
		        			propertystringlist.add(propertystring[i]);
		        		}
		        		pm.setPropertyValues(propertystringlist);
		        		if(srm.getProperty()==null){
		        			srm.setProperty(new ArrayList<PropertyModel>());
		        		}
		        		srm.getProperty().add(pm);
		           }
		        }
				
		         // The request travels as a JSON string under obj, with the item's title and data
		         // value passed alongside.
		         intent.putExtra("obj", JsonHelp.toJson(srm));
		         intent.putExtra("title", mSubCategoryArray.get(arg2).getTitle());
				 intent.putExtra("filter", mSubCategoryArray.get(arg2).getDataValue());
				intent.setClass(mContext, CategoriesGridActivity.class);
				mContext.startActivity(intent);
			}				
		});
		
	}

	/***
	 * 设置二级分类数据，以更新gridview
	 * 
	 * @param sunCategoryArray
	 * @param columnNUm
	 */
	public void setSubCategoryArray(List<MBBModuleCategoryBean> sunCategoryArray, int columnNUm) {
		mSubCategoryArray = sunCategoryArray;

		// The adapter is created once and reused; later calls only swap the list and column count
		// and notify the grid.
		if (mAdapter == null) {
			mAdapter = new MyAdapter();
			mGridView.setAdapter(mAdapter);
		}
		mColumnNum = columnNUm;
		mGridView.setNumColumns(columnNUm);

		mAdapter.notifyDataSetChanged();
	}

	/***
	 * 设置广告数据
	 * 
	 * @param adsArray
	 */
	public void setAdsArray(List<MBBAdBean> adsArray) {
		mAdsArray = adsArray;
		// A null or empty list just clears the banner area; otherwise only the first ad is shown.
		if (mAdsArray != null && mAdsArray.size() > 0) {
			String url = mAdsArray.get(0).getFileUrl();
			mRootLayout.removeAllViews();
			
			final ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			int mScreenW = mActivity.getDisplayMetrics().widthPixels;
			// The banner height is 80% of the screen width divided by 3.3142, so on a 1080 px
			// screen 864 / 3.3142 gives about 260 px. Its width follows the parent minus 10 dp
			// margins.
			double dWidth = mScreenW * 0.8;
			double dHeight = dWidth / 3.3142;
			MBBLog.d(this,"width = "+dWidth);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)dHeight);
			int margin = DensityUtil.dip2px(10);
			lp.setMargins(margin, margin, margin, margin);

			imageView.setLayoutParams(lp);
			
			mRootLayout.addView(imageView);
			// Stays hidden until onLoadingComplete delivers the bitmap and makes it visible, so a
			// failed load shows no empty frame.
			imageView.setVisibility(View.GONE);

			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mAdsArray != null && mAdsArray.size() > 0) {
						// A click reports the first ad of whichever list is current at tap time.
						AdManager.adClick(mAdsArray.get(0));
					}
				}
			});
			
			ImageUtils.getInstance().loadImage(url, new CommonImageUtils.ImageLoaderCallback() {
				
				@Override
				public void onLoadingStarted(String imgUrl) {
					
				}
				
				@Override
				public void onLoadingFailed(String imgUrl) {
					
				}
				
				@Override
				public void onLoadingComplete(String imgUrl, Bitmap loadedImage) {
					imageView.setImageBitmap(loadedImage);
					imageView.setVisibility(View.VISIBLE);
				}
			});
			
			
		} else {
			mRootLayout.removeAllViews();
		}
	}

	public void setActivity(BaseActivityNoStatistics act) {
		mActivity = act;
	}

	private void showCategoryImg(ImageView imageView, String url) {
		// The asset listing is read once and reused for every cell.
		if (mAssetImgList == null) {
			mAssetImgList = FileUtils.getAssetFileList("categoryImg");
		}
		String imageName = getImageNameFromUrl(url);

		if (mAssetImgList.contains(imageName)) {
			imageView.setImageBitmap(FileUtils.getImgFromAsset("categoryImg/" + imageName));
		} else {
			// Unlike the first-level icons, no target size is passed here.
			ImageUtils.getInstance().display(imageView, url);
		}
	}
	
	private String getImageNameFromUrl(String url) {
		MBBLog.d(this, "getImageNameFromUrl return : " + url.substring(url.lastIndexOf("/") + 1));
		return url.substring(url.lastIndexOf("/") + 1);
	}

	private class MyAdapter extends BaseAdapter {

		private int mScreenW;

		public MyAdapter() {
			// Screen width is captured once, when the adapter is created.
			mScreenW = mActivity.getDisplayMetrics().widthPixels;
		}

		@Override
		public int getCount() {
			// Calls size() directly, so the subcategory list must be non-null whenever the grid is
			// shown.
			return mSubCategoryArray.size();
		}

		@Override
		public Object getItem(int position) {
			return mSubCategoryArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView img = null;
			// Recycled cells keep their ImageView in the tag, which skips findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_sub_category_gridview_item, null);
				img = (ImageView) convertView.findViewById(R.id.category_2_img);
				convertView.setTag(img);
			} else {
				img = (ImageView) convertView.getTag();
			}

			// Cells split 4/5 of the screen width evenly: at 1080 px, 864 / 3 = 288 px squares, or
			// with 2 columns 432 px wide and 432 / 3 = 144 px high.
			int containerW = mScreenW * 4 / 5;
			int imgW = containerW / mColumnNum;
			int imgH = imgW;
			if (mColumnNum == 2) {
				imgH = imgW / 3;
			}
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgW, imgH);
			img.setLayoutParams(lp);

			if (mSubCategoryArray != null) {
				// Each cell loads its subcategory's icon, preferring a bundled asset of the same
				// file name.
				showCategoryImg(img,mSubCategoryArray.get(position).getIcoUrl());
			}
			return convertView;
		}

	}
}
