/*
 * Personal center for the user id passed in the "uid" extra, showing three record pages in a
 * ViewPager with a PagerSlidingTabStrip for titles. init builds the three page views once into an
 * array and Myadapter attaches and detaches those same instances. goBack returns to the main tab
 * of OYMainAct through its static listener; without a uid the screen closes at once.
 */
package com.velvarix.oneyuan.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.velvarix.activity.BaseActivity;
import com.velvarix.oneyuan.fragment.FragmentEnum;
import com.velvarix.oneyuan.view.OYLuckRecordView;
import com.velvarix.oneyuan.view.OYShareItenView;
import com.velvarix.oneyuan.view.OYgetIssueRecordListView;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

/**
 * 个人中心
 *
 */
public class OYPersonaCenterAct extends BaseActivity {
	/**
	 * Tab titles, indexed in the same order as views.
	 */
	String[] titleDatas={"夺包记录","晒单记录","中奖记录"};
	
	String uid;
	@ViewInject(id = R.id.tabs)
	PagerSlidingTabStrip slidingTabs;
	@ViewInject(id = R.id.pager)
	ViewPager viewpager;

	/**
	 * Fixed at three pages; its order must match titleDatas, since the adapter reads both by
	 * position.
	 */
	View[] views = new View[3];
	@ViewInject(click = "back", id = R.id.back)
	View back;
	@ViewInject(click = "goBack", id = R.id.gohome)
	View gohome;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_oy_persona_center);
		Bundle bundle = getIntent().getExtras();
		// Without a uid, init is skipped and the screen finishes, so views stay unfilled.
		if (bundle != null && bundle.containsKey("uid")) {
			uid = bundle.getString("uid");
			init();
		} else {
			finish();
		}
		
	}

	private void init() {

		views[0] = new OYgetIssueRecordListView(this,uid,false);
		views[1] = new OYShareItenView(this,uid, null);
		views[2] = new OYLuckRecordView(this, uid);
		
		viewpager.setAdapter(new Myadapter());
		// A limit of 3 is more than pages minus one, so all three pages stay attached once
		// created.
		viewpager.setOffscreenPageLimit(3);
		slidingTabs.setViewPager(viewpager);
		slidingTabs.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				

			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// Styles the strip after it is bound to the pager.
		setTabsValue();
	}
	/**
	 * 返回首页
	 * @param v
	 */
	public void goBack(View v) {
		// Same path as in OYOrderSuccessAct: switch the main activity's tab with a state-loss
		// commit, then bring it forward with CLEAR_TOP and close this screen.
		OYMainAct.listener
				.commitAllowingStateLossByTag(FragmentEnum.main);
		
		Intent intent=new Intent();
		intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, OYMainAct.class);
		startActivity(intent);
		
		finish();
	}
	
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		slidingTabs.setShouldExpand(true);
		// 设置Tab的分割线的颜色
		slidingTabs.setDividerColor(Color.TRANSPARENT);
		// 设置底线的高度,传入的是dp
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getDisplayMetrics());
		// At density 2.0 the 1dp underline becomes 2px and the 3dp indicator below becomes 6px;
		// the int cast drops any fraction.
		slidingTabs.setUnderlineHeight(height);
		// 设置Tab Indicator的高度
		height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getDisplayMetrics());
		slidingTabs.setIndicatorHeight(height);

		// 设置Tab标题文字的大小
		int int_tabtextsize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getDisplayMetrics());
		// The SP unit also scales by the user's font-size setting, not only by screen density.
		slidingTabs.setTextSize(int_tabtextsize);
		Resources resources = AppContext.getInstance().getResources();

		// 设置Tab Indicator的颜色
		slidingTabs.setIndicatorColor(resources.getColor(R.color.rose));
		// 设置底线的颜色
		slidingTabs.setUnderlineColor(Color.TRANSPARENT);
		// 设置选中Tab文字的颜色
		slidingTabs.setSelectedTextColor(resources.getColor(R.color.rose));
		// 取消点击Tab时的背景色
		slidingTabs.setTabBackground(0);
		// getDimension returns pixels as a float, truncated here.
		int tab_pandding =(int) resources.getDimension(R.dimen.margin_2);
		slidingTabs.setTabPaddingLeftRight(tab_pandding);
	}
	
	
	/**
	 * Serves the prebuilt views instead of creating pages, so every page's state lives as long as
	 * the activity.
	 */
	class Myadapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// its key.
			return arg0 == arg1;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titleDatas[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same instance is added again each time; destroyItem's removeView clears its
			// parent first, so a later add does not fail.
			container.addView(views[position]);
			return views[position];
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

}
