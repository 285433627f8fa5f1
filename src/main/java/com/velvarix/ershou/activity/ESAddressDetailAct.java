/*
 * Edits a shipping address and returns the saved address to the caller. An "id" extra marks edit
 * mode: province, city, district, detail, name and phone are filled in from intent extras. Regions
 * are picked through a chain of list dialogs. Choosing a province fetches its cities, and choosing
 * a city fetches its districts. Each response callback parses into a cached list and then opens
 * the next picker. save checks the fields in order, sends an ESAddressForm through
 * MapiService.esUpdateAddress, and on a response with a "data" object returns its id and the
 * displayed values with RESULT_OK.
 */
package com.velvarix.ershou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.bean.CityBean;
import com.velvarix.bean.DistrictBean;
import com.velvarix.bean.ESAddressForm;
import com.velvarix.bean.IdNamepair;
import com.velvarix.bean.ProvinceBean;
import com.velvarix.widget.dialog.DialogListPicker;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.ViewInject;

public class ESAddressDetailAct extends BaseActivity {

	@ViewInject(id = R.id.back, click = "back")
	TextView mBack;
	@ViewInject(id = R.id.save, click = "save")
	TextView mSave;
	@ViewInject(id = R.id.prov_selecter, click = "pickProvince")
	ImageView mProvSel;
	@ViewInject(id = R.id.prov_edit, click = "pickProvince")
	TextView mProvEdit;
	@ViewInject(id = R.id.city_selecter, click = "pickCity")
	ImageView mCitySel;
	@ViewInject(id = R.id.city_edit, click = "pickCity")
	TextView mCityEdit;
	@ViewInject(id = R.id.dist_selecter, click = "pickDistrict")
	ImageView mDistSel;
	@ViewInject(id = R.id.dist_edit, click = "pickDistrict")
	TextView mDistEdit;
	@ViewInject(id = R.id.detail_addr_edit)
	EditText mDetailAddrEdit;
	@ViewInject(id = R.id.name_edit)
	EditText mNameEdit;
	@ViewInject(id = R.id.phone_edit)
	EditText mPhoneEdit;

	/**
	 * Empty when no "id" extra was passed; it goes into the form unchanged either way.
	 */
	private String mId;

	private ProvinceBean mSelectedProv;
	private CityBean mSelectedCity;
	private DistrictBean mSelectedDist;

	private List<IdNamepair> mProvList;
	private List<IdNamepair> mCityList;
	private List<IdNamepair> mDistList;

	/**
	 * Shared by every province fetch: parse first so the dialog opens on the fresh list.
	 */
	private HttpRequestUtil.RequestCallback mProvinceCallback = new HttpRequestUtil.RequestCallback() {

		@Override
		public void onResult(JSONObject object) {
			parseProvinceData(object);
			showProvincePickDialog();
		}
	};
	private HttpRequestUtil.RequestCallback mCityCallback = new HttpRequestUtil.RequestCallback() {

		@Override
		public void onResult(JSONObject object) {
			parseCityData(object);
			showCityPickerDialog();
		}
	};
	private HttpRequestUtil.RequestCallback mDistCallback = new HttpRequestUtil.RequestCallback() {

		@Override
		public void onResult(JSONObject object) {
			parseDistrictData(object);
			showDistrictPickDialog();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_es_address_detail);

		initData();
	}

	private void initData() {
		mId = getIntent().getStringExtra("id");
		// Region ids come from int extras defaulting to 0 and are stored as strings, so a missing
		// "cityId" becomes "0".
		if (!StringUtil.isEmpty(mId)) {
			mSelectedProv = new ProvinceBean();
			mSelectedProv.setId(String.valueOf(getIntent().getIntExtra(
					"provinceId", 0)));
			mSelectedProv.setName(getIntent().getStringExtra("provinceName"));

			mSelectedCity = new CityBean();
			mSelectedCity.setId(String.valueOf(getIntent().getIntExtra(
					"cityId", 0)));
			mSelectedCity.setName(getIntent().getStringExtra("cityName"));

			mSelectedDist = new DistrictBean();
			mSelectedDist.setId(String.valueOf(getIntent().getIntExtra(
					"areaId", 0)));
			mSelectedDist.setName(getIntent().getStringExtra("areaName"));
			// Only edit mode fills the views; a new address starts with every field blank.
			initview();
		}
	}

	private void initview() {
		mProvEdit.setText(mSelectedProv.getName());
		mCityEdit.setText(mSelectedCity.getName());
		mDistEdit.setText(mSelectedDist.getName());
		mDetailAddrEdit.setText(getIntent().getStringExtra("detailAddress"));
		mNameEdit.setText(getIntent().getStringExtra("name"));
		mPhoneEdit.setText(getIntent().getStringExtra("phone"));
	}

	public void pickProvince(View v) {
		// The province list is fetched once and then reused from the cache; a null or empty cache
		// triggers a new request.
		if (null != mProvList && !mProvList.isEmpty()) {
			showProvincePickDialog();
		} else {
			MapiService.getInstance().getProvinceList(mProvinceCallback);
		}
	}

	public void pickCity(View v) {
		// No request is made here: the city list is filled only by choosing a province, so until
		// then, as in fresh edit mode, this click does nothing.
		if (null != mCityList && !mCityList.isEmpty()) {
			showCityPickerDialog();
		}
	}

	public void pickDistrict(View v) {
		// Likewise, districts exist only after a city has been chosen in this screen.
		if (null != mDistList && !mDistList.isEmpty()) {
			showDistrictPickDialog();
		}
	}

	public void save(View v) {
		// Checks run in order and stop at the first failure, so only one toast shows; unlike the
		// feedback screen, the phone here is required and must pass isMobile.
		if (null == mSelectedProv) {
			AppContext.getInstance().showShortToast("请选择省份");
			return;
		}

		if (null == mSelectedCity) {
			AppContext.getInstance().showShortToast("请选择城市");
			return;
		}

		if (null == mSelectedDist) {
			AppContext.getInstance().showShortToast("请选择区县");
			return;
		}

		if (StringUtil.isEmpty(mDetailAddrEdit.getText().toString())) {
			AppContext.getInstance().showShortToast("请填写详细地址");
			return;
		}

		if (StringUtil.isEmpty(mNameEdit.getText().toString())) {
			AppContext.getInstance().showShortToast("请填写收货人");
			return;
		}

		if (!StringUtil.isMobile(mPhoneEdit.getText().toString())) {
			AppContext.getInstance().showShortToast("请填写正确手机号");
			return;
		}
		// isDefault is copied from the intent extra, 0 when absent, and cannot be changed on this
		// screen.
		ESAddressForm form = new ESAddressForm(mId, mSelectedProv.getId(),
				mSelectedCity.getId(), mSelectedDist.getId(), String.valueOf(getIntent().getIntExtra("isDefault", 0)),
				mDetailAddrEdit.getText().toString(), mPhoneEdit.getText()
						.toString(), mNameEdit.getText().toString());
		MapiService.getInstance().esUpdateAddress(form,
				new HttpRequestUtil.RequestCallback() {

					@Override
					public void onResult(JSONObject object) {
						// Success needs a non-null "data" object; its "id" is returned as
						// "addressId" with the region names and text fields as shown.
						if (object.containsKey("data")
								&& object.getJSONObject("data") != null) {
							AppContext.getInstance().showShortToast("保存成功");
							Intent data = new Intent();
							data.putExtra("addressId", object.getJSONObject(
									"data").getInteger("id"));
							data.putExtra("province", mSelectedProv.getName());
							data.putExtra("city", mSelectedCity.getName());
							data.putExtra("area", mSelectedDist.getName());
							data.putExtra("address", mDetailAddrEdit.getText()
									.toString());
							data.putExtra("phone",
									mPhoneEdit.getText().toString());
							data.putExtra("name", mNameEdit.getText()
									.toString());
							setResult(RESULT_OK, data);
							finish();
						} else {
							AppContext.getInstance().showShortToast("保存失败，请重新操作");
						}
					}
				});

	}

	/**
	 * Cleared before refilling so a repeat fetch replaces the entries instead of appending; the
	 * response must carry a "provinceList" array.
	 */
	private void parseProvinceData(JSONObject object) {
		if (null == mProvList) {
			mProvList = new ArrayList<IdNamepair>();
		}
		mProvList.clear();
		for (int i = 0; i < object.getJSONArray("provinceList").size(); i++) {
			ProvinceBean prov = new ProvinceBean();
			prov.parse(object.getJSONArray("provinceList").getJSONObject(i));
			mProvList.add(prov);
		}
	}

	/**
	 * Same pattern, reading the "cityFormList" array.
	 */
	private void parseCityData(JSONObject object) {
		if (null == mCityList) {
			mCityList = new ArrayList<IdNamepair>();
		}
		mCityList.clear();
		for (int i = 0; i < object.getJSONArray("cityFormList").size(); i++) {
			CityBean city = new CityBean();
			city.parse(object.getJSONArray("cityFormList").getJSONObject(i));
			mCityList.add(city);
		}
	}

	/**
	 * Same pattern, reading the "areaList" array.
	 */
	private void parseDistrictData(JSONObject object) {
		if (null == mDistList) {
			mDistList = new ArrayList<IdNamepair>();
		}
		mDistList.clear();
		for (int i = 0; i < object.getJSONArray("areaList").size(); i++) {
			DistrictBean dist = new DistrictBean();
			dist.parse(object.getJSONArray("areaList").getJSONObject(i));
			mDistList.add(dist);
		}
	}

	private void showDistrictPickDialog() {
		final DialogListPicker distPickerDialog = new DialogListPicker(this);
		// The dialog takes three quarters of each screen side; e.g. 1080x1920 gives 810x1440.
		distPickerDialog.setSize(getDisplayMetrics().widthPixels * 3 / 4,
				getDisplayMetrics().heightPixels * 3 / 4);
		distPickerDialog.setList(mDistList);
		distPickerDialog.setOnItemClick(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The cast holds because parseDistrictData fills this list only with DistrictBean
				// entries.
				mSelectedDist = (DistrictBean) mDistList.get(arg2);
				mDistEdit.setText(mSelectedDist.getName());
				distPickerDialog.dismiss();
			}
		});

		distPickerDialog.show();
	}

	private void showProvincePickDialog() {
		final DialogListPicker provincePickerDialog = new DialogListPicker(this);
		provincePickerDialog.setList(mProvList);
		provincePickerDialog.setSize(getDisplayMetrics().widthPixels * 3 / 4,
				getDisplayMetrics().heightPixels * 3 / 4);
		provincePickerDialog.setOnItemClick(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Choosing a province fetches its cities, and the city picker opens when that
				// response arrives. Earlier city and district selections are cleared.
				mSelectedProv = (ProvinceBean) mProvList.get(arg2);
				mProvEdit.setText(mSelectedProv.getName());
				mSelectedCity = null;
				mSelectedDist = null;
				mCityEdit.setText("");
				mDistEdit.setText("");
				if (null != mCityList) {
					mCityList.clear();
				}
				if (null != mDistList) {
					mDistList.clear();
				}
				// Because the cached lists were just cleared, pickCity and pickDistrict stay inert
				// until mCityCallback refills the city list and opens the picker.
				MapiService.getInstance().getCityList(mSelectedProv.getId(),
						mCityCallback);
				provincePickerDialog.dismiss();
			}
		});

		provincePickerDialog.show();
	}

	private void showCityPickerDialog() {
		final DialogListPicker cityPickerDialog = new DialogListPicker(this);
		cityPickerDialog.setSize(getDisplayMetrics().widthPixels * 3 / 4,
				getDisplayMetrics().heightPixels * 3 / 4);
		cityPickerDialog.setList(mCityList);
		cityPickerDialog.setOnItemClick(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Choosing a city fetches its districts, and the district picker opens when the
				// response arrives. An earlier district selection is cleared.
				mSelectedCity = (CityBean) mCityList.get(arg2);
				mCityEdit.setText(mSelectedCity.getName());
				mSelectedDist = null;
				mDistEdit.setText("");
				if (null != mDistList) {
					mDistList.clear();
				}
				// The district request uses the id of the city just chosen; mDistCallback fills
				// the list and opens the district picker.
				MapiService.getInstance().getAreaList(mSelectedCity.getId(),
						mDistCallback);
				cityPickerDialog.dismiss();
			}
		});

		cityPickerDialog.show();
	}
}
