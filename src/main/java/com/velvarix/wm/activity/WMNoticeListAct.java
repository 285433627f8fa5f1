/*
 * Shows a paged list of notices with pull-to-refresh and loads the next page when the last row
 * becomes visible. loadData requests the page held in pageIndex and tags it with a sequence
 * number, so that only the newest response is applied. A first-page response replaces the list and
 * the adapter, and later pages are appended to that list. Each row shows the notice title and
 * icon, and only rows that carry a link are clickable.
 */
package com.velvarix.wm.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.WMMapiService;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.wm.bean.WMNoticeBean;
import com.garnoren.common.string.StringUtil;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.List;

import net.tsz.afinal.ViewInject;

/**
 * 
 * 通知列表
 *
 */
public class WMNoticeListAct extends BaseActivity {

	@ViewInject(click = "back", id = R.id.back)
	ImageView back;

	@ViewInject(id = R.id.pull_to_refresh_listview)
	private PullToRefreshListView pullToRefreshListView;
	@ViewInject(id = R.id.no_data)
	private TextView noData;

	/**
	 * pageIndex is 1-based and names the page last requested; totalCount is the total the server
	 * reported in its latest response.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private int totalCount;
	/** Incremented for each request; a response whose sequence no longer matches is ignored. */
	private int requestSeq;
	/** True while the latest request has not yet returned. */
	private boolean loading;
	private MyAdapter adapter;
	private List<WMNoticeBean> noticeList;
	/**
	 * The list divider is a 1 px line in this colour, set in onCreate.
	 */
	private int LISTVIEW_DIVIDER_HEIGHT_IN_PX = 1;
	private String LISTVIEW_DIVIDER_COLOR_HEX = "#9e9293";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wm_act_notice_list);
		pullToRefreshListView.getRefreshableView().setDivider(new ColorDrawable(Color.parseColor(LISTVIEW_DIVIDER_COLOR_HEX)));
		pullToRefreshListView.getRefreshableView().setDividerHeight(LISTVIEW_DIVIDER_HEIGHT_IN_PX);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				reloadData();
			}
		});
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				loadMore();
			}
		});

		loadData();
	}

	private void loadData() {
		// Only the first page shows the loading overlay; appending pages shows none.
		if (pageIndex == 1) {
			showLoading();
		}
		// The page is captured so the response knows whether to replace or append, even if
		// pageIndex has changed by the time it arrives.
		final int page = pageIndex;
		final int seq = ++requestSeq;
		loading = true;
		WMMapiService.getInstance().getNoticeList(page, pageSize, new HttpRequestUtil.ListCallback<List<WMNoticeBean>>() {
			@Override
			public void onSuccess(List<WMNoticeBean> result, int count) {
				// Drops stale responses: if a page-2 load (seq 3) is pending and a pull-to-refresh
				// sends page 1 (seq 4), the page-2 result arrives with 3 != 4 and is not appended
				// to the refreshed list.
				if (seq != requestSeq) {
					return;
				}
				loading = false;
				hideLoading();
				pullToRefreshListView.onRefreshComplete();
				totalCount = count;
				// Page 1 takes the result list itself and attaches a new adapter; later pages add
				// to that same list and only notify the adapter.
				if (page == 1) {
					noticeList = result;
					adapter = new MyAdapter();
					pullToRefreshListView.setAdapter(adapter);
				} else {
					noticeList.addAll(result);
					adapter.notifyDataSetChanged();
				}
				// The empty label follows the merged list, so it appears only when no notice has
				// been loaded.
				noData.setVisibility(noticeList.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}

	private void loadMore() {
		// More pages remain while pages loaded times pageSize is below totalCount: with 45
		// notices, page 2 gives 40 < 45, so page 3 is requested, and page 3 gives 60, which stops
		// it. The loading check prevents repeated last-item events from requesting the same page
		// twice.
		if (!loading && (pageIndex) * pageSize < totalCount) {
			pageIndex++;
			loadData();
		}
	}

	private void reloadData() {
		// Going back to page 1 issues a new sequence number, so any load-more still pending is
		// discarded when it returns.
		pageIndex = 1;
		loadData();
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return noticeList == null ? 0 : noticeList.size();
		}

		@Override
		public Object getItem(int position) {
			return noticeList == null ? null : noticeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// Rows are inflated once and then recycled; the ViewHolder stored in the tag avoids
			// repeated view lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.wm_layout_notice_list_item, null);
				vh = new ViewHolder();

				vh.tvContent = (TextView) convertView.findViewById(R.id.content);
				vh.ivIcon = (ImageView) convertView.findViewById(R.id.icon);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			final WMNoticeBean noticeBean = noticeList.get(position);
			vh.tvContent.setText(noticeBean.getTitle());
			ImageUtils.getInstance().display(vh.ivIcon, noticeBean.getIconUrl());

			// Recycled rows must have their listener and clickability cleared, otherwise a row
			// without a link would keep the previous row's click action.
			if (!StringUtil.isEmpty(noticeBean.getLinkUrl())) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MBBActDispatcher.goMBBActivityAct(WMNoticeListAct.this, noticeBean.getLinkUrl(), null);
					}
				});
			} else {
				convertView.setOnClickListener(null);
				convertView.setClickable(false);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView ivIcon;
			TextView tvContent;
		}
	}
}
