/*
 * Shows a paged list of share activities with pull-to-refresh and loads the next page when the
 * last row becomes visible, following the same paging and stale-response rules as the notice list.
 * Each row shows an activity banner at a fixed screen-width ratio and loads the image
 * asynchronously. The image view's tag records the URL being loaded, so that a late bitmap is not
 * put into a recycled row. Tapping a row shares that activity through ShareUtil as TYPE_ACTIVITY.
 */
package com.velvarix.wm.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.WMMapiService;
import com.velvarix.tools.ShareUtil;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.wm.bean.WMShareActivityBean;
import com.garnoren.common.image.CommonImageUtils;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.List;

import net.tsz.afinal.ViewInject;

public class WMShareActivityAct extends BaseActivity {

	@ViewInject(id = R.id.pull_to_refresh_listview)
	private PullToRefreshListView pullToRefreshListView;
	@ViewInject(id = R.id.no_data)
	private TextView noData;

	private List<WMShareActivityBean> activityList;

	private MyAdapter adapter;
	private int pageIndex = 1;
	private int pageSize = 20;
	private int totalCount;
	/**
	 * requestSeq is incremented for each request and only the response with the latest value is
	 * applied; loading stays true until that response arrives and blocks load-more meanwhile.
	 */
	private int requestSeq;
	private boolean loading;
	@ViewInject(click = "back", id = R.id.back)
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wm_act_share_activity);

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
		if (pageIndex == 1) {
			showLoading();
		}
		// The page is captured for the response's replace-or-append decision, because pageIndex
		// can change before the response returns.
		final int requestPage = pageIndex;
		final int seq = ++requestSeq;
		loading = true;
		WMMapiService.getInstance().getShareActivityList(pageIndex, pageSize, new HttpRequestUtil.ListCallback<List<WMShareActivityBean>>() {
			@Override
			public void onSuccess(List<WMShareActivityBean> result, int count) {
				// A response from an older request, such as a load-more that was overtaken by a
				// refresh, is ignored.
				if (seq != requestSeq) {
					return;
				}
				loading = false;
				hideLoading();
				pullToRefreshListView.onRefreshComplete();
				totalCount = count;
				// Page 1 takes the result list itself and attaches a new adapter; later pages add
				// to that list and only notify the adapter.
				if (requestPage == 1) {
					activityList = result;
					adapter = new MyAdapter();
					pullToRefreshListView.setAdapter(adapter);
				} else {
					activityList.addAll(result);
					adapter.notifyDataSetChanged();
				}
				// The empty label follows the merged list, so it shows only when no activity has
				// been loaded.
				noData.setVisibility(activityList.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}

	private void loadMore() {
		// More pages remain while pageIndex times pageSize is below totalCount: with 30
		// activities, page 1 gives 20 < 30, so page 2 is requested, and page 2 gives 40, which
		// stops it.
		if (!loading && (pageIndex) * (pageSize) < totalCount) {
			pageIndex++;
			loadData();
		}
	}

	private void reLoadData() {
		// Returning to page 1 issues a new sequence number, so a pending load-more result is
		// discarded.
		pageIndex = 1;
		loadData();
	}

	class MyAdapter extends BaseAdapter {

		/**
		 * Banner height is 25/61 of the screen width, using integer division: a 1080 px wide
		 * screen gives 27000 / 61 = 442 px. It is computed once for each adapter, and a new
		 * adapter is created on each page-1 load.
		 */
		private int imgH = getDisplayMetrics().widthPixels * 25 / 61;

		@Override
		public int getCount() {
			return activityList == null ? 0 : activityList.size();
		}

		@Override
		public Object getItem(int position) {
			return activityList == null ? null : activityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.wm_layout_share_activity_list_item, null);
			}

			// The row's tag is read as the image view; when there is none, the img child is looked
			// up and given full width and imgH height.
			ImageView imageview = (ImageView) convertView.getTag();
			if (imageview == null) {
				imageview = (ImageView) convertView.findViewById(R.id.img);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imgH);
				imageview.setLayoutParams(lp);
			}

			final ImageView finalImageView = imageview;

			final WMShareActivityBean actBean = activityList.get(position);

			ImageUtils.getInstance().loadImage(actBean.getImageUrl(), new CommonImageUtils.ImageLoaderCallback() {

				@Override
				public void onLoadingStarted(String imgUrl) {
					// The URL is stored on the view when loading starts, and completion checks it,
					// so that a row recycled for another position does not receive the older
					// bitmap. The check uses ==, which passes only for the same String instance.
					finalImageView.setTag(imgUrl);
					finalImageView.setImageResource(R.drawable.img_loading);
					finalImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}

				@Override
				public void onLoadingFailed(String imgUrl) {

				}

				@Override
				public void onLoadingComplete(String imgUrl, Bitmap loadedImage) {
					if (finalImageView.getTag() == imgUrl) {
						ImageUtils.getInstance().setImageBitmapWithAnim(finalImageView, loadedImage);
						finalImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					}
				}
			});
			// A new listener is set on every bind, so a recycled row shares its current activity
			// rather than the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ShareUtil.getInstance().shareNotifyAndCallback(WMShareActivityAct.this, actBean.getTitle(), actBean.getContent(),
							actBean.getImageUrl(), actBean.getLink(), ShareUtil.TYPE_ACTIVITY, ShareUtil.getInstance().commonShareCallback);

				}
			});
			return convertView;
		}

	}
}
