/*
 * Shows three recommendation pages for the current item under a sliding tab strip, one page per
 * entry of the parallel titles and recTypes arrays. setItemDetail stores the item, drops cached
 * pages and attaches a fresh adapter. The adapter builds each page lazily, handing it its
 * recommendation type, the item and the click listener, and keeps it in a position-keyed cache.
 * When the pager lets a page go it is detached but stays cached, so returning to a tab reuses the
 * page and the data it already loaded.
 */
package com.velvarix.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.velvarix.activity.MBBItemDetailAct;
import com.velvarix.entity.MBBItemDetailBean;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

/**
 * 商品详情页推荐模块
 * 
 */
public class MBBItemDetailRecommendLayout extends LinearLayout {
	private static final String TAG = "MBBItemDetailRecommendLayout";
	@ViewInject(id = R.id.tabs)
	PagerSlidingTabStrip tabs;
	@ViewInject(id = R.id.pager)
	ViewPager viewpager;

	private String[] titles = { "相似颜色", "相似材质", "相似款式" };
	private String[] recTypes = { "clr", "mtl", "sty" };

	/**
	 * Page cache keyed by pager position; entries live until the next setItemDetail clears them.
	 */
	private SparseArray<View> views = new SparseArray<View>();

	private MBBItemDetailBean itemDetail;

	private MBBItemDetailAct.OnRecommendItemClickListener onRecommendItemClickListener;

	public void setOnRecommendItemClickListener(
			MBBItemDetailAct.OnRecommendItemClickListener onRecommendItemClickListener) {
		this.onRecommendItemClickListener = onRecommendItemClickListener;
	}

	public MBBItemDetailRecommendLayout(Context context) {
		super(context);
		init(context);
	}

	public MBBItemDetailRecommendLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.layout_mbb_item_detail_recommend, this);
		FinalActivity.initInjectedView(this, this);
		// The cast applies to the dimension before the multiply, so a dimension of 100.6 px
		// becomes 100 and the pager is 300 px tall.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.top_item_w) * 3);
		viewpager.setLayoutParams(lp);
	}

	public void setItemDetail(MBBItemDetailBean itemDetail) {
		this.itemDetail = itemDetail;
		MBBLog.d(TAG, "setItemDetail : " + itemDetail.getItemId());
		// Clearing the cache before the new adapter is set makes every page rebuild for the new
		// item instead of reusing pages built for the previous one.
		views.clear();
		viewpager.setAdapter(new MyPagerAdapter());
		// ViewPager raises any limit below 1 to 1, so the pages next to the current one are still
		// built.
		viewpager.setOffscreenPageLimit(0);
		tabs.setViewPager(viewpager);
		setTabsValue();
	}
	
	/**
	 * 对PagerSlidingTabStrip的各项属性进行赋值。
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		tabs.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
						.getDisplayMetrics()));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
						.getDisplayMetrics()));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, getResources()
						.getDisplayMetrics()));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(getResources().getColor(R.color.rose));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(getResources().getColor(R.color.rose));
		// 取消点击Tab时的背景色
		tabs.setTabBackground(0);
	}
	
	public class MyPagerAdapter extends PagerAdapter {

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (views.get(position) == null) {
				MBBLog.d(TAG, "-->  instantiateItem  position : " + position);
				MBBItemDetailRecommendPageItem pageItem = new MBBItemDetailRecommendPageItem(
						AppContext.getInstance(), recTypes[position], itemDetail);
				// The listener is read when the page is built, so it must be set on this layout
				// before a page is first instantiated.
				pageItem.setOnRecommendItemClickListener(onRecommendItemClickListener);
				views.put(position, pageItem);
			}
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; the cache keeps it, so instantiateItem adds the same page
			// back without a new load.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
