package com.velvarix.ershou.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.bean.IdNamepair;
import com.britenix.android.velvarix.R;

import java.util.List;

/**
 * Rows of a PopupListPicker, one name each; a tap reports the row position.
 */
public class PopupListAdapter extends BaseAdapter {

	private BaseActivity mActivity;
	private List<IdNamepair> mList;
	private OnPopupListItemClickListener mListener;

	public PopupListAdapter(BaseActivity activity, List<IdNamepair> list) {
		mActivity = activity;
		mList = list;
	}

	public void setOnPopupListItemClick(OnPopupListItemClickListener listener) {
		mListener = listener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.es_popup_list_item_view, null);
		}
		((TextView) convertView.findViewById(R.id.content)).setText(mList.get(position).getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClick(position);
				}
			}
		});
		return convertView;
	}

	public interface OnPopupListItemClickListener {
		void onClick(int position);
	}
}
