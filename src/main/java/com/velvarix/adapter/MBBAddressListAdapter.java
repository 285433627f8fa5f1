/*
 * Shows a customer's saved receiving addresses as list rows, with edit and delete actions on each.
 * Binding fills the name, the phone and a "region-address" line, then attaches one per-row
 * listener to both buttons that dispatches on the clicked view's id. Delete asks for confirmation
 * in a two-button dialog and calls the remote delete API. On a true result it removes the matching
 * entry from the adapter's list and refreshes. Edit passes the address as JSON to the detail
 * screen and waits for a result.
 */
package com.velvarix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.A.Model.Customer.CustomerReceiveAddress;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.velvarix.activity.MBBAddressManagementAct;
import com.velvarix.activity.member.MBBAddressDetailAct;
import com.velvarix.others.JsonHelp;
import com.velvarix.widget.dialog.DialogTitle2Buttons;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

public class MBBAddressListAdapter extends BaseAdapter {
	private List<CustomerReceiveAddress> list;
	private LayoutInflater inflater;
	private Activity activity;
	private String tag;
	/**
	 * When true, the edit and delete buttons are hidden on every row.
	 */
	private boolean isshowcz;

	/**
	 * Keeps the given list object itself, so removals after a delete also show in the caller's
	 * list.
	 */
	public MBBAddressListAdapter(List<CustomerReceiveAddress> list, String tag,
			MBBAddressManagementAct mbbAddressManagementAct, boolean isshowcz) {
		super();
		this.list = list;
		this.tag = tag;
		this.activity = mbbAddressManagementAct;
		this.inflater = activity.getLayoutInflater();
		this.isshowcz = isshowcz;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.address_list_item_2,
					parent, false);
			vh = new ViewHolder();
			vh.addressInfo = (LinearLayout) convertView
					.findViewById(R.id.addressInfo);
			vh.nameTxt = (TextView) convertView
					.findViewById(R.id.addman_user_txt);
			vh.telTxt = (TextView) convertView.findViewById(R.id.addman_tel_txt);
			vh.addressTxt = (TextView) convertView
					.findViewById(R.id.addman_address_txt);
			vh.editAddress = (Button) convertView.findViewById(R.id.add_edit);
			vh.deleteAddress = (Button) convertView
					.findViewById(R.id.add_delete);
			// Visibility is set only when a row is inflated. Because the flag never changes after
			// construction, recycled rows keep the right state.
			if (isshowcz) {
				vh.editAddress.setVisibility(View.GONE);
				vh.deleteAddress.setVisibility(View.GONE);
			}
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		CustomerReceiveAddress addressBean = list.get(position);
		vh.nameTxt.setText(addressBean.getReceiverName());
		vh.telTxt.setText(addressBean.getReceiverCellPhone());
		vh.addressTxt.setText(addressBean.getPCDDescription() + "-"
				+ addressBean.getAddress());
		// A new listener is created on each bind, so a recycled row's buttons act on the position
		// the row now shows, not the one it was built for.
		AddressListener addressBtnClickListener = new AddressListener(position);
		vh.deleteAddress.setOnClickListener(addressBtnClickListener);
		vh.editAddress.setOnClickListener(addressBtnClickListener);
		return convertView;
	}

	public class AddressListener implements View.OnClickListener {
		private int position;

		public AddressListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// The entry is looked up in the list when the button is clicked, not when the row was
			// bound.
			CustomerReceiveAddress addressBean = list.get(position);
			switch (view.getId()) {
			case R.id.add_edit:
				editAddr(addressBean);
				break;
			case R.id.add_delete:
				deleteAddr(addressBean);
				break;
			default:
				break;
			}
		}
	}

	class ViewHolder {
		LinearLayout addressInfo;
		TextView nameTxt;
		TextView telTxt;
		TextView addressTxt;
		Button editAddress;
		Button deleteAddress;
	}

	public void deleteAddr(final CustomerReceiveAddress addressBean) {
		final DialogTitle2Buttons dialog = new DialogTitle2Buttons(activity);

		dialog.setTitle("确定刪除？");
		dialog.setLeftBtnText("取消");
		dialog.setRightBtnText("确定");
		dialog.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (dialog.isShowing()) {
					dialog.cancel();
				}
			}
		});
		dialog.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// The delete API takes a list of record numbers; a one-element list deletes just
				// this address.
				ArrayList<Integer> AL = new ArrayList<Integer>();
				AL.add(addressBean.getSysNo());
				MYunApi.deladdress(AL, addressBean.getCustomerNo(), tag,
						new MYunRequestCallback<Boolean>() {

							@Override
							public void onFailure(String result) {
								AppContext.getInstance().showShortToast(result);
							}

							@Override
							public void onSuccess(Boolean result) {
								if (result) {
									AppContext.getInstance().showShortToast(
											"删除地址成功");
									// Only the first entry with the same record number is removed.
									// The break leaves the loop right after list.remove, because
									// continuing a for-each over a list just modified that way
									// would throw ConcurrentModificationException.
									for (CustomerReceiveAddress addr : list) {
										if (addr.getSysNo() == addressBean
												.getSysNo()) {
											list.remove(addr);
											break;
										}
									}
									// Without this refresh, the list view would keep drawing the
									// removed row.
									notifyDataSetChanged();
								} else {
									AppContext.getInstance().showShortToast("删除失败");
								}
							}
						});
			}
		});
		dialog.show();
	}

	public void editAddr(CustomerReceiveAddress mbbAddressBean) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(activity, MBBAddressDetailAct.class);
		bundle.putString("address", JsonHelp.toJson(mbbAddressBean));
		intent.putExtras(bundle);
		// Request code 2 identifies the result from the detail screen in the host activity's
		// onActivityResult.
		activity.startActivityForResult(intent, 2);
	}

}
