/*
 * Paged mission list with pull-to-refresh and load-more when the last row comes into view.
 * loadData asks for page pageIndex: page 1 replaces the list and adapter, and later pages are
 * appended. requestSeq lets only the newest response take effect, so a refresh begun while a
 * load-more is pending drops the older page. loading blocks load-more while the newest request is
 * out. totalCount from the server limits paging. Tapping a row opens a dialog with the mission's
 * full content.
 */
package com.velvarix.wm.activity;

import android.app.Dialog;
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
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.wm.bean.WMMissionBean;
import com.garnoren.common.string.StringUtil;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.List;

import net.tsz.afinal.ViewInject;

public class WMMissionCenterAct extends BaseActivity{
	
	private List<WMMissionBean> missionList;
	@ViewInject(click="back" ,id=R.id.back)
	ImageView back;
	@ViewInject(id=R.id.pull_to_refresh_listview)
	private PullToRefreshListView pullToRefreshListView;
	@ViewInject(id=R.id.no_data)
	private TextView noData;
	private MyAdapter adapter;
	/**
	 * 1-based page to request next. It is raised by loadMore and reset by reLoadData.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Server-reported total. It is 0 until the first response, so loadMore does nothing before
	 * then.
	 */
	private int totalCount;
	/** Incremented for each request; a response whose sequence no longer matches is ignored. */
	private int requestSeq;
	/** True while the latest request has not yet returned. */
	private boolean loading;
	/**listview分割线高度*/
	private int LISTVIEW_DIVIDER_HEIGHT_IN_PX = 1;
	/**listview分割线颜色*/
	private String LISTVIEW_DIVIDER_COLOR_HEX = "#9e9293";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wm_act_mission_center);
		
		pullToRefreshListView.getRefreshableView().setDivider(new ColorDrawable(Color.parseColor(LISTVIEW_DIVIDER_COLOR_HEX)));
		pullToRefreshListView.getRefreshableView().setDividerHeight(LISTVIEW_DIVIDER_HEIGHT_IN_PX);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				reLoadData();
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
		// The full-screen loading view is shown only for the first page, and pull and load-more
		// use their own indicators.
		if (pageIndex == 1) {
			showLoading();
		}
		// Captured so the callback knows which page it answers even if pageIndex changes before it
		// returns.
		final int page = pageIndex;
		// Pre-incremented, so each request gets a new number and older pending responses stop
		// matching.
		final int seq = ++requestSeq;
		loading = true;
		WMMapiService.getInstance().getMissionList(page, pageSize, new HttpRequestUtil.ListCallback<List<WMMissionBean>>() {
			@Override
			public void onSuccess(List<WMMissionBean> result, int count) {
				// A stale response returns here and leaves loading alone, because the newer
				// request owns that flag.
				if (seq != requestSeq) {
					return;
				}
				loading = false;
				hideLoading();
				pullToRefreshListView.onRefreshComplete();
				totalCount = count;
				// Page 1 replaces the list and installs a new adapter. Later pages depend on
				// missionList already set by a page-1 response, which loadMore ensures because
				// totalCount stays 0 until then.
				if (page == 1) {
					missionList = result;
					adapter = new MyAdapter();
					pullToRefreshListView.setAdapter(adapter);
				} else {
					missionList.addAll(result);
					adapter.notifyDataSetChanged();
				}
				// The no-data text is shown when the combined list is empty.
				noData.setVisibility(missionList.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}
	
	private void loadMore() {
		// Example: pageIndex 2, pageSize 20 and totalCount 45 give 40 < 45, so page 3 loads. After
		// that 60 >= 45 and paging stops.
		if (!loading && pageIndex * pageSize < totalCount) {
			pageIndex++;
			loadData();
		}
	}
	
	private void reLoadData() {
		// Back to page 1. The new sequence number in loadData drops any load-more response still
		// pending.
		pageIndex = 1;
		loadData();
	}
	
	class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// Null until the first response, so the list shows no rows.
			return missionList == null ? 0 : missionList.size();
		}

		@Override
		public Object getItem(int position) {
			return missionList == null ? null : missionList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated with the application context and no parent.
				convertView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.wm_layout_mission_list_item, null);
			}
			// The holder is cached on the row tag, so each recycled row looks up its views only
			// once.
			ViewHolder vh = (ViewHolder) convertView.getTag();
			if (vh == null) {
				vh = new ViewHolder();
				vh.icon = (ImageView) convertView.findViewById(R.id.icon);
				vh.tvTitle = (TextView) convertView.findViewById(R.id.title);
				vh.tvSimpleContent = (TextView) convertView.findViewById(R.id.simple_content);
				vh.tvStatus = (TextView) convertView.findViewById(R.id.status);
				convertView.setTag(vh);
			}
			final WMMissionBean missionBean = missionList.get(position);
			// Status is shown only when a status name exists. INVISIBLE keeps its space, so rows
			// keep the same layout.
			if (!StringUtil.isEmpty(missionBean.getStatusName())) {//有进度
				ImageUtils.getInstance().display(vh.icon, missionBean.getIconUrl());
				vh.tvTitle.setText(missionBean.getTitle());
				vh.tvSimpleContent.setText(missionBean.getSimpleContent());
				vh.tvStatus.setVisibility(View.VISIBLE);
				vh.tvStatus.setText(missionBean.getStatusName());
			}else {
				ImageUtils.getInstance().display(vh.icon, missionBean.getIconUrl());
				vh.tvTitle.setText(missionBean.getTitle());
				vh.tvSimpleContent.setText(missionBean.getSimpleContent());
				vh.tvStatus.setVisibility(View.INVISIBLE);
			}
			
			// Set again on each bind so the recycled row opens the dialog for its current mission,
			// not an earlier one.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap builds a new dialog that closes on an outside touch or back.
					Dialog dialog = new Dialog(WMMissionCenterAct.this,R.style.plaque_ad_dialog);
					dialog.setContentView(R.layout.wm_layout_mission_popup);
					ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
					TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
					TextView tvContent = (TextView) dialog.findViewById(R.id.content);
					
					ImageUtils.getInstance().display(icon, missionBean.getIconUrl());
					tvTitle.setText(missionBean.getTitle());
					tvContent.setText(missionBean.getContent());
					dialog.setCanceledOnTouchOutside(true);
					dialog.setCancelable(true);
					dialog.show();
				}
			});
			return convertView;
		}
		class ViewHolder{
			ImageView icon;
			TextView tvTitle;
			TextView tvSimpleContent;
			TextView tvStatus;
		}
	}
}
