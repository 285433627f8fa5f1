/*
 * Form for adding or editing a shipping address. It reads prefilled region ids and names, the
 * detail address, the name and addressId from the hosting activity's intent, then lets the user
 * pick province, city and district in a cascade. Picking an upper level calls MapiService for the
 * next list; the matching callback parses the reply into one of three shared lists and opens a
 * picker dialog, whose click stores the chosen bean and starts the next load. saveAddress, called
 * from outside, validates the selections and text fields and posts them through MapiService to the
 * caller's callback.
 */
package com.velvarix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvarix.activity.BaseFragmentNoStatistics;
import com.velvarix.api.MapiService;
import com.velvarix.bean.CityBean;
import com.velvarix.bean.DistrictBean;
import com.velvarix.bean.IdNamepair;
import com.velvarix.bean.ProvinceBean;
import com.velvarix.tools.SharedPreferencesUtil;
import com.velvarix.widget.dialog.DialogListPicker;
import com.garnoren.common.net.HttpRequestUtil.RequestCallback;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

/**
 * 
 * @description 收货地址详情
 * @class MBBAddressDetailFrg
 *
 */
public class MBBAddressDetailFrg extends BaseFragmentNoStatistics
{
    // 省份列表
    private List<IdNamepair> mProvList;
    // 城市列表
    private List<IdNamepair> mCityList;
    // 区县列表
    private List<IdNamepair> mDistList;
    // 已选中的省份
    private ProvinceBean mSelectedProv;
    // 已选中的城市
    private CityBean mSelectedCity;
    // 已选中的区县
    private DistrictBean mSelectedDist;

    /**
     * Read from the intent; empty means a new address, so the province list is fetched on open,
     * and when non-empty it is sent as "addressId" in saveAddress.
     */
    private String addressId;

    /**
     * 省份选框
     */
    @ViewInject(id = R.id.prov_edit, click = "pickProvince")
    TextView mProvEdit;

    /**
     * 城市选框
     */
    @ViewInject(id = R.id.city_edit, click = "pickCity")
    TextView mCityEdit;

    /**
     * 区县选框
     */
    @ViewInject(id = R.id.dist_edit, click = "pickDistrict")
    TextView mDistEdit;

    /**
     * 详细地址输入框
     */
    @ViewInject(id = R.id.detail_addr_edit)
    EditText mDetailAddrEdit;

    /**
     * 姓名 
     */
    @ViewInject(id = R.id.name_edit)
    EditText mNameEdit;

    /**
     * 电话
     */
    @ViewInject(id = R.id.phone_edit)
    EditText mPhoneEdit;

    /**
     * The arrow icons are bound to the same click methods as the text fields beside them, so
     * tapping either one opens the same picker.
     */
    @ViewInject(id = R.id.prov_selecter, click = "pickProvince")
    ImageView mProvSel;
    @ViewInject(id = R.id.city_selecter, click = "pickCity")
    ImageView mCitySel;
    @ViewInject(id = R.id.dist_selecter, click = "pickDistrict")
    ImageView mDistSel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {

        View rootView =
                inflater.inflate(R.layout.frg_address_detail, container, false);
        // Binds every @ViewInject field and wires the click attributes to methods by name, so
        // pickProvince, pickCity and pickDistrict must keep those names and a View parameter; it
        // must run before initData touches any field.
        FinalActivity.initInjectedView(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Runs here rather than in onCreateView because it reads getActivity().getIntent(); the
        // views were already injected in onCreateView.
        initData();

    }

    private void initData()
    {
        mSelectedProv = new ProvinceBean();
        // A missing extra gives the int 0, so the id becomes the string "0", which saveAddress
        // treats as no selection; city and area ids follow the same rule.
        mSelectedProv.setId(String.valueOf(getActivity().getIntent().getIntExtra(
                "provinceId",0)));
        mSelectedProv.setName(getActivity().getIntent().getStringExtra(
                "provinceName"));
        mSelectedCity = new CityBean();
        mSelectedCity.setId(String.valueOf(getActivity().getIntent().getIntExtra("cityId",
                0)));
        mSelectedCity.setName(getActivity().getIntent().getStringExtra("cityName"));
        mSelectedDist = new DistrictBean();
        mSelectedDist.setId(String.valueOf(getActivity().getIntent().getIntExtra("areaId",
                0)));
        mSelectedDist.setName(getActivity().getIntent().getStringExtra("areaName"));
        addressId = getActivity().getIntent().getStringExtra("addressId");
        // 当是add的时候去加载省份信息
        if (StringUtil.isEmpty(addressId))
        {
            // mProvinceCallback opens the province picker as soon as the list arrives, so adding
            // an address shows the picker straight away.
            loadProvinceData(mProvinceCallback);
        }
        initview();
    }

    private void initview()
    {
        mProvEdit.setText(mSelectedProv.getName());
        mCityEdit.setText(mSelectedCity.getName());
        mDistEdit.setText(mSelectedDist.getName());
        mDetailAddrEdit.setText(getActivity().getIntent().getStringExtra("detailAddress"));
        mNameEdit.setText(getActivity().getIntent().getStringExtra("name"));
    }

    /**
     * Reuses the cached province list when it has entries; otherwise it fetches the list, and the
     * callback shows the picker.
     */
    public void pickProvince(View v)
    {
        if (mProvList != null && !mProvList.isEmpty())
        {
            showProvincePickDialog();
        }
        else
        {
            loadProvinceData(mProvinceCallback);
        }
    }

    /**
     * Does nothing until mCityList has entries, and mCityList is filled only by mCityCallback
     * after a province is picked; pickDistrict works the same way with districts after a city
     * pick.
     */
    public void pickCity(View v)
    {

        if (mCityList != null && !mCityList.isEmpty())
        {
            showCityPickerDialog();
        }

    }

    public void pickDistrict(View v)
    {
        if (mDistList != null && !mDistList.isEmpty())
        {
            showDistrictPickDialog();
        }

    }

    /**
     * Parses first and then shows the picker, so the dialog always sees the list just received.
     */
    private RequestCallback mProvinceCallback =new RequestCallback() {
        
        @Override
        public void onResult(JSONObject object)
        {

            parseProvinceData(object);
            
            showProvincePickDialog();

        }
    };

    private RequestCallback mCityCallback =  new RequestCallback() {
        
        @Override
        public void onResult(JSONObject object)
        {
        
            parseCityData(object);
            showCityPickerDialog();

        }


    };
    private RequestCallback mDistCallback = new RequestCallback() {
        
        @Override
        public void onResult(JSONObject object)
        {

            parseDistrictData(object);
            showDistrictPickDialog();

        }
    };
    /**
     * Keeps one list instance and clears it before refilling, so a repeated load replaces the
     * entries instead of appending to them; each element of "provinceList" becomes a ProvinceBean.
     */
    private void parseProvinceData(JSONObject object)
    {
        if (mProvList == null)
        {
            mProvList = new ArrayList<IdNamepair>();
        }
        mProvList.clear();
        for (int i = 0; i < object.getJSONArray("provinceList").size(); i++)
        {
            ProvinceBean prov = new ProvinceBean();
            prov.parse(object.getJSONArray("provinceList").getJSONObject(i));
            mProvList.add(prov);
        }

    }

    private void parseCityData(JSONObject object)
    {
        if (mCityList == null)
        {
            mCityList = new ArrayList<IdNamepair>();
        }
        mCityList.clear();
        // Same clear-and-refill pattern over "cityFormList", producing CityBean items.
        for (int i = 0; i < object.getJSONArray("cityFormList").size(); i++)
        {
            CityBean city = new CityBean();
            city.parse(object.getJSONArray("cityFormList").getJSONObject(i));
            mCityList.add(city);
        }

    }

    private void parseDistrictData(JSONObject object)
    {
        if (mDistList == null)
        {
            mDistList = new ArrayList<IdNamepair>();
        }
        mDistList.clear();
        // Same clear-and-refill pattern over "areaList", producing DistrictBean items.
        for (int i = 0; i < object.getJSONArray("areaList").size(); i++)
        {
            DistrictBean dist = new DistrictBean();
            dist.parse(object.getJSONArray("areaList").getJSONObject(i));
            mDistList.add(dist);
        }

    }

    private void showDistrictPickDialog()
    {
        final DialogListPicker distPickerDialog =
                new DialogListPicker(getActivity());
        // Three quarters of the screen in each direction; for example, a 1080×1920 display gives
        // an 810×1440 dialog.
        distPickerDialog.setSize(getDisplayMetrics().widthPixels * 3 / 4,
                getDisplayMetrics().heightPixels * 3 / 4);
        distPickerDialog.setList(mDistList);
        distPickerDialog.setOnItemClick(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3)
            {
                // arg2 is the clicked position, used as an index into mDistList, which relies on
                // the dialog listing that same list in the same order.
                mSelectedDist = (DistrictBean) mDistList.get(arg2);
                mDistEdit.setText(mSelectedDist.getName());
                distPickerDialog.dismiss();
            }
        });
        distPickerDialog.show();
    }

    private void showProvincePickDialog()
    {
        final DialogListPicker provincePickerDialog =
                new DialogListPicker(getActivity());
        provincePickerDialog.setList(mProvList);
        provincePickerDialog.setSize(getDisplayMetrics().widthPixels * 3 / 4,
                getDisplayMetrics().heightPixels * 3 / 4);
        provincePickerDialog.setOnItemClick(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3)
            {
                mSelectedProv = (ProvinceBean) mProvList.get(arg2);
                mProvEdit.setText(mSelectedProv.getName());
                // A new province clears the city and district selections and their text, so
                // saveAddress rejects the form until both are picked again.
                mSelectedCity = null;
                mCityEdit.setText("");
                mSelectedDist = null;
                mDistEdit.setText("");
                // The city callback opens the city picker as soon as the new list arrives.
                loadCityData(mSelectedProv.getId(), mCityCallback);
                provincePickerDialog.dismiss();

            }
        });
        provincePickerDialog.show();
    }

    private void showCityPickerDialog()
    {
        final DialogListPicker cityPickerDialog =
                new DialogListPicker(getActivity());
        cityPickerDialog.setSize(getDisplayMetrics().widthPixels * 3 / 4,
                getDisplayMetrics().heightPixels * 3 / 4);
        cityPickerDialog.setList(mCityList);
        cityPickerDialog.setOnItemClick(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3)
            {
                mSelectedCity = (CityBean) mCityList.get(arg2);
                mCityEdit.setText(mSelectedCity.getName());
                // Loads the districts of the chosen city; mDistCallback then opens the district
                // picker.
                loadDistrictData(mSelectedCity.getId(), mDistCallback);
                cityPickerDialog.dismiss();
            }
        });
        cityPickerDialog.show();
    }

    private void loadProvinceData(RequestCallback callback)
    {
        MapiService.getInstance().getProvinceList(callback);
    }

    private void loadCityData(String provId, RequestCallback callback)
    {
        MapiService.getInstance().getCityList(provId, callback);
    }

    private void loadDistrictData(String cityId, RequestCallback callback)
    {
        MapiService.getInstance().getAreaList(cityId, callback);
    }



    /**
     * Checks run in order and stop at the first failure, which shows a toast and sends no request;
     * a null bean or an id of "0" counts as not chosen, and the phone must pass
     * StringUtil.isMobile.
     */
    public void saveAddress(RequestCallback callback)
    {
        if (mSelectedProv == null || "0".equals(mSelectedProv.getId()))
        {
            AppContext.getInstance().showShortToast("请选择省份");
        }
        else if (mSelectedCity == null || "0".equals(mSelectedCity.getId()))
        {
            AppContext.getInstance().showShortToast("请选择城市");
        }
        else if (mSelectedDist == null || "0".equals(mSelectedDist.getId()))
        {
            AppContext.getInstance().showShortToast("请选择城市");
        }
        else if (StringUtil.isEmpty(mDetailAddrEdit.getText().toString()))
        {
            AppContext.getInstance().showShortToast("请填写详细地址");
        }
        else if (StringUtil.isEmpty(mNameEdit.getText().toString()))
        {
            AppContext.getInstance().showShortToast("请填写收货人");
        }
        else if (!StringUtil.isMobile(mPhoneEdit.getText().toString().toString()))
        {
            AppContext.getInstance().showShortToast("请填写正确手机号");
        }
        else
        {
            Map<String, String> parameter = new HashMap<String, String>();
            // Reads user_id from the user SharedPreferences, falling back to an empty string when
            // it is absent.
            parameter.put("userId", 
                    SharedPreferencesUtil.getInstance().getUserSP().getString("user_id", ""));
            parameter.put("address", mDetailAddrEdit.getText().toString());
            // postCode is always "000000" and phone is always empty; only mobile carries the
            // number entered.
            parameter.put("postCode", "000000");
            parameter.put("provinceId", mSelectedProv.getId());
            parameter.put("cityId", mSelectedCity.getId());
            parameter.put("districtId", mSelectedDist.getId());
            parameter.put("realName", mNameEdit.getText().toString());
            parameter.put("mobile", mPhoneEdit.getText().toString());
            parameter.put("phone", "");
            // Sent only when editing, so a new address request has no addressId key at all.
            if (!StringUtil.isEmpty(addressId))
            {
                parameter.put("addressId", addressId);
            }
            MapiService.getInstance().saveAddress(parameter, callback);
        }
    }
}
