/*
 * Shows the withdrawal history in pages of mPageSize records. onCreate requests page 1. When the
 * list is scrolled to the bottom, the scroll listener requests the next page, but only if no load
 * is running and the server's total says more records remain. Each result is appended to
 * mWithDrawList, which is cleared first for page 1. The adapter is created on the first result and
 * only notified after that.
 */
package com.velvarix.ershou.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.ershou.adapter.WithdrawListAdapter;
import com.velvarix.ershou.bean.WithdrawBean;
import com.velvarix.ershou.view.MyListView;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.ViewInject;

public class ESWithdrawHistoryAct extends BaseActivity {

    @ViewInject(click = "back", id = R.id.back)
    TextView mBack;

    @ViewInject(id = R.id.listview)
    MyListView mListView;

    private List<WithdrawBean> mWithDrawList;
    private WithdrawListAdapter mAdapter;
    /**
     * Total number of records reported by the server on the last response; 0 until the first
     * response arrives.
     */
    private int mCount = 0;
    private int mPageIndex = 1;
    private int mPageSize = 6;
    /**
     * Guards against overlapping page requests; set before each request and cleared on success.
     */
    private boolean mLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_es_withdraw_history);
        initData();
        initListener();
    }

    private void initData() {
        loadWithdrawData();
    }

    private void initListener() {
        mListView.setOnScrollBottomListener(new MyListView.OnScrollBottomListener() {
            @Override
            public void onScrollBottom() {
                // Example with a total of 14 and a page size of 6: after page 1, 6 < 14, so page 2
                // loads; after page 2, 12 < 14, so page 3 loads; after page 3, 18 is not below 14,
                // so loading stops.
                if (!mLoading && mCount > mWithDrawList.size() && mPageIndex * mPageSize < mCount) {
                    mPageIndex++;
                    loadWithdrawData();
                }
            }
        });
    }

    private void loadWithdrawData() {
        mLoading = true;
        // The loading footer appears only for later pages; the first page loads without it.
        if (mPageIndex > 1) {
            mListView.updateLoadingFootView(MyListView.LoadingFootViewState.LOADING);
        }
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(mPageSize));
        params.put("pageIndex", String.valueOf(mPageIndex));
        MapiService.getInstance().esWithdrawList(mPageIndex, mPageSize, new HttpRequestUtil.ListCallback<List<WithdrawBean>>() {
            @Override
            public void onSuccess(List<WithdrawBean> list, int totalCount) {
                mLoading = false;
                mCount = totalCount;
                if (mWithDrawList == null) {
                    mWithDrawList = new ArrayList<>();
                }
                // Page 1 replaces the list contents, while later pages append to them.
                if (mPageIndex == 1) {
                    mWithDrawList.clear();
                }
                mWithDrawList.addAll(list);
                // The first result creates the adapter over the same list object, so later
                // additions need only notifyDataSetChanged and hiding the footer.
                if (mAdapter == null) {
                    mAdapter = new WithdrawListAdapter(ESWithdrawHistoryAct.this, mWithDrawList);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                    mListView.updateLoadingFootView(MyListView.LoadingFootViewState.HIDDEN);
                }
            }
        });
    }
}
