/*
 * Lays out a flat list of SKU models as a grid of two cards per row. getCount turns the item count
 * into a row count. getView maps row p to items 2p and 2p+1, and fills a list of two ViewHolders
 * kept in the row view's tag. When the list is null or empty, the adapter reports one row and
 * returns a 1x1 transparent placeholder. Tapping a card opens the item detail screen with the
 * item's spu and sku numbers.
 */
package com.velvarix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.A.Model.floor.FloorSkuModel;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.image.ImageUtils;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class MBBIndexListAdapter extends BaseAdapter {

	private static String TAG = MBBIndexListAdapter.class.getSimpleName();

	/**
	 * Slot ids in one row; slot i shows item position*2+i and matches ViewHolder i in the tag
	 * list.
	 */
	int[] resList = { R.id.item_1, R.id.item_2 };
	/**
	 * Badges go to the first three items of the whole list, indexed by absolute item index, not by
	 * row.
	 */
	int[] topIconResList = { R.drawable.top1_icon, R.drawable.top2_icon,
			R.drawable.top3_icon };

	private int currentTabIndex = 0;

	private List<FloorSkuModel> list;

	/**
	 * Only swaps the reference; it does not notify data-set observers.
	 */
	public void setList(List<FloorSkuModel> mMBBTabList) {
		list = mMBBTabList;
	}

	@Override
	public Object getItem(int position) {
		// Returns the first item of the row's pair, so the second card of a row cannot be reached
		// through getItem.
		return list == null || list.size() == 0 ? null : list.get(position * 2);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// getCount reports one row for an empty list, so this placeholder fills it; it carries no
		// tag, which forces a fresh inflate below once real data arrives.
		if (list == null || list.size() == 0) {
			convertView = new RelativeLayout(AppContext.getInstance());
			View emptyView = new View(AppContext.getInstance());
			// fully transparent white
			emptyView.setBackgroundColor(0x00FFFFFF);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					1, 1);
			((RelativeLayout) convertView).addView(emptyView, params);

			return convertView;
		}
		List<ViewHolder> vhList = null;
		// A tagless convertView may be the empty placeholder, a RelativeLayout without the row
		// layout, so it must be inflated again rather than reused.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(AppContext.getInstance())
					.inflate(R.layout.layout_top_row, null);
			vhList = new ArrayList<ViewHolder>();
			ViewHolder vh;
			for (int i = 0; i < resList.length; i++) {
				vh = new ViewHolder();
				vh.layout = (LinearLayout) convertView.findViewById(resList[i]);
				// Each card gets half of the screen width less 8dp; for example 1080 px at density
				// 3 gives 8dp = 24 px and (1080 - 24) / 2 = 528 px per card.
				vh.layout
						.setLayoutParams(new LinearLayout.LayoutParams(
								(AppContext.getInstance().getResources()
										.getDisplayMetrics().widthPixels - dip2px(
										AppContext.getInstance(), 8)) / 2,
								LinearLayout.LayoutParams.WRAP_CONTENT));
				vh.image = (ImageView) vh.layout.findViewById(R.id.image);
				vh.title = (TextView) vh.layout.findViewById(R.id.title);
				vh.price = (TextView) vh.layout.findViewById(R.id.price);
				vh.oldPrice = (TextView) vh.layout.findViewById(R.id.old_price);
				vh.price.setTypeface(AppContext.getInstance().englishFrontTypeFace);
				vh.oldPrice.setTypeface(AppContext.getInstance().englishFrontTypeFace);
				vh.topIcon = (ImageView) vh.layout.findViewById(R.id.top_icon);
				vhList.add(vh);
			}
			convertView.setTag(vhList);
		}
		vhList = (List<ViewHolder>) convertView.getTag();
		if (vhList == null)
			return convertView;
		for (int i = 0; i < vhList.size(); i++) {
			ViewHolder vh = vhList.get(i);
			// With an odd count the last row has one item, so the second slot is hidden; for 5
			// items, row 2 shows item 4 and hides slot 1.
			if (position * 2 + i >= list.size()) {
				vh.layout.setVisibility(View.GONE);
				continue;
			}
			final FloorSkuModel item = list.get(position * 2 + i);
			vh.layout.setVisibility(View.VISIBLE);
			vh.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AppContext.getInstance().isMainFragment = false;
					Intent intent = new Intent();
					intent.putExtra("spu", item.getProductGroupSysNo());
					intent.putExtra("sku", item.getSysNo());
					MBBActDispatcher.goMBBItemDetailAct(
							AppContext.getInstance(), intent);

				}
			});
			ImageUtils.getInstance().display(
					vh.image,
					item.getSkuImgUrl() + "@!500");
			vh.title.setText(item.getProductName());
			// Shows the bargain price, or 0 when the item has no supply price.
			vh.price.setText(NumberFormat.getNumberInstance().format(
					item.getProductSkuSupplyPrice() == null ? 0
							: item.getProductSkuSupplyPrice().getBarginPrice()
									.doubleValue()));

			if (item.getProductSkuSupplyPrice() == null) {
				vh.oldPrice.setVisibility(View.GONE);
			} else {
				vh.oldPrice.setVisibility(View.VISIBLE);
				vh.oldPrice
						.setText("\uffe5"
								+ NumberFormat
										.getNumberInstance()
										.format(item.getProductSkuSupplyPrice()
												.getSalePrice())
										.toString());
				// setFlags replaces every paint flag, so anti-aliasing has to be set again after
				// it.
				vh.oldPrice.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
				vh.oldPrice.getPaint().setAntiAlias(true);// 抗锯齿
			}

			// Only items 0, 1 and 2 get a badge: both cards of row 0 and the first card of row 1.
			if (position * 2 + i < topIconResList.length) {
				vh.topIcon.setImageResource(topIconResList[position * 2 + i]);
				vh.topIcon.setVisibility(View.VISIBLE);
			} else {
				vh.topIcon.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public int getCount() {
		// Rounds up to whole rows: 4 items give 2 rows and 5 give 3; a null or empty list gives 1
		// row for the placeholder.
		return list != null && list.size() != 0 ? (list.size() % 2 == 0 ? list
				.size() / 2 : (list.size() + 1) / 2) : 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView image;
		TextView title;
		ImageView topIcon;
		TextView oldPrice;
		TextView price;
		LinearLayout layout;
	}

	private int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating to round to the nearest pixel: 8dp at density 3 gives (int)
		// 24.5 = 24.
		return (int) (dipValue * scale + 0.5f);
	}

}
