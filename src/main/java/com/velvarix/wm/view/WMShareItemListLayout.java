/*
 * Shows a paged grid of shareable items of one type. The user can open an item's detail screen or
 * tick it into a selection list shared with WMShareItemsAct. Pages load when the last item becomes
 * visible, and a refresh resets to page 1 and clears the selection. Each request carries a
 * sequence number so that only the latest response is applied, and a loading flag blocks a second
 * page request while one is still pending.
 */
package com.velvarix.wm.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velvarix.api.WMMapiService;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.wm.activity.WMShareItemsAct;
import com.velvarix.wm.bean.WMShareItemBean;
import com.velvarix.wm.utils.WMSpUtil;
import com.garnoren.common.image.CommonImageUtils;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class WMShareItemListLayout extends RelativeLayout {

	@ViewInject(id = R.id.pull_to_refresh_gridview)
	private PullToRefreshGridView pullToRefreshGridView;

	private WMShareItemsAct activity;
	private MyAdapter adapter;
	private List<WMShareItemBean> itemList;

	private int pageSize = 20;
	private int pageIndex = 1;
	private int totalCount = 0;
	/** Incremented for each request; a response whose sequence no longer matches is ignored. */
	private int requestSeq;
	/** True while the latest request has not yet returned. */
	private boolean loading;

	private int imgW;
	private String type;
	/**
	 * The list belongs to the activity and arrives through setSelectedList; it must be set before
	 * a refresh or a selector tap, because both modify it.
	 */
	private List<WMShareItemBean> selectedList;

	public WMShareItemListLayout(WMShareItemsAct context, String Type) {
		super(context);
		init(context, Type);
	}
	
	public void setSelectedList(List<WMShareItemBean> selectedList) {
		this.selectedList = selectedList;
	}

	private void init(WMShareItemsAct context, String Type) {
		type = Type;
		activity = context;
		// Half the screen width, in pixels.
		imgW = getResources().getDisplayMetrics().widthPixels / 2;
		LayoutInflater.from(context).inflate(R.layout.wm_layout_share_items, this);
		FinalActivity.initInjectedView(this, this);
		// 设置Pull监听
		pullToRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				loadMore();
			}
		});
		// Pulling is disabled here, though the refresh listener is still registered below.
		pullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
		pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				reloadData();
			}
		});
		loadData();
	}

	private void loadData() {
		if (pageIndex == 1) {
			activity.showLoading();
		}
		// The page is captured so the callback still knows whether to replace or append if
		// pageIndex changes before the response arrives.
		final int page = pageIndex;
		// Example: a refresh issued while page 3 is loading raises the sequence to 4; the page-3
		// response returns carrying 3 and is dropped, and loading stays true until the page-1
		// response arrives.
		final int seq = ++requestSeq;
		loading = true;
		WMMapiService.getInstance().getShareItemList(type, page, pageSize, new HttpRequestUtil.ListCallback<List<WMShareItemBean>>() {
			@Override
			public void onSuccess(List<WMShareItemBean> result, int count) {
				if (seq != requestSeq) {
					return;
				}
				// Cleared only for the matching response, so a dropped response does not unblock
				// loadMore.
				loading = false;
				activity.hideLoading();
				pullToRefreshGridView.onRefreshComplete();
				totalCount = count;
				if (page == 1) {
					itemList = result;
					adapter = new MyAdapter();
					pullToRefreshGridView.setAdapter(adapter);
				} else {
					itemList.addAll(result);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void loadMore() {
		// Example: with 20 per page and 45 items, after page 2 the product is 40 < 45, so page 3
		// is fetched; after page 3 it is 60 >= 45, so requests stop.
		if (!loading && pageIndex * pageSize < totalCount) {
			pageIndex++;
			loadData();
		}
	}

	private void reloadData() {
		pageIndex = 1;
		// Clearing the selection and notifying the activity keeps its complete button in step with
		// the now-empty selection.
		selectedList.clear();
		activity.updateCompleteBtn();
		loadData();
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemList == null ? 0 : itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList == null ? null : itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.wm_layout_share_list_item, null);
			}
			// The holder is stored on the row's tag, so findViewById runs only once per row view.
			ViewHolder vh = (ViewHolder) convertView.getTag();
			if (vh == null) {
				vh = new ViewHolder();
				vh.img = (ImageView) convertView.findViewById(R.id.img);
				vh.selector = (ImageView) convertView.findViewById(R.id.selector);
				vh.tvItemName = (TextView) convertView.findViewById(R.id.item_name);
				vh.tvCommission = (TextView) convertView.findViewById(R.id.commission);
				vh.tvPrice = (TextView) convertView.findViewById(R.id.price);
				convertView.setTag(vh);
			}

			final WMShareItemBean itemBean = itemList.get(position);

			// Listeners are rebuilt on every bind so that they capture the item this recycled row
			// now shows.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("sku", itemBean.getSku());
					intent.putExtra("isShowShareTeach", !WMSpUtil.getIntance().isShareTeachShowed());
					MBBActDispatcher.goMBBItemDetailAct(AppContext.getInstance(), intent);
				}
			});

			// Items without images get an empty image view and no pending load.
			if (itemBean.getImageUrls() != null && itemBean.getImageUrls().size() > 0) {
				String imgUrl = itemBean.getImageUrls().get(0).getImgUrl();
				final ImageView imgview = vh.img;
				ImageUtils.getInstance().loadImage(imgUrl, new CommonImageUtils.ImageLoaderCallback() {
					
					@Override
					public void onLoadingStarted(String imageUri) {
						// The requested URI is stored on the image view, and the bitmap is applied
						// only if the tag is still that same object, compared by reference. A
						// recycled row that has since asked for another URL therefore ignores the
						// earlier result.
						imgview.setTag(imageUri);
						imgview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						imgview.setImageResource(R.drawable.img_loading);
					}
					
					@Override
					public void onLoadingFailed(String imageUri) {
						
					}
					
					@Override
					public void onLoadingComplete(String imageUri, Bitmap loadedImage) {
						if(imgview.getTag() == imageUri){
							imgview.setScaleType(ImageView.ScaleType.FIT_CENTER);
							ImageUtils.getInstance().setImageBitmapWithAnim(imgview, loadedImage);
						}
					}
				});
			} else {
				// Clearing the tag also stops a load still running for the row's previous item
				// from drawing into it.
				vh.img.setTag(null);
				vh.img.setImageDrawable(null);
			}

			vh.tvItemName.setText(itemBean.getTitle());
			vh.tvCommission.setText(getResources().getString(R.string.wm_commission, itemBean.getReturnAmount()));
			// Only the integer part of the price is shown, so 12.99 appears as "￥12".
			vh.tvPrice.setText("￥" + itemBean.getShowPrice().intValue());
			// The tick is restored from the bean, so a recycled row shows this item's selection
			// state.
			vh.selector.setSelected(itemBean.isSelected());
			vh.selector.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The view's selected state decides between remove and add; the bean flag and
					// the view state then flip together, and the activity is told after every
					// change.
					if (v.isSelected()) {
						selectedList.remove(itemBean);
						itemBean.setSelected(false);
					} else {
						selectedList.add(itemBean);
						itemBean.setSelected(true);
					}
					v.setSelected(!v.isSelected());
					activity.updateCompleteBtn();
				}
			});

			return convertView;
		}

		class ViewHolder {
			ImageView img;
			ImageView selector;
			TextView tvItemName;
			TextView tvPrice;
			TextView tvCommission;
		}
	}

}
