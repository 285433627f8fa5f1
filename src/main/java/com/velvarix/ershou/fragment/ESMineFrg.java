/*
 * Builds the seller's own page: a header with the user's data, and a tab bar that switches between
 * a paged list of the user's items (mType 1) and an account view (mType 2). The fragment observes
 * two user caches, and each cache update rebinds the header and account views. Items are fetched
 * page by page through MapiService, and each callback fills one shared list behind the adapter.
 * Vertical drags are handed back and forth between the outer pull-to-refresh scroll view and the
 * inner ListView by switching the scroll view's touch interception on and off.
 */
package com.velvarix.ershou.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.mbaobao.widget.MBBCustomScrollView;
import com.handmark.mbaobao.widget.MBBCustomScrollView.ScrollBottomListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velvarix.activity.BaseFragment;
import com.velvarix.api.MapiService;
import com.velvarix.ershou.activity.ESAddressListAct;
import com.velvarix.ershou.activity.ESChangeNicknameAct;
import com.velvarix.ershou.activity.ESLikeListAct;
import com.velvarix.ershou.activity.ESOrderListAct;
import com.velvarix.ershou.activity.ESPublishAct;
import com.velvarix.ershou.activity.ESUserCenterAct;
import com.velvarix.ershou.adapter.ESMineListAdapter;
import com.velvarix.ershou.bean.ESItemBean;
import com.velvarix.ershou.storage.cache.ESUserAccountCache;
import com.velvarix.ershou.storage.cache.ESUserDataCache;
import com.velvarix.ershou.view.MineHeaderView;
import com.velvarix.ershou.view.MineMyAccountView;
import com.velvarix.ershou.view.MineTabBar;
import com.velvarix.tools.DensityUtil;
import com.garnoren.common.net.HttpRequestUtil.ListCallback;
import com.garnoren.common.observer.IObserver;
import com.umeng.analytics.MobclickAgent;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class ESMineFrg extends BaseFragment implements IObserver<Object> {

	@ViewInject(id = R.id.refreshable_scrollview)
	PullToRefreshScrollView refreshScrollView;
	@ViewInject(id = R.id.my_item_listview)
	ListView listView;
	@ViewInject(id = R.id.header_view)
	MineHeaderView mHeaderview;
	@ViewInject(id = R.id.tab_bar)
	MineTabBar mTabbar;
	@ViewInject(id = R.id.my_account_view)
	MineMyAccountView mMineAccountView;
	@ViewInject(id = R.id.go_to_publish_layout)
	LinearLayout mGoToPublishLayout;
	@ViewInject(id = R.id.go_to_publish, click = "goToPublish")
	TextView mGoToPublish;
	@ViewInject(id = R.id.root_layout)
	RelativeLayout mRootLayout;
	@ViewInject(id = R.id.setting)
	ImageView mSetting;
	@ViewInject(id = R.id.message)
	ImageView mMesseage;
	
	/**
	 * Hidden while idle and made visible when a further page is requested, so loadMore also treats
	 * it as a flag for a request still in progress.
	 */
	private View footerView;
	private List<ESItemBean> myItemList;
	private ESMineListAdapter mineAdapter;
	/**
	 * Paging state: mPageIndex starts at 1, and mCount holds the server's total item count from
	 * the latest response.
	 */
	private int mPageSize = 20;
	private int mPageIndex = 1;
	private int mCount;
	/**
	 * 1 means the items tab is selected and 2 means the account tab; reloadData and the
	 * empty-state handling branch on this value.
	 */
	private int mType = 1;
	/**
	 * Records which view currently takes vertical drags, so onResume can restore the same
	 * interception mode.
	 */
	private SCROLLABLE_VIEW currentScrollableView = SCROLLABLE_VIEW.SCROLLVIEW;
	private static enum SCROLLABLE_VIEW {
		SCROLLVIEW,
		LISTVIEW
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_es_mine, container, false);
		FinalActivity.initInjectedView(this, view);
		// The footer is added before any adapter is set, and it stays GONE until loadMore starts a
		// request.
		footerView = inflater.inflate(R.layout.waterfall_loading_footer, null);
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		initListener();
		return view;
	}
	
	@Override
	public void update(Object object) {
		refreshScrollView.onRefreshComplete();
		updateView();
		if (myItemList == null || myItemList.isEmpty()) {
			loadMyItemData();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both attachments are paired with the detach calls in onDestroy.
		ESUserDataCache.getInstance().attach(this);
		ESUserAccountCache.getInstance().attach(this);
		loadData();
		// The empty-state placeholder is sized to the screen height minus the status bar and
		// 395dp, so it fills the space below the header.
		mGoToPublishLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getBaseActivity().getDisplayMetrics().heightPixels -AppContext.getInstance().getStatusBarHeight() - DensityUtil.dip2px(395)));
	}
	@Override
	public void onDestroy() {
		ESUserDataCache.getInstance().detach(this);
		ESUserAccountCache.getInstance().detach(this);
		super.onDestroy();
	}
	
	private void updateView() {
		if (ESUserDataCache.getInstance().getUserBean() != null) {
			mHeaderview.updateView(ESUserDataCache.getInstance().getUserBean());
		}
		if (ESUserAccountCache.getInstance().getEsUserAccountBean() != null) {
			mMineAccountView.setAccount(ESUserAccountCache.getInstance().getEsUserAccountBean());
			mMineAccountView.updateView();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 22 with RESULT_OK triggers a reload of the current tab; results for
		// codes 16 and 17 from the header clicks are passed on to super unchanged.
		if (requestCode == 22) {
			if (resultCode == Activity.RESULT_OK) {
				reloadData();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onResume() {
		MobclickAgent.onPageStart(getClass().getName());
		if (currentScrollableView == SCROLLABLE_VIEW.SCROLLVIEW) {
			setScrollViewScroll();
		} else {
			setListviewScroll();
		}
		super.onResume();
	}
	
	private void setListviewScroll() {
		currentScrollableView = SCROLLABLE_VIEW.LISTVIEW;
		// When the outer scroll view stops intercepting, drags reach the ListView so the item list
		// can scroll.
		refreshScrollView.getRefreshableView().setInterceptTouchEvent(false);
	}
	
	private void setScrollViewScroll() {
		currentScrollableView = SCROLLABLE_VIEW.SCROLLVIEW;
		// When the outer scroll view intercepts again, it takes the drags, which also lets a pull
		// at the top start a refresh.
		refreshScrollView.getRefreshableView().setInterceptTouchEvent(true);
	}
	public void goToPublish(View v) {
		Intent intent = new Intent(getBaseActivity(), ESPublishAct.class);
		startActivity(intent);
	}
	private void initListener() {
		mSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getBaseActivity(), ESAddressListAct.class));
			}
		});
		mHeaderview.setLikeClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getBaseActivity(), ESLikeListAct.class));
			}
		});
		mHeaderview.setSoldClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseActivity(), ESOrderListAct.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
		mHeaderview.setAvatarClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (ESUserDataCache.getInstance().getUserBean() == null) {
					return;
				}
				Intent intent = new Intent(getBaseActivity(), ESUserCenterAct.class);
				intent.putExtra("headImg", ESUserDataCache.getInstance().getUserBean().getHeadImage());
				intent.putExtra("nickname", ESUserDataCache.getInstance().getUserBean().getNickname());
				startActivityForResult(intent, 16);
			}
		});
		mHeaderview.setNicknameClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (ESUserDataCache.getInstance().getUserBean() == null) {
					return;
				}
				Intent intent = new Intent(getBaseActivity(), ESChangeNicknameAct.class);
				intent.putExtra("nickname", ESUserDataCache.getInstance().getUserBean().getNickname());
				startActivityForResult(intent, 17);
			}
		});
		
		mHeaderview.setBaughtClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseActivity(), ESOrderListAct.class);
				intent.putExtra("type", 2);
				startActivity(intent);
			}
		});
		mTabbar.setOnOnsellClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the tab that is already selected does nothing; switching back to items
				// also gives scrolling back to the outer view.
				if (mType != 1) {
					tabSelected(1);
					setScrollViewScroll();
				}
			}
		});
		mTabbar.setOnMyAccountClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mType != 2) {
					tabSelected(2);
				}
			}
		});
		
		// Once the outer view is scrolled to its bottom, scrolling control moves to the list.
		refreshScrollView.getRefreshableView().setScrollBottomListener(new ScrollBottomListener() {
			@Override
			public void scrollBottom() {
				setListviewScroll();
			}
		});
		
		refreshScrollView.setOnRefreshListener(new OnRefreshListener<MBBCustomScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<MBBCustomScrollView> refreshView) {
				reloadData();
			}
		});
		
		listView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case OnScrollListener.SCROLL_STATE_IDLE:
						// When the list comes to rest with its first row flush at the top, control
						// returns to the outer view so the user can scroll back up to the header.
						if (view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() == 0) {
							setScrollViewScroll();
						}
						break;
					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					case OnScrollListener.SCROLL_STATE_FLING:
					default:
						break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when fewer than four rows remain past the visible window; for example,
				// with totalItemCount 21, firstVisibleItem 10 and visibleItemCount 8, 18 > 17
				// triggers loadMore.
				if (totalItemCount != 0 && (firstVisibleItem + visibleItemCount) > (totalItemCount - 4)) {
					loadMore();
				}
			}
		});
	}
	
	private void loadMore() {
		// Loads only when no request is in progress and more items exist; with page size 20 and
		// mCount 45, page 2 loads because 20 < 45, page 3 loads because 40 < 45, and then 60 ≥ 45
		// stops paging.
		if (footerView.getVisibility() != View.VISIBLE && (mPageIndex * mPageSize) < mCount) {
			mPageIndex++;
			footerView.setVisibility(View.VISIBLE);
			loadMyItemData();
		}
	}
	
	private void loadData() {
		loadMyItemData();
		loadUserData();
	}
	
	private void reloadData() {
		// A pull on the items tab restarts paging from page 1, and the first-page callback then
		// replaces the list; on the account tab only the user data is requested again.
		if (mType == 1) {
			mPageIndex = 1;
			mCount = 0;
			loadMyItemData();
		}else{
			loadUserData();
		}
	}
	
	private void loadUserData() {
		// No callback is passed here, so this fragment handles no result from this call directly.
		MapiService.getInstance().esGetUserData();
	}
	
	private void loadMyItemData() {
		// The current mPageIndex is read when the request is sent, and again inside the callback
		// to decide whether to replace the list or append to it.
		MapiService.getInstance().esGetMyItems(mPageIndex, mPageSize, new ListCallback<List<ESItemBean>>() {
			@Override
			public void onSuccess(List<ESItemBean> result, int totalCount) {
				refreshScrollView.onRefreshComplete();
				footerView.setVisibility(View.GONE);
				mCount = totalCount;
				// Items and the publish placeholder are swapped only while the items tab is
				// selected, so a response arriving on the account tab does not cover the account
				// view.
				if (mType == 1) {
					hasItem(mCount > 0);
				}
				if (myItemList == null) {
					myItemList = new ArrayList<ESItemBean>();
				}
				// Page 1 replaces the previous contents; later pages are appended to the end.
				if (mPageIndex == 1) {
					myItemList.clear();
				}
				myItemList.addAll(result);
				
				// The adapter is created on the first successful load, and later loads only notify
				// it. Its list height is the screen height minus the status bar and 155dp.
				if (mineAdapter == null) {
					mineAdapter = new ESMineListAdapter(ESMineFrg.this, myItemList);
					listView.setAdapter(mineAdapter);
					int height = AppContext.getInstance().getResources().getDisplayMetrics().heightPixels - AppContext.getInstance().getStatusBarHeight() - DensityUtil.dip2px(155);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
					listView.setLayoutParams(lp);
				} else {
					mineAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	private void hasItem(boolean hasItem) {
		// Shows the item list when there are items, or the publish placeholder when there are
		// none; the two are never visible together.
		if (hasItem) {
			listView.setVisibility(View.VISIBLE);
			mGoToPublishLayout.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			mGoToPublishLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void tabSelected(int type) {
		mType = type;
		// The items tab decides between list and placeholder from the items already held, without
		// a new request, while any other type shows only the account view.
		if (type == 1) {
			if (myItemList != null && myItemList.size() > 0) {
				hasItem(true);
			} else {
				hasItem(false);
			}
			mMineAccountView.setVisibility(View.GONE);
		} else {
			mMineAccountView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			mGoToPublishLayout.setVisibility(View.GONE);
		}
	}
	
}
