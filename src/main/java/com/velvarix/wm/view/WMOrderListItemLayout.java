/*
 * Draws one row of the order list. The row inflates its layout and binds its views by annotation,
 * and updateView fills them from an order. It switches the commission label and the amount shown
 * according to the order's settle status.
 */
package com.velvarix.wm.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvarix.wm.bean.WMOrderBean;
import com.garnoren.common.date.DateUtils;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class WMOrderListItemLayout extends RelativeLayout {

	@ViewInject(id = R.id.order_id)
	private TextView tvOrderId;
	@ViewInject(id = R.id.time)
	private TextView tvTime;
	@ViewInject(id = R.id.status_layout)
	private LinearLayout statusLayout;

	@ViewInject(id = R.id.status)
	private TextView tvStatus;
	@ViewInject(id = R.id.invalide_reason_layout)
	private LinearLayout invalideReasonLayout;
	@ViewInject(id = R.id.invalide_reason)
	private TextView tvInvalideReason;
	@ViewInject(id = R.id.commission)
	private TextView tvCommision;
	@ViewInject(id = R.id.order_amount)
	private TextView tvOrderAmount;
	@ViewInject(id=R.id.commission_title)
	private TextView tvCommissionTitle;
	
	public WMOrderListItemLayout(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		inflate(context, R.layout.view_wm_orderlist_item, this);
		FinalActivity.initInjectedView(this, this);
	}

	String[] settleStates = { "SUCCESS", "WAIT","INVALID" , "ALL"};

	/**
	 * Every branch sets the visibility of both layouts, because a recycled row keeps the state of
	 * its last order. Amounts show two decimals, so 12.99 shows "￥12.99". The amount
	 * used by the chosen branch must not be null.
	 */
	public void updateView(WMOrderBean orderBean) {
		tvOrderId.setText("订单号：" + orderBean.getOrderId());
		// The creation date is shown as year/month/day separated by slashes.
		tvTime.setText(DateUtils.dateToString(orderBean.getCreateTime(), "yyyy/MM/dd"));
		tvOrderAmount.setText("订单金额：￥" + String.format("%.2f", orderBean.getAmount()));
		//invalideReason
		if ("INVALID".equals(orderBean.getSettleStatus())) {
			// Invalid orders show the examine remark in the reason layout and the budget amount as
			// the estimate; statusLayout is hidden in every branch.
			invalideReasonLayout.setVisibility(View.VISIBLE);
			statusLayout.setVisibility(View.GONE);
			tvInvalideReason.setText(orderBean.getExamineRemark());
			tvCommissionTitle.setText("预估收益：");
			tvCommision.setText("￥"+String.format("%.2f", orderBean.getBudgetAmount()));
		} else if ("WAIT".equals(orderBean.getSettleStatus())) {
			invalideReasonLayout.setVisibility(View.GONE);
			statusLayout.setVisibility(View.GONE);
			tvCommissionTitle.setText("预计返利：");
			tvCommision.setText("￥"+String.format("%.2f", orderBean.getBudgetAmount()));
		} else{
			invalideReasonLayout.setVisibility(View.GONE);
			statusLayout.setVisibility(View.GONE);
			tvCommissionTitle.setText("本次返利：");
			tvCommision.setText("￥"+String.format("%.2f", orderBean.getIncomeAmount()));
		}
	}
	
	

	
}
