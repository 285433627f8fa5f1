/*
 * Shows a paged list of the user's orders, either as seller or as buyer, chosen by the "type"
 * extra. initdata requests the first page, and reaching the bottom of the list calls loadMore,
 * which asks for the next page only while fewer rows than the server total have been loaded.
 * loadData's callback applies a response only if it is page 1 or exactly the page after pageIndex:
 * page 1 replaces the list, later pages append, and the adapter is built once. Results for request
 * code 19 update one order's status in place.
 */
package com.velvarix.ershou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.ershou.adapter.OrderListAdapter;
import com.velvarix.ershou.bean.OrderBean;
import com.velvarix.widget.listview.MBBListView;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.ViewInject;

public class ESOrderListAct extends BaseActivity {
    /**
     * Values of role read from the "type" extra; any value other than SOLD is treated as the buyer
     * side.
     */
    public static final int SOLD = 1;
    public static final int BAUGHT = 2;
    @ViewInject(id = R.id.listview)
    MBBListView mListview;

    /**
     * Last page merged into mOrderList; it starts at 1 so that a first response for page 1 passes
     * the staleness check.
     */
    private int pageIndex = 1;
    /**
     * Page to ask for next; loadData copies it into a final local so the callback knows which page
     * it answered.
     */
    private int requestPage = 1;
    private int pageSize = 20;
    /**
     * Total reported by the latest response; it stays 0 until then, so loadMore requests nothing
     * before the first page arrives.
     */
    private int totalCount = 0;
    /**
     * Created by the first response and handed to the adapter, so changing it and calling
     * notifyDataSetChanged refreshes the list.
     */
    private List<OrderBean> mOrderList;
    private OrderListAdapter mAdapter;
    private int role;// 卖出 or 买入
    @ViewInject(id = R.id.title)
    TextView mTitle;
    @ViewInject(id = R.id.back, click = "back")
    TextView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_es_order_list);
        initListener();
        initdata();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK marks the matching order as SEND, and result code 7 marks it as RECEIVED;
        // other codes change nothing.
        if (requestCode == 19) {

            if (resultCode == RESULT_OK) {
                // A missing extra gives orderId 0; the loop stops at the first order with that id,
                // and nothing changes if no order matches.
                int orderId = data.getIntExtra("orderId", 0);
                for (int i = 0; i < mOrderList.size(); i++) {
                    if (mOrderList.get(i).getId() == orderId) {
                        mOrderList.get(i).setStatus("SEND");
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

            if (resultCode == 7) {
                int orderId = data.getIntExtra("orderId", 0);
                for (int i = 0; i < mOrderList.size(); i++) {
                    if (mOrderList.get(i).getId() == orderId) {
                        mOrderList.get(i).setStatus("RECEIVED");
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initListener() {
        mListview.setOnScrollBottomListener(new MBBListView.OnScrollBottomListener() {
            @Override
            public void onScrollBottom() {
                loadMore();
            }
        });
    }


    private void loadMore() {
        // Example: pageIndex 2 and pageSize 20 mean 40 rows are loaded, so a totalCount of 45
        // requests page 3, while a totalCount of 40 requests nothing.
        if (pageIndex * pageSize < totalCount) {
            requestPage = pageIndex + 1;
            if (role == SOLD) {
                loadData("seller");
            } else {
                loadData("buyer");
            }
        }
    }

    private void loadData(String role) {
        // Captured so the callback can compare the page it asked for with pageIndex as it stands
        // when the answer arrives.
        final int page = requestPage;
        MapiService.getInstance().esGetOrderList(page, pageSize, role, new HttpRequestUtil.ListCallback<List<OrderBean>>() {
            @Override
            public void onSuccess(List<OrderBean> list, int totalCount) {
                hideLoading();
                // Drops stale or repeated answers: with pageIndex 3, a late answer for page 2 or 3
                // is ignored, while page 4 or page 1 is applied.
                if (page != 1 && page != pageIndex + 1) {
                    return;
                }
                pageIndex = page;
                ESOrderListAct.this.totalCount = totalCount;
                if (mOrderList == null) {
                    mOrderList = new ArrayList<>();
                }
                // Clearing before adding makes a page-1 answer replace the list instead of
                // duplicating its rows.
                if (pageIndex == 1) {
                    mOrderList.clear();
                }
                mOrderList.addAll(list);
                // The adapter gets the role string so it can render seller or buyer rows; every
                // later response only notifies it.
                if (mAdapter == null) {
                    if (ESOrderListAct.this.role == SOLD)
                        mAdapter = new OrderListAdapter(mOrderList, ESOrderListAct.this, "seller");
                    else
                        mAdapter = new OrderListAdapter(mOrderList, ESOrderListAct.this, "buyer");
                    mListview.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    private void initdata() {
        showLoading();
        // A missing "type" extra falls back to SOLD; the showLoading call above is undone by
        // hideLoading in the success callback.
        role = getIntent().getIntExtra("type", SOLD);
        if (role == SOLD) {
            loadData("seller");
            mTitle.setText("已售出");
        } else {
            loadData("buyer");
            mTitle.setText("已买到");
        }

    }


}
