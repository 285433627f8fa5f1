/*
 * Lists the browse records stored on the device, newest first, and lets the user clear them all or
 * open an item's detail screen. loadData reads every record in an AsyncTask, then on the main
 * thread swaps the result into itemList and switches between the grid and the no-data text. The
 * adapter and the item click listener both read itemList directly, with the same reversed index,
 * so the record at the end of the list shows first. Clearing deletes through the helper made by
 * the latest load, then reloads so the screen reflects the empty store.
 */
package com.velvarix.activity.member;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.entity.ItemBean;
import com.velvarix.others.BrowseRecordDbHelper;
import com.velvarix.tools.DensityUtil;
import com.velvarix.tools.DialogUtil;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.view.image.SquareImageView;
import com.britenix.android.velvarix.R;

import java.text.NumberFormat;
import java.util.List;

import net.tsz.afinal.ViewInject;

public class MBBBrowseRecordAct extends BaseActivity {

	private static final String TAG = "BrowseRecordActivity";
	private static final int VISION = 1;
	@ViewInject(id = com.garnoren.common.R.id.gridview)
	private GridView gridview;
	@ViewInject(id = R.id.back, click = "back")
	ImageView back;
	@ViewInject(id = R.id.clean, click = "cleanClick")
	TextView clean;
	@ViewInject(id = R.id.no_data)
	TextView noData;
	private BrowseRecordAdapter adapter;
	private BrowseRecordDbHelper dbHelper;
	/**
	 * Replaced as a whole on the main thread by each load; the adapter and the click listener
	 * always read the current list, never a copy.
	 */
	private List<ItemBean> itemList;
	// the records read in the background, handed to itemList on the main thread that the grid reads it on
	private List<ItemBean> loadedList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mbb_browser_record);

		// The first load starts as soon as the layout is set, so the views injected from it exist
		// before onPostExecute touches them.
		loadData();
	}

	public void cleanClick(View v) {
		DialogUtil.getInstance().showDialog(this, null, "是否清除所有数据？", "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deletes using the records shown at the moment, then reloads so the grid
						// is hidden and the no-data text appears once the store is empty.
						dbHelper.deleteAllProduct(itemList);
						loadData();
					}
				}, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * Each call builds a new helper and then replaces itemList. A null or empty result hides the grid
	 * and the clear button and shows the no-data text.
	 */
	private void loadData() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoading();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// A fresh helper on every load; cleanClick uses whichever helper the most recent
				// load left in dbHelper.
				dbHelper = new BrowseRecordDbHelper(MBBBrowseRecordAct.this, 1);
				loadedList = dbHelper.searchAllData();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Assigned here on the main thread, not in doInBackground, so the grid never sees
				// the list change while it is drawing.
				itemList = loadedList;
				hideLoading();
				if (null != itemList && itemList.size() != 0) {
					gridview.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
					clean.setVisibility(View.VISIBLE);
					// The adapter is made only on the first non-empty load; later loads just
					// notify it, since it pulls rows from itemList itself.
					if (null != adapter) {
						adapter.notifyDataSetChanged();
					} else {
						adapter = new BrowseRecordAdapter(MBBBrowseRecordAct.this);
						gridview.setAdapter(adapter);
						gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View V, int position, long arg3) {
								Intent intent = new Intent();
								// Mirrors the reversal in getView: with 5 records, tapping
								// position 0 opens index 4, the same record drawn in that cell;
								// its item id travels as the "sku" extra.
								intent.putExtra("sku", itemList.get(itemList.size() - 1 - position).getItemId());
								MBBActDispatcher.goMBBItemDetailAct(MBBBrowseRecordAct.this, intent);
							}
						});
					}
				} else {
					gridview.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
					clean.setVisibility(View.GONE);
				}
			}
		}.execute();
	}

	public class BrowseRecordAdapter extends BaseAdapter {

		private Activity context = null;
		/**
		 * Width for two columns with three 9dp gaps; e.g. a 1080px-wide screen where 9dp is 27px
		 * gives (1080 - 81) / 2 = 499.
		 */
		private int imgWidth = (getDisplayMetrics().widthPixels - DensityUtil
				.dip2px(9.0F) * 3) / 2;
		private NumberFormat format;

		public BrowseRecordAdapter(Context c) {
			context = (Activity) c;
			// Fixed at exactly two fraction digits, so 12.5 formats as "12.50" and 3.456 as
			// "3.46".
			format = NumberFormat.getNumberInstance();
			format.setMaximumFractionDigits(2);
			format.setMinimumFractionDigits(2);
		}

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so ids follow display order, not record
			// identity.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row is inflated only when no recycled view is offered; its child lookups are
			// cached in the tag and reused for later positions.
			if (null == convertView) {
				convertView = context.getLayoutInflater().inflate(
						R.layout.view_item_view_style_1, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.itemImg = (SquareImageView) convertView
						.findViewById(R.id.item_img);
				// Rebuilds the image's params as a square, using the width from the inflated
				// layout for both sides.
				int imgW = viewHolder.itemImg.getLayoutParams().width;
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgW, imgW);
				viewHolder.itemImg.setLayoutParams(lp);

				viewHolder.itemName = (TextView) convertView
						.findViewById(R.id.item_name);
				viewHolder.itemShowPrice = (TextView) convertView
						.findViewById(R.id.item_show_price);
				viewHolder.itemOldPrice = (TextView) convertView
						.findViewById(R.id.item_old_price);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Records are shown in reverse order, newest first
			ItemBean item = itemList.get(itemList.size() - 1 - position);
			// Requested at imgWidth on both sides, matching the square cell.
			ImageUtils.getInstance().display(viewHolder.itemImg,
					item.getImgURL(), imgWidth, imgWidth);
			viewHolder.itemName.setText(item.getItemName());
			// The sale price fills the shown-price field and the total price fills the old-price
			// field.
			viewHolder.itemShowPrice.setText(item.getSalPrice());
			viewHolder.itemOldPrice.setText(item.getTotalPrice());
			return convertView;
		}

		private class ViewHolder {
			private SquareImageView itemImg;
			private TextView itemName;
			private TextView itemOldPrice;
			private TextView itemShowPrice;
		}

	}

}
