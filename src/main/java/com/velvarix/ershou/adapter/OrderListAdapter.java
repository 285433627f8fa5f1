/*
 * Binds a list of orders to list rows for either the seller side or the buyer side, chosen by the
 * role string given at construction. Each row is an OrderItemView, reused when the list passes one
 * back, then set to a sold or bought layout and filled from the order. Tapping a row opens the
 * order detail screen with the order's id, the role and its status, and waits for a result under
 * request code 19.
 */
package com.velvarix.ershou.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvarix.activity.BaseActivity;
import com.velvarix.ershou.activity.ESOrderDetailAct;
import com.velvarix.ershou.bean.OrderBean;
import com.velvarix.ershou.view.OrderItemView;
import com.garnoren.common.log.MBBLog;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    private List<OrderBean> mOrderList;

    private BaseActivity mActivity;

    private String role;// 买？卖？

    public OrderListAdapter(final List<OrderBean> alist,
            final BaseActivity activity, String role) {
        mOrderList = alist;
        mActivity = activity;
        this.role = role;

    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the list shows no rows instead of failing.
        return mOrderList != null ? mOrderList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mOrderList != null ? mOrderList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderBean order = mOrderList.get(position);

        if (null == convertView) {
            convertView = new OrderItemView(mActivity);
        }

        // The listener is set again on each bind so a recycled view opens the order now at this
        // position, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mActivity, ESOrderDetailAct.class);
                i.putExtra("orderId", String.valueOf(order.getId()));

                i.putExtra("role", role);

                i.putExtra("status", order.getStatus());
                mActivity.startActivityForResult(i, 19);
            }
        });

        OrderItemView expressItemView = (OrderItemView) convertView;
        // Any role other than "seller", including null, takes the buyer branch.
        if ("seller".equals(role)) {
            expressItemView.setLocation(OrderItemView.LOCATION.SOLD);
        } else {
            expressItemView.setLocation(OrderItemView.LOCATION.BAUGHT);
            if ("UNPAY".equals(order.getStatus())
                    || "WAIT_SEND".equals(order.getStatus())) {
                expressItemView.getFollowLogistics().setVisibility(View.GONE);
            }
        }

        MBBLog.d(this, "==> " + order.getJsonString());
        expressItemView.updateView(order);
        return convertView;
    }

}
