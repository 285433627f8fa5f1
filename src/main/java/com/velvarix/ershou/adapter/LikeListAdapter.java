package com.velvarix.ershou.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.ershou.activity.ESItemDetailAct;
import com.velvarix.ershou.bean.ESItemBean;
import com.velvarix.ershou.view.OrderItemView;

import java.util.List;

/**
 * Rows of liked items. A row opens the item; "cancel like" unlikes it and drops the row.
 */
public class LikeListAdapter extends BaseAdapter {

	private BaseActivity mActivity;
	private List<ESItemBean> mItemList;

	public LikeListAdapter(BaseActivity activity, List<ESItemBean> itemList) {
		mActivity = activity;
		mItemList = itemList;
	}

	@Override
	public int getCount() {
		return mItemList != null ? mItemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mItemList != null ? mItemList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new OrderItemView(mActivity);
		}
		final ESItemBean item = mItemList.get(position);
		OrderItemView itemView = (OrderItemView) convertView;
		itemView.setLocation(OrderItemView.LOCATION.LIKE);
		itemView.getUpline().setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		itemView.updateView(item);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, ESItemDetailAct.class);
				intent.putExtra("itemId", String.valueOf(item.getId()));
				mActivity.startActivity(intent);
			}
		});
		itemView.getCancelLike().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// esLoveItem toggles the like, so on a liked item it unlikes it.
				MapiService.getInstance().esLoveItem(item.getId());
				mItemList.remove(item);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
