/*
 * Shows GiftCouponBean items as rows with a title, a validity range and a code. Row views are
 * reused through GiftCouponItemView holders kept in each row's tag.
 */
package com.velvarix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvarix.entity.GiftCouponBean;
import com.garnoren.common.date.DateUtils;
import com.britenix.android.velvarix.R;

import java.util.List;

/**
 * 礼券列表Adapter
 */
public class GiftCouponListAdapter extends BaseAdapter {

	private List<GiftCouponBean> list;
	private LayoutInflater inflater;
	private Activity context;

	/**
	 * The cast means the context must be an Activity, or a ClassCastException is thrown.
	 */
	public GiftCouponListAdapter(Context context, List<GiftCouponBean> objects) {
		this.list = objects;
		this.context = (Activity) context;
		inflater = this.context.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftCouponItemView itemView;

		if (convertView == null) {

			itemView = new GiftCouponItemView();
			convertView = inflater.inflate(R.layout.gift_coupon_list_item,
					parent, false);
			itemView.giftTitle = (TextView) convertView
					.findViewById(R.id.gift_coupon_title);
			itemView.giftDate = (TextView) convertView
					.findViewById(R.id.gift_coupon_date);
			itemView.giftCode = (TextView) convertView
					.findViewById(R.id.gift_coupon_code);
			convertView.setTag(itemView);

		} else {
			itemView = (GiftCouponItemView) convertView.getTag();
		}
		GiftCouponBean gift = list.get(position);
		itemView.giftTitle.setText(gift.getTitle());

		// "yyyy.M.d" prints the month and day without leading zeros, so day nine of month three
		// ends in "3.9". The two dates are joined with "-".
		String date = DateUtils.dateToString(gift.getBeginTime(), "yyyy.M.d");
		date += "-"
				+ DateUtils.dateToString(gift.getEndTime(), "yyyy.M.d");
		itemView.giftDate.setText(date);
		itemView.giftCode.setText("券码：" + gift.getCode());

		return convertView;
	}

	/**
	 * Holds a row's three TextViews so recycled rows skip findViewById.
	 */
	class GiftCouponItemView {
		public TextView giftTitle;
		public TextView giftDate;
		public TextView giftCode;
	}
}
