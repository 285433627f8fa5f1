package com.velvarix.ershou.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvarix.activity.BaseActivity;
import com.velvarix.ershou.bean.ESComplainBean;
import com.velvarix.ershou.view.OrderItemView;

import java.util.List;

/**
 * Rows of the user's complaints: the item, the handling status and the date.
 */
public class ComplainListAdapter extends BaseAdapter {

	private BaseActivity mActivity;
	private List<ESComplainBean> mList;

	public ComplainListAdapter(BaseActivity activity, List<ESComplainBean> list) {
		mActivity = activity;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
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
		OrderItemView itemView = (OrderItemView) convertView;
		itemView.setLocation(OrderItemView.LOCATION.COMPLAIN_LIST);
		itemView.getUpline().setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		itemView.updateView(mList.get(position));
		return convertView;
	}
}
