/*
 * Files a complaint about one order. The order id comes from the caller's "orderId" extra, the
 * reason is picked from a fixed list in a drop-down, and a description and a mobile number are
 * typed in. The reason's code, not its text, is what gets sent. The picked text only fills the
 * reason field. send checks the reason, description and phone number in that order before
 * uploading, and the page closes only from the server's result callback.
 */
package com.velvarix.ershou.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.ershou.adapter.PopupListAdapter;
import com.velvarix.bean.IdNamepair;
import com.velvarix.widget.dialog.PopupListPicker;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.ViewInject;

/**
 * 申诉页面
 */
public class ESComplainAct extends BaseActivity{

    @ViewInject(id = R.id.back,click = "back")
    TextView mBack;
    @ViewInject(id = R.id.reason_sel,click = "reasonSel")
    ImageView mReasonSel;
    /** 申诉原因 */
    @ViewInject(id = R.id.reason_edit)
    EditText mReasonEdit;
    /** 申诉说明 */
    @ViewInject(id = R.id.desc_edit)
    EditText mDescEdit;
    /** 联系方式 */
    @ViewInject(id = R.id.contact_edit)
    EditText mConactEdit;
    /** 提交申诉 */
    @ViewInject(id = R.id.send,click = "send")
    Button mSendBtn;

    /**
     * Built when the picker first opens. Each entry's id is the code sent to the server, and its
     * name is the text shown.
     */
    private List<IdNamepair> mReasonList;
    private PopupListPicker mPopup;
    private PopupListAdapter mAdapter;
    private String mReasonStr;
    /**
     * Stays null until a row is picked. send checks this code rather than the reason text field,
     * so typing into that field alone does not pass the check.
     */
    private String mReasonCode;

    /**
     * Falls back to 0 when the extra is missing, and that 0 is then sent as "0".
     */
    private int mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_es_complain);

        initData();
    }

    private void initData(){
        mOrderId = getIntent().getIntExtra("orderId",0);
    }

    /**
     * 初始化选择申诉原因
     */
    private void initReasonList(){
        if (mReasonList == null){
            mReasonList = new ArrayList<>();
        }
        // Ids run "0" to "5" in list order, so a popup position equals the numeric id; picking the
        // last row yields code "5".
        mReasonList.add(new IdNamepair("0","商品发错/漏发"));
        mReasonList.add(new IdNamepair("1","商品质量问题"));
        mReasonList.add(new IdNamepair("2","收到的商品与描述不符"));
        mReasonList.add(new IdNamepair("3","未按约定时间发货"));
        mReasonList.add(new IdNamepair("4","其他"));
        mReasonList.add(new IdNamepair("5","与卖家协商"));
    }

    /**
     * 点击选择申诉原因
     */
    public void reasonSel(View v){
        // The popup, list and adapter are built only on the first tap. Later taps just show the
        // same popup again.
        if (mPopup == null){
            mPopup = new PopupListPicker(this);
            if (mReasonList == null){
                initReasonList();
            }
            if (mAdapter == null){
                mAdapter = new PopupListAdapter(this,mReasonList);
                mAdapter.setOnPopupListItemClick(new PopupListAdapter.OnPopupListItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        mReasonCode = mReasonList.get(position).getId();
                        mReasonStr = mReasonList.get(position).getName();
                        mReasonEdit.setText(mReasonStr);
                        // Closes the popup right after a pick, so a single tap both selects and
                        // dismisses.
                        if (mPopup != null && mPopup.isShowing()){
                            mPopup.dismiss();
                        }
                    }
                });
            }
            mPopup.setAdapter(mAdapter);
        }
        mPopup.showAsDropDown(mReasonSel);
    }

    /**
     * 提交申诉
     */
    public void send(View v){
        if (StringUtil.isEmpty(mReasonCode)){
            AppContext.getInstance().showShortToast("请选择申诉原因");
        } else if (StringUtil.isEmpty(mDescEdit.getText().toString())) {
            AppContext.getInstance().showShortToast("请填写申诉说明");
        } else if (!StringUtil.isMobile(mConactEdit.getText().toString())) {
            AppContext.getInstance().showShortToast("请填写正确手机号码");
        } else{
            uploadComplain();
        }
    }

    private void uploadComplain(){
        // Arguments go in the order reason code, order id, description, contact. No exception
        // callback is given, and finish is reached only from the result callback.
        MapiService.getInstance().esComplain(mReasonCode, String.valueOf(mOrderId), mDescEdit.getText().toString(), mConactEdit.getText().toString(), new HttpRequestUtil.RequestCallback() {
            @Override
            public void onResult(JSONObject object) {

                AppContext.getInstance().showShortToast("申诉保存成功");
                ESComplainAct.this.finish();
            }
        });
    }
}
