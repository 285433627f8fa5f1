/*
 * Shows a form for adding a new delivery address or editing one passed in as JSON, and saves it
 * through the address API. Province, city and district are picked one after another from lists
 * read from the city.json asset. Each choice fills one slot of PCD (names) and PCDCODE (ids), and
 * the id picked becomes the key for the next list. On save, the form is checked field by field,
 * the three slots are joined with "-", and the request goes to add or modify depending on the
 * address record number.
 */
package com.velvarix.activity.member;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.A.Model.Customer.Add_Modify_Delete_AdressRequestModel;
import com.A.Model.Customer.CustomerReceiveAddress;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.cache.MBBNewUserDataCache;
import com.velvarix.activity.BaseActivity;
import com.velvarix.bean.IdNamepair;
import com.velvarix.others.JsonHelp;
import com.velvarix.widget.dialog.DialogListPicker;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MBBAddressDetailAct extends BaseActivity implements
		View.OnClickListener {
	private static String TAG = MBBAddressDetailAct.class.getSimpleName();

	/**
	 * Picker levels in order. Because they are consecutive, role + 1 moves to the next level and
	 * role < AREA stops the chain after the district.
	 */
	private static final int PROV = 1, CITY = 2, AREA = 3;
	@ViewInject(id = R.id.add_det_pro_txt)
	private TextView mProvEdit;
	@ViewInject(id = R.id.add_det_city_txt)
	private TextView mCityEdit;
	@ViewInject(id = R.id.add_det_district_txt)
	private TextView mDistEdit;
	@ViewInject(id = R.id.add_det_detailaddress_txt)
	private EditText mDetailAddrEdit;

	@ViewInject(id = R.id.add_det_tel_txt)
	private EditText mPhoneEdit;
	@ViewInject(id = R.id.add_det_name_txt)
	private EditText mNameEdit;
	@ViewInject(id = R.id.add_det_pro_linear)
	private LinearLayout proLinear;
	@ViewInject(id = R.id.add_det_city_linear)
	private LinearLayout cityLinear;
	@ViewInject(id = R.id.add_det_district_linear)
	private LinearLayout disLinear;

	@ViewInject(id = R.id.add_det_save)
	private TextView saveAddr;

	@ViewInject(id = R.id.back, click = "back")
	private ImageView backBtn;
	private CustomerReceiveAddress addressBean;
	/**
	 * PCD and PCDCODE must stay index-aligned. On save they are joined with "-", and on load they
	 * are split on "-", padded so that initView can read indexes 0 to 2.
	 */
	String[] PCD = new String[3];

	String[] PCDCODE = new String[3];
	/**
	 * The user cache is initialised before the form loads, because saveAddress later reads the
	 * user number from it. Listeners are attached only after initData has set the fields and PCD
	 * slots.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mbb_address_detail1);
		MBBNewUserDataCache.getInstance().init();
		setTouchOutsideToHideKeyboard();
		initData();
		initListener();
	}

	@Override
	protected void onPause() {
		AppContext.getInstance().hideKeyboard(this);
		super.onPause();
	}

	/**
	 * With no usable "address" extra, a blank record is created and the province list opens at
	 * once. Otherwise the stored names and codes are split into the PCD slots and shown.
	 */
	private void initData() {
		addressBean = JsonHelp.json2Bean(getIntent()
				.getStringExtra("address"), CustomerReceiveAddress.class);
		if (addressBean == null) {
			MBBLog.d(TAG, "--> new address");
			addressBean = new CustomerReceiveAddress();
			showProCityAreaList(null);
		} else {
			MBBLog.d(TAG, "--> update address");
			// Appending "--" and splitting with limit -1 keeps empty pieces, so there are always
			// at least three slots. For example "A-B-C" becomes "A-B-C--" and gives
			// ["A","B","C","",""], while "" becomes "--" and gives ["","",""].
			PCD = (addressBean.getPCDDescription() + "--").split("-", -1);
			PCDCODE = (addressBean.getPCDCode() + "--").split("-", -1);
			initView();
		}
	}

	private void initView() {
		mProvEdit.setText(PCD[0]);
		mCityEdit.setText(PCD[1]);
		mDistEdit.setText(PCD[2]);
		mDetailAddrEdit.setText(addressBean.getAddress());
		// Moves the cursor to the end of the prefilled text so typing appends.
		if (!StringUtil.isEmpty(addressBean.getAddress()))
			mDetailAddrEdit
					.setSelection(addressBean.getAddress().length());
		mNameEdit.setText(addressBean.getReceiverName());
		// 已脱敏(含*)的手机号不回填
		if (!StringUtil.isEmpty(addressBean.getReceiverCellPhone())
				&& !addressBean.getReceiverCellPhone().contains("*")) {
			mPhoneEdit.setText(addressBean.getReceiverCellPhone());
		}
	}

	/**
	 * The list shown by the latest call. The item listener reads it at click time, so the position
	 * maps to the entries currently in the dialog.
	 */
	private List<IdNamepair> mlist;

	/**
	 * Created once and reused. Each call replaces its list, size and click listener.
	 */
	private DialogListPicker listDialog;

	public void showProCityAreaList(Integer pid) {
		showProCityAreaList(pid, PROV);

	}

	/**
	 * pid is the id picked at the level above; it is turned into text with "" + pid and used as
	 * the key inside the "c" or "a" object. For provinces the key is ignored, so a null pid works.
	 * Picking an item stores it, then calls this method again with that item's id and the next
	 * role, so one tap on province runs through city and district.
	 */
	public void showProCityAreaList(Integer pid, final Integer role) {
		String sw = "p";
		switch (role) {
		case PROV:
			sw = "p";
			break;
		case CITY:
			sw = "c";
			break;
		case AREA:
			sw = "a";
			break;
		}
		mlist = getDatasFormJson(sw, "" + pid);
		if (listDialog == null) {
			listDialog = new DialogListPicker(this);
		}
		listDialog.setList(mlist);
		// The dialog takes three quarters of the screen width and height.
		listDialog.setSize(getDisplayMetrics().widthPixels * 3 / 4,
				getDisplayMetrics().heightPixels * 3 / 4);
		listDialog.setOnItemClick(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listDialog.dismiss();
				IdNamepair pair = mlist.get(position);
				setProCityAreaData(role, pair);
				// 选完一级后继续弹出下一级列表
				if (role < AREA)
					showProCityAreaList(Integer.parseInt(pair.getId()), role + 1);
			}
		});
		listDialog.show();

	}

	JSONObject mJsonObj;

	/**
	 * Parses the asset on first use only. If parsing fails the object stays null, so the next call
	 * tries again.
	 */
	private JSONObject getmJsonObj() {
		if (mJsonObj == null)
			initJsonData();
		return mJsonObj;
	}

	/**
	 * Lines are joined without their line breaks, which JSON treats only as whitespace. The reader
	 * is closed only when reading finishes without an exception.
	 */
	private void initJsonData() {
		try {
			StringBuffer sb = new StringBuffer();
			InputStreamReader inputReader = new InputStreamReader(getAssets()
					.open("city.json"));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null)
				sb.append(line);
			inputReader.close();
			mJsonObj = new JSONObject(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * "p" reads the top-level province array. "c" and "a" read an object whose keys are parent
	 * ids, then the array under itemname. A failed lookup returns null. If an entry lacks "id" or
	 * "name", the loop stops there and returns the items already read.
	 */
	public ArrayList<IdNamepair> getDatasFormJson(String pname, String itemname) {
		ArrayList<IdNamepair> dataStrings = null;
		JSONArray jsonArray = null;
		try {
			if (pname.equals("p"))
				jsonArray = getmJsonObj().getJSONArray(pname);
			else
				jsonArray = getmJsonObj().getJSONObject(pname)
						.getJSONArray(itemname);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (jsonArray != null) {
			dataStrings = new ArrayList<IdNamepair>();
			JSONObject jb;
			try {
				for (int j = 0; j < jsonArray.length(); j++) {
					jb = jsonArray.getJSONObject(j);
					IdNamepair item = new IdNamepair();
					item.setId(jb.getString("id"));
					item.setName(jb.getString("name"));
					dataStrings.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return dataStrings;
		}
		return dataStrings;
	}

	/**
	 * The slot for role is overwritten. Lower levels are cleared until they are picked again.
	 */
	private void setProCityAreaData(Integer role, IdNamepair pair) {
		// Choosing a new province makes the old city and district invalid, so both slots are
		// nulled and saveAddress asks for them again.
		if (role == PROV) {
			PCD[0] = pair.getName();
			PCDCODE[0] = pair.getId();
			PCD[1] = PCDCODE[1] = PCD[2] = PCDCODE[2] = null;
		} else if (role == CITY) {
			PCD[1] = pair.getName();
			PCDCODE[1] = pair.getId();
			PCD[2] = PCDCODE[2] = null;
		} else if (role == AREA) {
			PCD[2] = pair.getName();
			PCDCODE[2] = pair.getId();
		}
		// All three labels are refreshed, so cleared levels show as empty.
		mProvEdit.setText(PCD[0]);
		mCityEdit.setText(PCD[1]);
		mDistEdit.setText(PCD[2]);
	}

	public void initListener() {
		saveAddr.setOnClickListener(this);
		proLinear.setOnClickListener(this);
		cityLinear.setOnClickListener(this);
		disLinear.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_det_save:
			saveAddress();
			break;

		case R.id.add_det_pro_linear:
			showProCityAreaList(null);
			break;
		// Without a province id the city row opens the province list instead. The district row
		// likewise falls back to provinces, not cities, when no city id is set.
		case R.id.add_det_city_linear:
			if (StringUtil.isEmpty(PCDCODE[0]))
				showProCityAreaList(null);
			else
				showProCityAreaList(Integer.parseInt(PCDCODE[0]), CITY);
			break;
		case R.id.add_det_district_linear:
			if (StringUtil.isEmpty(PCDCODE[1]))
				showProCityAreaList(null);
			else
				showProCityAreaList(Integer.parseInt(PCDCODE[1]), AREA);
			break;
		default:
			break;
		}
	}

	private void saveAddress() {
		// The form values are copied into addressBean before validation, so they stay there even
		// when a check below stops the save.
		addressBean.setAddress(mDetailAddrEdit.getText().toString());
		addressBean.setReceiverName(mNameEdit.getText().toString());
		addressBean.setReceiverCellPhone(mPhoneEdit.getText().toString());
		// Checks run in screen order and only the first failure is toasted: province, city,
		// district, detail address, name, then a mobile-number check on the phone.
		if (StringUtil.isEmpty(PCDCODE[0])) {
			AppContext.getInstance().showShortToast("请选择省份");
		} else if (StringUtil.isEmpty(PCDCODE[1])) {
			AppContext.getInstance().showShortToast("请选择城市");
		} else if (StringUtil.isEmpty(PCDCODE[2])) {
			AppContext.getInstance().showShortToast("请选择区域");
		} else if (StringUtil.isEmpty(addressBean.getAddress())) {
			AppContext.getInstance().showShortToast("请填写详细地址");
		} else if (StringUtil.isEmpty(addressBean.getReceiverName())) {
			AppContext.getInstance().showShortToast("请填写收货人");
		} else if (!StringUtil.isMobile(addressBean.getReceiverCellPhone())) {
			AppContext.getInstance().showShortToast("请填写正确手机号");
		} else {
			showLoading();
			Add_Modify_Delete_AdressRequestModel amdarm = new Add_Modify_Delete_AdressRequestModel();
			amdarm.setAddress(addressBean.getAddress());
			amdarm.setCid(MBBNewUserDataCache.getInstance()
					.getUserModel().getSysNo());
			amdarm.setName(addressBean.getReceiverName());
			// For example codes "1", "2", "3" and names "P", "C", "D" are sent as "1-2-3" and
			// "P-C-D", the form initData splits back into slots.
			amdarm.setPcdCode(PCDCODE[0] + "-" + PCDCODE[1] + "-"
					+ PCDCODE[2]);
			amdarm.setPcdDes(PCD[0] + "-" + PCD[1] + "-" + PCD[2]);
			amdarm.setPhone(addressBean.getReceiverCellPhone());
			amdarm.setRid(addressBean.getSysNo());
			// rid 为 0 表示新地址
			if (amdarm.getRid() == 0) {
				MYunApi.addaddress(amdarm, getTag(),
						new MYunRequestCallback<Integer>() {

							@Override
							public void onSuccess(Integer result) {
								MBBAddressDetailAct.this.hideLoading();
								AppContext.getInstance().showLongToast(
										"保存成功");
								// Both add and modify finish with result code 2 on success. On
								// failure the screen stays open and only the loading indicator is
								// hidden.
								setResult(2);
								finish();
							}

							@Override
							public void onFailure(String result) {
								MBBAddressDetailAct.this.hideLoading();
								AppContext.getInstance().showShortToast(
										"保存失败");
							}
						});
			} else {
				MYunApi.modifyaddress(amdarm, getTag(),
						new MYunRequestCallback<Integer>() {

							@Override
							public void onSuccess(Integer result) {
								MBBAddressDetailAct.this.hideLoading();
								AppContext.getInstance().showLongToast(
										"修改成功");
								setResult(2);
								finish();
							}

							@Override
							public void onFailure(String result) {
								MBBAddressDetailAct.this.hideLoading();
								AppContext.getInstance().showShortToast(
										"修改失败");
							}
						});
			}

		}
	}

}
