/*
 * Lists the items the user has liked, ten per page, and loads the next page when scrolling comes
 * to rest at the end of the list. loadItemData and the scroll listener share mPageIndex, mCount
 * and mLoading: each request sets mLoading and shows the loading indicator. The success callback
 * records the server total, replaces the list on page 1 or appends otherwise, and creates the
 * adapter on the first result.
 */
package com.velvarix.ershou.activity;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.ershou.adapter.LikeListAdapter;
import com.velvarix.ershou.bean.ESItemBean;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.ViewInject;

public class ESLikeListAct extends BaseActivity {
	@ViewInject(click = "back", id = R.id.back)
	TextView mBack;
	@ViewInject(id = R.id.listview)
	ListView mListView;
	private LikeListAdapter mAdapter;
	private List<ESItemBean> mItemList;
	private int mPageSize = 10;
	private int mPageIndex = 1;
	private int mCount;
	private boolean mLoading = false;
	private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
			.create();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_es_like_list);
		initListener();
		initData();
	}

	private void initData() {
		loadItemData();
	}

	private void initListener() {
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// True when the last or second-to-last row is on screen, e.g. 10 rows with rows 2 to 9
			// shown gives 2 + 8 = 10 >= 9.
			private boolean mLastItemVisible;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mLastItemVisible = (totalItemCount > 0)
						&& (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
				return;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mLastItemVisible && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// With 15 liked items, page 1 loads 10 and 1*10 < 15 asks for page 2; after
					// that 2*10 < 15 fails and loading stops.
					if (!mLoading && mCount > mItemList.size()
							&& mPageIndex * mPageSize < mCount) {
						mPageIndex += 1;
						loadItemData();
					}
				} 
				return;
			}
		});
	}

	private void loadItemData() {
		mLoading = true;
		showLoading();
		MapiService.getInstance().esGetLikeList(mPageIndex,mPageSize, new HttpRequestUtil.ListCallback<List<ESItemBean>>(){

			@Override
			public void onSuccess(List<ESItemBean> list,
					int totalCount) {
				mLoading = false;
				mCount  = totalCount;
				hideLoading();

				if(mItemList == null) {
					mItemList = new ArrayList<ESItemBean>();
				}
				if(mPageIndex == 1){
					mItemList.clear();
				}
				mItemList.addAll(list);	
				// The adapter is created on the first result, and later pages reuse the same list
				// instance, so notifyDataSetChanged is enough for them.
				if (mAdapter == null) {
					mAdapter = new LikeListAdapter(ESLikeListAct.this, mItemList);
					mListView.setAdapter(mAdapter);

				} else {
					mAdapter.notifyDataSetChanged();
				}
			}
			
		});
	}

}
