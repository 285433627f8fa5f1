/*
 * Lists withdrawal records, one inflated row per record, each showing the amount, a status text
 * and the creation time. Row views are recycled through a holder stored in the tag. The connecting
 * line above a row is hidden only for the first row.
 */
package com.velvarix.ershou.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.ershou.bean.WithdrawBean;
import com.britenix.android.velvarix.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class WithdrawListAdapter extends BaseAdapter {

	private BaseActivity mActivity;

	private List<WithdrawBean> mList;

	public WithdrawListAdapter(final BaseActivity activity,
			List<WithdrawBean> list) {
		mActivity = activity;
		this.mList = list;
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
		WithDrawoListItem withDrawoListItem;
		// The holder's views are found only when the row is first inflated; a recycled row reuses
		// the holder from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.es_withdraw_history_listview_item, null);
			withDrawoListItem = new WithDrawoListItem();
			withDrawoListItem.upLine = convertView.findViewById(R.id.up_line);
			withDrawoListItem.amount = (TextView) convertView
					.findViewById(R.id.amount);
			withDrawoListItem.date = (TextView) convertView
					.findViewById(R.id.date);
			withDrawoListItem.state = (TextView) convertView
					.findViewById(R.id.state);

			convertView.setTag(withDrawoListItem);
		} else {
			withDrawoListItem = (WithDrawoListItem) convertView.getTag();
		}
		// Set in both branches because a recycled view may have been row 0 or a later row.
		if (position == 0) {
			withDrawoListItem.upLine.setVisibility(View.GONE);
		} else {
			withDrawoListItem.upLine.setVisibility(View.VISIBLE);
		}

		// The amount is cut to whole units, so 12.75 shows as "￥12".
		withDrawoListItem.amount.setText("￥"
				+ mList.get(position).getAmount().intValue());
		// The raw status goes through WithdrawBean.getStatus to get the text shown.
		withDrawoListItem.state.setText(WithdrawBean.getStatus(mList
				.get(position).getStatus()));
		// A new formatter is made for each row and gives minute precision, with no seconds.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String formatDate = df.format(mList.get(position).getCreateTime());

		withDrawoListItem.date.setText(formatDate);
		return convertView;
	}

	class WithDrawoListItem {
		private View upLine;
		private TextView amount;
		private TextView state;
		private TextView date;
	}
}
