/*
 * Coupon screen with two sections toggled by check-box tabs. The coupon section is a three-page
 * ViewPager for not used, used and expired coupons under a PagerSlidingTabStrip. The gift-coupon
 * section is a ListView. onCreate creates the page fragments before setting the pager adapter,
 * because the adapter hands back those same fields. loadCouponData sends three getMineCoupon
 * requests for the cached user, and each success installs a CouponListAdapter on its matching
 * page.
 */
package com.velvarix.activity.member;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.A.Model.Customer.NewCouponModel;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.cache.MBBNewUserDataCache;
import com.astuetz.PagerSlidingTabStrip;
import com.velvarix.activity.BaseFragmentActivity;
import com.velvarix.adapter.CouponListAdapter;
import com.velvarix.adapter.GiftCouponListAdapter;
import com.velvarix.entity.GiftCouponBean;
import com.velvarix.fragment.MBBCommonListFrg;
import com.velvarix.fragment.MBBCouponListFrg;
import com.velvarix.wm.utils.UIHelper;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.ViewInject;

public class MBBCouponActivity extends BaseFragmentActivity {
	private static final String TAG = "CouponActivity";
	@ViewInject(id = R.id.no_gift_coupon_data)
	private TextView noGiftData;
	@ViewInject(id = R.id.coupon_layout)
	private LinearLayout couponLayout;
	@ViewInject(id = R.id.gift_coupon_layout)
	private LinearLayout giftCouponLayout;
	@ViewInject(id = R.id.gift_coupon_list)
	private ListView giftCouponList;
	@ViewInject(click = "couponClick", id = R.id.coupon)
	private CheckBox couponTab;
	@ViewInject(click = "giftCouponClick", id = R.id.gift_coupon)
	private CheckBox giftCouponTab;
	@ViewInject(click = "back", id = R.id.back)
	private ImageView back;
	@ViewInject(id = R.id.pager)
	private ViewPager pager;
	@ViewInject(id = R.id.tabs)
	private PagerSlidingTabStrip tabs;

	/**
	 * Declared as the base list fragment type but created as MBBCouponListFrg. They must exist
	 * before the pager adapter is set, or getItem would return null.
	 */
	private MBBCommonListFrg notUsedFrg;
	private MBBCommonListFrg usedFrg;
	private MBBCommonListFrg outDateFrg;

	private List<NewCouponModel> listNotUsedCoupon = new ArrayList<NewCouponModel>();
	private List<NewCouponModel> listUsedCoupon = new ArrayList<NewCouponModel>();
	private List<NewCouponModel> listOutDateCoupon = new ArrayList<NewCouponModel>();
	private List<GiftCouponBean> listGiftCoupon = new ArrayList<GiftCouponBean>();

	private int isUesd;
	private int expired;

	/**
	 * Flag pairs passed to getMineCoupon, as used then expired: (0,0) not used, (1,0) used, (0,1)
	 * not used and expired.
	 */
	private static final int NOTUESD = 0;
	public static final int UESD = 1;
	private static final int INDATA = 0;
	private static final int OUTDATA = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mbb_coupons);
		notUsedFrg = new MBBCouponListFrg();
		usedFrg = new MBBCouponListFrg();
		outDateFrg = new MBBCouponListFrg();
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// With three pages, a limit of 2 keeps the neighbours of whichever page is showing alive,
		// so all three pages are retained.
		pager.setOffscreenPageLimit(2);
		tabs.setViewPager(pager);

		setTabsValue();
		loadCouponData();
		loadGiftCouponData();
	}

	public void couponClick(View v) {
		// Both check boxes are set by hand so exactly one tab appears checked after every click.
		couponTab.setChecked(true);
		giftCouponTab.setChecked(false);
		couponLayout.setVisibility(View.VISIBLE);
		giftCouponLayout.setVisibility(View.GONE);
	}

	public void giftCouponClick(View v) {
		couponTab.setChecked(false);
		giftCouponTab.setChecked(true);
		couponLayout.setVisibility(View.GONE);
		giftCouponLayout.setVisibility(View.VISIBLE);
		// The empty-data text replaces the list whenever listGiftCoupon has no entries at the
		// moment the tab is opened.
		if (listGiftCoupon.size() == 0) {
			noGiftData.setVisibility(View.VISIBLE);
			giftCouponList.setVisibility(View.GONE);
		} else {
			noGiftData.setVisibility(View.GONE);
			giftCouponList.setVisibility(View.VISIBLE);
		}
	}

	private void setTabsValue() {
		tabs.setShouldExpand(true);
		tabs.setDividerColor(Color.TRANSPARENT);
		// Converts dp and sp to pixels and truncates the result. At a density of 2.0, 1 dp gives 2
		// px, 2 dp gives 4 px, and 16 sp gives 32 px when the scaled density is also 2.0.
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, getDisplayMetrics()));
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, getDisplayMetrics()));
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, getDisplayMetrics()));
		tabs.setIndicatorColor(Color.parseColor("#e21953"));
		tabs.setSelectedTextColor(Color.parseColor("#e21953"));
		tabs.setTabBackground(Color.TRANSPARENT);
	}

	private void loadCouponData() {
		// The loading indicator is shown once, but every one of the three callbacks hides it, so
		// it disappears on the first response of any kind.
		showLoading();
		MYunApi.getMineCoupon(MBBNewUserDataCache.getInstance().getUserModel()
				.getSysNo(), NOTUESD, INDATA, getTag(),
				new MYunRequestCallback<ArrayList<NewCouponModel>>() {

					@Override
					public void onSuccess(ArrayList<NewCouponModel> result) {
						notUsedFrg.setListViewAdpater(new CouponListAdapter(
								MBBCouponActivity.this, result));
						hideLoading();
					}

					@Override
					public void onFailure(String result) {
						// A failure shows the server's message as a toast, and that page gets no
						// adapter.
						UIHelper.ToastMessage(MBBCouponActivity.this, result);
						hideLoading();
					}
				});

		MYunApi.getMineCoupon(MBBNewUserDataCache.getInstance().getUserModel()
				.getSysNo(), UESD, INDATA, getTag(),
				new MYunRequestCallback<ArrayList<NewCouponModel>>() {

					@Override
					public void onSuccess(ArrayList<NewCouponModel> result) {
						usedFrg.setListViewAdpater(new CouponListAdapter(
								MBBCouponActivity.this, result));
						hideLoading();
					}

					@Override
					public void onFailure(String result) {
						UIHelper.ToastMessage(MBBCouponActivity.this, result);
						hideLoading();
					}
				});

		MYunApi.getMineCoupon(MBBNewUserDataCache.getInstance().getUserModel()
				.getSysNo(), NOTUESD, OUTDATA, getTag(),
				new MYunRequestCallback<ArrayList<NewCouponModel>>() {

					@Override
					public void onSuccess(ArrayList<NewCouponModel> result) {
						outDateFrg.setListViewAdpater(new CouponListAdapter(
								MBBCouponActivity.this, result));
						hideLoading();
					}

					@Override
					public void onFailure(String result) {
						UIHelper.ToastMessage(MBBCouponActivity.this, result);
						hideLoading();
					}
				});
	}

	private void loadGiftCouponData() {
		// The adapter takes the listGiftCoupon field, so what it shows comes from that list.
		giftCouponList.setAdapter(new GiftCouponListAdapter(this, listGiftCoupon));
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The title order must match the cases in getItem: index 0 is not used, 1 is used and 2 is
		 * expired.
		 */
		private final String[] titles = { "未使用", "已使用", "已过期" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// The default branch returns null, but getCount limits positions to 0 to 2.
			MBBCommonListFrg frg = null;
			switch (position) {
			case 0:
				frg = notUsedFrg;
				break;
			case 1:
				frg = usedFrg;
				break;
			case 2:
				frg = outDateFrg;
				break;
			default:
				break;
			}
			return frg;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		MBBLog.i(
				this,
				String.format("onActivityResult,requestCode=%s,resultCode=%s,",
						requestCode, resultCode));
		// When any started activity returns result code 1, this screen closes as well; other
		// result codes are only logged.
		if (resultCode == 1) {
			finish();
		}
	}
}
