/*
 * Lets a winner confirm a shipping address and an optional remark for the apId and issueNo passed
 * in the launching intent, then submits the claim. On start it loads the address list and
 * preselects the address flagged as default, or else the first one. The address picker opened from
 * the address row can replace that choice through onActivityResult. saveInfo requires a chosen
 * address and sends its addressId; on success it returns RESULT_OK and closes.
 */
package com.velvarix.oneyuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.A.Model.Customer.CustomerReceiveAddress;
import com.alibaba.fastjson.JSONObject;
import com.velvarix.activity.BaseActivity;
import com.velvarix.activity.MBBAddressManagementAct;
import com.velvarix.api.MapiService;
import com.velvarix.entity.MBBAddressBean;
import com.velvarix.others.JsonHelp;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.List;

import net.tsz.afinal.ViewInject;

public class OYClaimsWinningAct extends BaseActivity {

	@ViewInject(click = "back", id = R.id.back)
	View back;
	@ViewInject(click = "selectaddress", id = R.id.rl_selectaddress)
	View rl_selectaddress;
	@ViewInject(id = R.id.tv_name)
	TextView tv_name;
	@ViewInject(id = R.id.tv_address)
	TextView tv_address;
	@ViewInject(id = R.id.tv_yb)
	TextView tv_yb;
	@ViewInject(id = R.id.tv_phone)
	TextView tv_phone;
	@ViewInject(id = R.id.et_rmark)
	EditText et_rmark;
	@ViewInject(click = "saveInfo", id = R.id.btn_submit)
	View btn_submit;

	private String apId;
	private String issueNo;
	MBBAddressBean receivedata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_oy_claimswinning);
		init();
		// The loading view shown here is hidden in the address-list callback.
		showLoading();
		showReceiver();
	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			apId = bundle.getString("apId");
			issueNo = bundle.getString("issueNo");
		} else {
			finish();
		}
	}

	/**
	 * The remark may be empty; only the address is required.
	 */
	public void saveInfo(View v) {
		if (receivedata == null) {
			Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show();
			return;
		}
		String remark = et_rmark.getEditableText().toString();

		showLoading();
		MapiService.getInstance().oysaveClaimsWin(issueNo, apId,
				receivedata.getAddressId(), remark,
				new HttpRequestUtil.RequestCallback() {
					@Override
					public void onResult(JSONObject object) {
						hideLoading();
						AppContext.getInstance().showShortToast("操作成功");
						setResult(RESULT_OK);
						finish();
					}
				});
	}

	private void showReceiver() {
		MapiService.getInstance().getAddressList(
				new HttpRequestUtil.ListCallback<List<MBBAddressBean>>() {

					@Override
					public void onSuccess(List<MBBAddressBean> list,
							int totalCount) {
						hideLoading();
						// The first address whose isDefaultAddress equals "1" is chosen; with no
						// default the first entry is used. An empty list leaves receivedata null
						// and the fields blank, so submitting then asks for an address.
						for (MBBAddressBean mbbAddressBean : list) {
							if (mbbAddressBean.getIsDefaultAddress().equals("1")) {
								receivedata = mbbAddressBean;
								setaddress();
								return;
							}
						}
						if (list.size() > 0) {
							receivedata = list.get(0);
							setaddress();
						} else {
							tv_name.setText("");
							tv_address.setText("");
							tv_yb.setText("");
							tv_phone.setText("");
						}
					}
				});
	}

	/**
	 * Shows the chosen address, joining province, city, district and street without separators.
	 */
	private void setaddress() {
		tv_name.setText("收货人：" + receivedata.getRealname());
		tv_address.setText("地址："
				+ receivedata.getProvince()
				+ receivedata.getCity()
				+ receivedata.getDistrict()
				+ receivedata.getAddress());
		tv_yb.setText("邮编：" + receivedata.getPostcode());
		tv_phone.setText("手机：" + receivedata.getMobile());
	}

	public void selectaddress(View v) {
		Intent intent = new Intent(this, MBBAddressManagementAct.class);
		intent.putExtra(MBBAddressManagementAct.IsSelectType, true);
		// Request code 2001 ties the picker's result to onActivityResult; IsSelectType is passed
		// as true to the address management screen.
		startActivityForResult(intent, 2001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves the current address unchanged.
		if (requestCode == 2001) {
			if (resultCode == RESULT_OK) {
				// The picker returns the chosen CustomerReceiveAddress as a JSON string under "data".
				receivedata = MBBAddressBean.of(JsonHelp.json2Bean(data.getExtras().getString(
						"data"), CustomerReceiveAddress.class));
				setaddress();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
