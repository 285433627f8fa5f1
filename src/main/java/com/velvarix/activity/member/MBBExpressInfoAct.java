/*
 * Shows shipping tracking for one order passed as JSON in the "obj" extra. It fills the order id,
 * creation time, carrier and tracking number from the order's first delivery voucher. It then
 * requests that voucher's tracking events through MYunApi.get_delivery. The response string is
 * parsed into MBBExpressModel, and updateView adds its data entries to infoLayout as
 * LogisticsInfoView rows, with the top row highlighted.
 */
package com.velvarix.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.A.Model.addorder.DataModel;
import com.A.Model.addorder.DeliveryModel;
import com.A.Model.addorder.MBBExpressModel;
import com.A.Model.addorder.OrderModel;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.velvarix.activity.BaseActivity;
import com.velvarix.others.JsonHelp;
import com.velvarix.view.LogisticsInfoView;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.Collections;

import net.tsz.afinal.ViewInject;

public class MBBExpressInfoAct extends BaseActivity {
    @ViewInject(click = "back", id = R.id.back)
    ImageView back;
    @ViewInject(id = R.id.express_code)
    TextView expressCode;
    @ViewInject(id = R.id.express_company)
    TextView expressCompany;
    @ViewInject(id = R.id.info_layout)
    LinearLayout infoLayout;
    @ViewInject(id = R.id.order_create_time)
    TextView orderCreateTime;
    @ViewInject(id = R.id.order_id)
    TextView orderId;
    private ArrayList<DataModel> list;
    private OrderModel orderBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mbb_express_info);
        loadData();
    }

    private void loadData() {
        getIntent().getIntExtra("deleverid", 0);
        orderBean = JsonHelp.json2Bean(getIntent().getStringExtra("obj"),OrderModel.class);
        // The concatenation hands setText text, whereas setText(int) would treat a number as a
        // resource id.
        orderId.setText(orderBean.getSysNo()+"");
        orderCreateTime.setText(orderBean.getCreateTime());
        // Only the first delivery voucher is used, so the order needs at least one voucher.
        expressCompany.setText(orderBean.getDeliveryVouchers().get(0).getTrackingCompany());
        expressCode.setText(orderBean.getDeliveryVouchers().get(0).getTrackingNo()+"");
        DeliveryModel data = new DeliveryModel();
        // The tracking request is keyed by the voucher's SysNo.
        data.setDeliveryId(orderBean.getDeliveryVouchers().get(0).getSysNo());
        MYunApi.get_delivery(data, new MYunRequestCallback<String>() {

			@Override
			public void onSuccess(String result) {
				MBBExpressModel mMBBExpressModel=JsonHelp.json2Bean(result,MBBExpressModel.class);
				// An unparseable response leaves list as null, and no rows are drawn.
				if(mMBBExpressModel!=null){
					list = mMBBExpressModel.getData();
					updateView();
				}
			}

			@Override
			public void onFailure(String result) {
				MBBLog.i(MBBExpressInfoAct.this, "get_delivery failed: " + result);
				// The server's message is shown as a toast, and the order header stays on screen
				// without tracking rows.
				Toast.makeText(MBBExpressInfoAct.this, result, Toast.LENGTH_SHORT).show();
			}
		});
    }

    private void updateView() {
        // A null or empty event list returns before any rows are added or highlighted.
        if (list == null || list.size() == 0) {
            return;
        }
        // Reversing and then inserting each entry at the top keeps the original order
        Collections.reverse(list);
        // For example, server order [A, B, C] reverses to [C, B, A]. Inserting each at index 0
        // then reads A, B, C from the top.
        for (DataModel item : list) {
            LogisticsInfoView view = new LogisticsInfoView(this);
            view.setContent(item.getContext());
            view.setDate(item.getTime());
            infoLayout.addView(view, 0);
        }
        // After the loop, child 0 is the row for the first entry the server returned, and that row
        // is the one highlighted.
        if (infoLayout.getChildCount() > 0) {
            LogisticsInfoView view = (LogisticsInfoView) infoLayout.getChildAt(0);
            view.setHighlight(true);
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		MBBLog.i(this, String.format("onActivityResult,requestCode=%s,resultCode=%s,", requestCode,resultCode));
		// When any started activity returns result code 1, this screen closes too.
		if(resultCode==1){
			finish();
		}
	}
}
