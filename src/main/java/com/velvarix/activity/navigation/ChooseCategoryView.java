/*
 * Builds a vertical column of first-level category icons and drives a paired ChooseSubCategoryView
 * from it. The caller must call setActvity, setSubCategoryView and setCategoryArray before
 * initView. initView fills the column, marks the first icon selected, loads index 0's
 * subcategories and ads into the sub view, and slides the arrow. Each icon's click listener keeps
 * its index, so tapping a different icon swaps selected and normal artwork, reloads the sub view
 * for that index and moves the arrow from the old icon's vertical center to the new one. Icon
 * images come from the categoryImg asset folder when a file of the same name exists there,
 * otherwise from the network loader.
 */
package com.velvarix.activity.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velvarix.activity.BaseActivityNoStatistics;
import com.velvarix.entity.MBBAdBean;
import com.velvarix.entity.MBBModuleCategoryBean;
import com.velvarix.tools.DensityUtil;
import com.velvarix.tools.FileUtils;
import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.R;

import java.util.List;

public class ChooseCategoryView extends RelativeLayout {

	/***
	 * 上下文对象
	 */
	private Context mContext;
	/***
	 * 根布局
	 */
	private View mRootView;
	/***
	 * 一级 分类容器 ， linearlayout
	 */
	private LinearLayout mCategoryContainer;
	/***
	 * 二级分类视图
	 */
	private ChooseSubCategoryView mSubCategoryView;
	/***
	 * 一级分类数组
	 */
	private List<MBBModuleCategoryBean> mCategoryArray;
	/***
	 * 选中的 左边 向右的图片
	 */
	private ImageView mSelArrow;
	/***
	 * 在asset中的 一级分类 icon 地址 列表
	 */
	private List<String> mAssetImgList;

	/**
	 * Supplies the screen width used to size icons, so it must be set through setActvity before
	 * initView runs.
	 */
	private BaseActivityNoStatistics mActivity;

	public ChooseCategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChooseCategoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ChooseCategoryView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Inflating with this view as root attaches the layout's children to this view and returns
	 * this view, so the findViewById calls search its own children.
	 */
	private void init(Context context) {
		this.mContext = context;
		mRootView = LayoutInflater.from(context).inflate(R.layout.choose_category_view, this);
		mCategoryContainer = (LinearLayout) mRootView.findViewById(R.id.linearlayout);// 左边线性布局
		mSelArrow = (ImageView) mRootView.findViewById(R.id.sel_arrow);// 向右的图标

	}

	public void initView() {

		// Clearing first lets initView run again with a new category list without duplicating
		// icons.
		mCategoryContainer.removeAllViews();

		for (int i = 0; i < mCategoryArray.size(); i++) {
			ImageView iconImg = new ImageView(mContext);
			// Icons are square at 4/25 of the screen width; on a 1080 px wide screen that is
			// 4*1080/25 = 172 px after integer division.
			int imgW = 4 * mActivity.getDisplayMetrics().widthPixels / 25;// icon宽和高都为这个值
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgW, imgW);// 设置一级缩略图大小
			int _3dp = DensityUtil.dip2px(3f);
			lp.setMargins(0, _3dp, 0, _3dp);//设置 缩略图 顶部和底部 间距
			iconImg.setLayoutParams(lp);

			iconImg.setOnClickListener(new IconClickListener(i));
			iconImg.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
			iconImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The tag holds the normal-state URL, and the _sel variant is derived from it, so it
			// must be set before selectIcon or deselectIcon.
			iconImg.setTag(getCategoryIconUrlAtIndex(i));

			// 默认选中第一个
			if (i == 0 && currentSelectedIcon == null) {

				// Only the first icon is selected, and only when no icon is selected yet; on a
				// later initView call the field keeps its earlier value and every new icon starts
				// deselected.
				currentSelectedIcon = iconImg;
				selectIcon(iconImg);
			} else {

				deselectIcon(iconImg);
			}

			mCategoryContainer.addView(iconImg);

			// Always loads index 0's subcategories, matching the default selection of the first
			// icon.
			mSubCategoryView.setSubCategoryArray(getSubCategoryAtIndex(0), getSubCategoryColumnNum(0));

			// Requests the selected-state artwork now, before the icon is ever tapped.
			loadIconSelImg(iconImg);
		}
		mSubCategoryView.setAdsArray(getCategoryAdsAtIndex(0));

		// Slides the arrow down 25 dp from its layout position; the end listener then pins it with
		// a 25 dp top margin.
		translateAnimation(mSelArrow, 0, DensityUtil.dip2px(25));
	}

	public void setActvity(BaseActivityNoStatistics activity) {
		mActivity = activity;
	}

	/***
	 * 预先加载选中状态的icon
	 * 
	 * @param iconImg
	 */
	private void loadIconSelImg(ImageView iconImg) {
		// The image is loaded into a detached ImageView that is never attached or kept.
		String url = selectedIconUrl((String) iconImg.getTag());
		ImageView imageView = new ImageView(mContext);
		showIconWithUrl(imageView, url);
	}

	/***
	 * 设置一级分类数组
	 * 
	 * @param categoryArray
	 */
	public void setCategoryArray(List<MBBModuleCategoryBean> categoryArray) {
		this.mCategoryArray = categoryArray;
	}

	/***
	 * 根据index获取 一级分类的Icon
	 * 
	 * @param index
	 * @return icon的url
	 */
	private String getCategoryIconUrlAtIndex(int index) {
		return mCategoryArray.get(index).getIcoUrl();
	}

	/***
	 * 获取index位置的 子分类数组
	 * 
	 * @param index
	 * @return 子分类数组
	 */
	private List<MBBModuleCategoryBean> getSubCategoryAtIndex(int index) {
		return mCategoryArray.get(index).getSubCategorys();
	}

	/***
	 * 获取index位置的 广告数组
	 * 
	 * @param index
	 * @return 广告数组
	 */
	private List<MBBAdBean> getCategoryAdsAtIndex(int index) {
		return mCategoryArray.get(index).getAds();
	}

	/***
	 * 获取 myGridView 的列数
	 * 
	 * @param index
	 * @return
	 */
	private int getSubCategoryColumnNum(int index) {
		int columnNum;
		// A category tagged app_category_price gets 2 columns and any other gets 3; with 2 columns
		// the sub view draws wide, short tiles.
		if ("app_category_price".equals(mCategoryArray.get(index).getTag())) {
			// 如果 是价格分类，显示 2列等
			columnNum = 2;
		} else {
			columnNum = 3;
		}
		return columnNum;
	}

	/***
	 * 设置二级目录 显示的view
	 * 
	 * @param subCategoryView
	 */
	public void setSubCategoryView(ChooseSubCategoryView subCategoryView) {
		this.mSubCategoryView = subCategoryView;
	}

	/***
	 * 获取二级目录显示视图
	 * 
	 * @return
	 */
	public ChooseSubCategoryView getSubCategory() {
		return mSubCategoryView;
	}

	private String selectedIconUrl(String url) {
		// For example a/b/shoes.png becomes a/b/shoes_sel.png; every .png occurrence is replaced,
		// and a URL without .png comes back unchanged.
		return url.replace(".png", "_sel.png");
	}

	private void selectIcon(ImageView icon) {
		showIconImg(icon,selectedIconUrl((String) icon.getTag()));
	}

	private void deselectIcon(ImageView icon) {
		showIconImg(icon,(String) icon.getTag() );
	}
	
	private void showIconImg(ImageView imageView,String url){
		// The asset listing is read once, on first use, and reused for every later icon.
		if (mAssetImgList ==null) {
			mAssetImgList = FileUtils.getAssetFileList("categoryImg");
		}
		String imageName  = getImageNameFromUrl(url);
		
		// A bundled asset with the same file name is used instead of the network copy.
		if (mAssetImgList.contains(imageName)) {
			imageView.setImageBitmap(FileUtils.getImgFromAsset("categoryImg/"+imageName));
		}else {
			showIconWithUrl(imageView, url);
		}
	}
	
	private String getImageNameFromUrl(String url){
		MBBLog.d(this,"getImageNameFromUrl return : "+url.substring(url.lastIndexOf("/")+1));
		// Returns the text after the last slash, so a/b/x.png gives x.png; with no slash
		// lastIndexOf is -1 and the whole string is returned.
		return url.substring(url.lastIndexOf("/")+1);
	}

	private void showIconWithUrl(ImageView icon,String url) {
		// Network icons are requested at 40 dp by 40 dp.
		ImageUtils.getInstance().display(icon, url, DensityUtil.dip2px(40), DensityUtil.dip2px(40));
	}

	private ImageView currentSelectedIcon = null;

	private class IconClickListener implements OnClickListener {

		/**
		 * Index into mCategoryArray captured when the icon was created, used to fetch that
		 * category's subcategories, column count and ads.
		 */
		private int index = 0;

		public IconClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Tapping the icon that is already selected does nothing.
			if (v!=currentSelectedIcon){
				// 恢复之前选中项
				deselectIcon(currentSelectedIcon);

				// The old center must be read before currentSelectedIcon is replaced; an old icon
				// spanning 0..178 and a new one spanning 178..356 give originY 89 and destY 267, a
				// 178 px move.
				int originY = (currentSelectedIcon.getTop() + currentSelectedIcon.getBottom()) / 2; // 原始Y位置
				currentSelectedIcon = (ImageView) v;// 选中点击的
				selectIcon(currentSelectedIcon);


				// 更新二级分类视图中的内容
				mSubCategoryView.setSubCategoryArray(getSubCategoryAtIndex(index), getSubCategoryColumnNum(index));
				mSubCategoryView.setAdsArray(getCategoryAdsAtIndex(index));

				int destY = (currentSelectedIcon.getTop() + currentSelectedIcon.getBottom()) / 2; // 目标Y位置

				translateAnimation(mSelArrow, originY, destY);
			}			
		}

	}

	/***
	 * 移动动画
	 * 
	 * @param view
	 * @param originY
	 * @param destY
	 */
	private void translateAnimation(View view, int originY, int destY) {
		// 创建一个AnimationSet对象，参数为Boolean型，
		// true表示使用Animation的interpolate
		// false则是使用自己的
		AnimationSet mAnimationSet = new AnimationSet(true);
		// Only Y changes, by destY - originY relative to the arrow's current layout position.
		TranslateAnimation mTranslateAnimation = new TranslateAnimation(0, 0, 0, destY - originY);
		mTranslateAnimation.setDuration(500);
		mTranslateAnimation.setFillEnabled(true);
		mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// After the move the arrow is re-laid out with a top margin of destY, aligned to
				// the parent's right edge with a -2 dp right margin.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, destY, DensityUtil.dip2px(-2f), 0);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				mSelArrow.setLayoutParams(lp);

			}

		});

		mAnimationSet.addAnimation(mTranslateAnimation);
		// setFillAfter keeps the translated position once the 500 ms animation ends.
		mTranslateAnimation.setFillAfter(true);
		view.startAnimation(mAnimationSet);

	}
}
