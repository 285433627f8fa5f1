/*
 * Shows the user's saved shipping addresses and lets the calling page pick one. A tap puts the
 * chosen address into the result intent and closes the page. A long press opens a two-button
 * dialog to edit or delete that row. The list is fetched again on every resume, which replaces
 * both the list and the adapter, so changes made in the detail page show up when the user comes
 * back. Editing passes every field of the row to the detail page as extras, while creating passes
 * none. A deleted row is removed locally only inside the server callback.
 */
package com.velvarix.ershou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.ershou.adapter.AddressAdapter;
import com.velvarix.ershou.bean.ESAddressBean;
import com.velvarix.widget.dialog.DialogTitle2Buttons;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.List;

import net.tsz.afinal.ViewInject;

/**
 * 地址列表页
 */
public class ESAddressListAct extends BaseActivity{

    @ViewInject(id = R.id.listview)
    ListView mListView;
    @ViewInject(id = R.id.back,click = "back")
    TextView mBack;
    @ViewInject(id = R.id.create_new_adress,click = "createNewAddress")
    Button mCreateNewAdress;

    /**
     * Null until the first response arrives. Both click listeners index into it, so it must be the
     * same list the adapter shows.
     */
    private List<ESAddressBean> mAddressList;
    private AddressAdapter mAdapter;
    /**
     * Created on the first long press and reused for the life of the page.
     */
    private DialogTitle2Buttons mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_es_address_list);

        // Listeners are attached once here, while the list content is replaced in onResume.
        initListener();
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so this single fetch covers first display as
        // well as returning from the detail page.
        initData();
        super.onResume();
    }

    /**
     * 点击添加新地址
     */
    public void createNewAddress(View v){
        // Opens the detail page with no extras, unlike the edit path, which passes the row's id
        // and every field.
        startActivity(new Intent(this,ESAddressDetailAct.class));
    }

    /**
     * The dialog is built once and reused; each call binds its buttons to the row pressed. Later
     * calls only show it if it is not already visible.
     */
    private void showDialog(View.OnClickListener leftClickListener,View.OnClickListener rightClickListener){
        if (mDialog == null){
            mDialog = new DialogTitle2Buttons(this);
            mDialog.setTitle("地址管理");
            mDialog.setLeftBtnText("编辑").setLeftClickListener(leftClickListener);
            mDialog.setRightBtnText("删除").setRightClickListener(rightClickListener);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
        }
        // Rebinding on every call is what ties the buttons to the row just pressed. Without it,
        // the dialog would keep the listeners from the first long press and act on that first row.
        mDialog.setLeftClickListener(leftClickListener).setRightClickListener(rightClickListener);
        if (!mDialog.isShowing()){
            mDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never built or is already hidden.
     */
    private void hideDialog(){
        if (mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Captured as final so both button listeners act on the row that was pressed.
                final ESAddressBean addressBean = mAddressList.get(position);
                View.OnClickListener editClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 修改
                        Intent intent = new Intent(ESAddressListAct.this,ESAddressDetailAct.class);
                        // The id is sent as a string here, while the tap path below sends it in
                        // its own type under "addressId".
                        intent.putExtra("id",String.valueOf(addressBean.getId()));
                        intent.putExtra("provinceId",addressBean.getProvinceId());
                        intent.putExtra("provinceName",addressBean.getProvinceName());
                        intent.putExtra("cityId",addressBean.getCityId());
                        intent.putExtra("cityName",addressBean.getCityName());
                        intent.putExtra("areaId",addressBean.getAreaId());
                        intent.putExtra("areaName",addressBean.getAreaName());
                        intent.putExtra("detailAddress",addressBean.getAddress());
                        intent.putExtra("name",addressBean.getName());
                        intent.putExtra("phone",addressBean.getPhone());
                        intent.putExtra("isDefault",addressBean.getIsDefault());
                        startActivity(intent);
                        hideDialog();
                    }
                };
                View.OnClickListener deleteClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 删除
                        MapiService.getInstance().esDeleteAddress(String.valueOf(addressBean.getId()), new HttpRequestUtil.RequestCallback() {
                            @Override
                            public void onResult(JSONObject object) {
                                // Removes by the position captured at long press. For example,
                                // long-pressing the third row gives position 2, so index 2 is
                                // removed and the adapter redraws from the same list.
                                mAddressList.remove(position);
                                mAdapter.notifyDataSetChanged();
                                AppContext.getInstance().showShortToast("删除成功");
                                hideDialog();
                            }
                        });
                    }
                };
                showDialog(editClickListener,deleteClickListener);
                // Returning true consumes the long press, so the item click listener does not also
                // fire and close the page with a result.
                return true;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ESAddressBean address = mAddressList.get(position);
                Intent data = new Intent();
                data.putExtra("addressId",address.getId());
                data.putExtra("province",address.getProvinceName());
                data.putExtra("city",address.getCityName());
                data.putExtra("area",address.getAreaName());
                data.putExtra("address",address.getAddress());
                data.putExtra("name",address.getName());
                data.putExtra("phone",address.getPhone());
                // RESULT_OK with these extras hands the address back to the activity that started
                // this page for a result. Note that the keys ("province", "city", "area") differ
                // from the ones the edit path uses.
                ESAddressListAct.this.setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * 获取收货地址列表
     */
    private void initData() {
        MapiService.getInstance().esGetAddressList(new HttpRequestUtil.ListCallback<List<ESAddressBean>>() {
            @Override
            public void onSuccess(List<ESAddressBean> addressList, int totalCount) {
                mAddressList = addressList;
                // A new adapter is built on each fetch rather than notifying the old one, so
                // mAdapter always wraps the current mAddressList.
                mAdapter = new AddressAdapter(ESAddressListAct.this,mAddressList);
                mListView.setAdapter(mAdapter);
            }
        });
    }

}
