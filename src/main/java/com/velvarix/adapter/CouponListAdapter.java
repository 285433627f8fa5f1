/*
 * Turns a list of NewCouponModel into coupon_list_item rows showing name, amount off, date range,
 * code and minimum spend. Row views are reused through CouponItemView holders kept in each row's
 * tag. A single long-click listener is set on each row's rightLayout when the row is created.
 * Because every getView call stores the current coupon in that layout's tag, the listener copies
 * the code of whichever coupon the row shows now.
 */
package com.velvarix.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.A.Model.Customer.NewCouponModel;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.List;

/**
 * 优惠券列表Adapter
 */
public class CouponListAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Held by reference. getCount reads its size on every call, so changes show after
	 * notifyDataSetChanged.
	 */
	private List<NewCouponModel> list;

	public CouponListAdapter(Activity activity, List<NewCouponModel> objects) {
		this.list = objects;
		this.activity = activity;
		inflater = this.activity.getLayoutInflater();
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
		final NewCouponModel coupon = list.get(position);
		CouponItemView itemView;

		if (convertView == null) {

			itemView = new CouponItemView();
			convertView = inflater.inflate(R.layout.coupon_list_item, parent, false);

			itemView.couponTitle = (TextView) convertView.findViewById(R.id.coupon_title);
			itemView.cutAmount = (TextView) convertView.findViewById(R.id.cut_amount);
			itemView.couponDate = (TextView) convertView.findViewById(R.id.coupon_date);
			itemView.minAmount = (TextView) convertView.findViewById(R.id.min_amount);
			itemView.couponCode = (TextView) convertView.findViewById(R.id.coupon_code);
			itemView.rightLayout = (LinearLayout) convertView.findViewById(R.id.right_layout);
			convertView.setTag(itemView);
			// Set up only when the row is first inflated. Recycled rows keep this listener and
			// rely on the tag set below.
			itemView.rightLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// the row may have been recycled, so read the coupon currently bound to it
					NewCouponModel boundCoupon = (NewCouponModel) v.getTag();
					ClipboardManager clipboardManager = (ClipboardManager) activity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					
					clipboardManager.setText(boundCoupon.getCouponCode());
					AppContext.getInstance().showShortToast("券码复制成功");
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});

		} else {
			itemView = (CouponItemView) convertView.getTag();
		}
		// Runs for both new and recycled rows, so the tag always matches the coupon drawn in this
		// row.
		itemView.rightLayout.setTag(coupon);

		// Appending "" turns the amount into text. Passing an int to setText would be read as a
		// resource id.
		itemView.cutAmount.setText(coupon.getCoupon().getReduceAmount() + "");
		itemView.couponTitle.setText(coupon.getCoupon().getCouponName());
		
		// Only the first ten characters of each date string are kept. A value shorter than ten is
		// dropped, so two short values show just "-".
		String date="";
		if(coupon.getStartDate().length()>=10){
			date+=coupon.getStartDate().substring(0, 10);
		}
		date+="-";
		if(coupon.getEndDate().length()>=10){
			date+=coupon.getEndDate().substring(0, 10);
		}
		itemView.couponDate.setText(date);
		itemView.couponCode.setText("券码："+coupon.getCouponCode());
		itemView.minAmount.setText("满额条件："+coupon.getCoupon().getFullAmount());
		
		return convertView;
	}

	class CouponItemView {
		public TextView couponTitle;
		public TextView cutAmount;
		public TextView couponDate;
		public TextView minAmount;
		public TextView couponCode;
		public LinearLayout rightLayout;
	}
}
