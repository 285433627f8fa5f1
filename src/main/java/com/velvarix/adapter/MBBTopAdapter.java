/*
 * Shows category items two per row from the shared top-row layout, using a tagged list of two
 * ViewHolders per row. Row p binds items 2p and 2p+1, and a missing second item is left invisible.
 * Tapping a card opens item detail for that item's id through the given Activity.
 */
package com.velvarix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.entity.MBBCategoryItemBean;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.image.ImageUtils;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

public class MBBTopAdapter extends BaseAdapter {

	/**
	 * Slot i in a row shows list item position*2+i and matches ViewHolder i.
	 */
	int[] resList = { R.id.item_1, R.id.item_2 };
	List<MBBCategoryItemBean> list;
	Activity activity;

	public MBBTopAdapter(List<MBBCategoryItemBean> itemList, Activity activity) {
		list = itemList;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Rounds up: 5 items give 2 + 1 = 3 rows.
		return list == null ? 0 : (list.size() / 2 + list.size() % 2);
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list
				.get(position * 2);
	}

	@Override
	public long getItemId(int position) {
		// The id is the list index of the row's first item, matching getItem.
		return position * 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		List<ViewHolder> vhList = null;
		// Only a null convertView is inflated, so any recycled view must carry the ViewHolder list
		// tag set here.
		if (convertView == null) {
			convertView = LayoutInflater.from(AppContext.getInstance()).inflate(
					R.layout.layout_top_row, null);
			vhList = new ArrayList<ViewHolder>();
			ViewHolder vh;
			for (int i = 0; i < resList.length; i++) {
				vh = new ViewHolder();
				vh.layout = (LinearLayout) convertView.findViewById(resList[i]);
				vh.image = (ImageView) vh.layout.findViewById(R.id.image);
				vh.title = (TextView) vh.layout.findViewById(R.id.title);
				vh.price = (TextView) vh.layout.findViewById(R.id.price);
				vh.oldPrice = (TextView) vh.layout.findViewById(R.id.old_price);
				vhList.add(vh);
			}
			convertView.setTag(vhList);
		}
		vhList = (List<ViewHolder>) convertView.getTag();
		for (int i = 0; i < vhList.size(); i++) {
			// Only the last slot of a row can run past the end, so the loop stops there. INVISIBLE
			// keeps the slot's space, so the lone card keeps its half width.
			if (position * 2 + i >= list.size()) {
				vhList.get(i).layout.setVisibility(View.INVISIBLE);
				break;
			}
			final MBBCategoryItemBean item = list
					.get(position * 2 + i);
			vhList.get(i).layout.setVisibility(View.VISIBLE);
			vhList.get(i).layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("sku", item.getItemId());
					MBBActDispatcher.goMBBItemDetailAct(activity, intent);
				}
			});
			ImageUtils.getInstance().display(vhList.get(i).image,
					item.getImageUrl());
			vhList.get(i).title.setText(item.getItemName());
			// intValue truncates, so 99.9 shows as 99; the old price is truncated the same way.
			vhList.get(i).price.setText(String.valueOf(item.getShowPrice().intValue()));
			vhList.get(i).oldPrice.setText("￥" + item.getShowDelPrice().intValue());
			vhList.get(i).oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线  
			vhList.get(i).oldPrice.getPaint().setAntiAlias(true);//抗锯齿 
		}
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView title;
		TextView oldPrice;
		TextView price;
		LinearLayout layout;
	}

}
