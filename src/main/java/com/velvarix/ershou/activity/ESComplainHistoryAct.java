/*
 * Shows the user's complaint history as a paged list that grows as the user scrolls. The first
 * page loads on create. Each time the list reaches its bottom, the next page is requested if no
 * request is in flight and the pages loaded so far do not yet cover the server's total. Every
 * response appends to one list, which a single adapter wraps for the life of the page.
 */
package com.velvarix.ershou.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.ershou.adapter.ComplainListAdapter;
import com.velvarix.ershou.bean.ESComplainBean;
import com.velvarix.ershou.view.MyListView;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.ViewInject;

/**
 * 申诉历史页面
 */
public class ESComplainHistoryAct extends BaseActivity{

    @ViewInject(id = R.id.back,click = "back")
    TextView mBack;
    @ViewInject(id = R.id.listview)
    MyListView mListview;

    private List<ESComplainBean> complainList;
    private ComplainListAdapter mAdapter;

    /**
     * Total reported by the server on the last response; it stays 0 until then, which blocks
     * paging before the first page arrives.
     */
    private int totalCount = 0;
    private int mPageIndex = 1;
    private int mPageSize = 20;
    /**
     * Set before each request and cleared only in the success callback, so bottom scrolls during a
     * request are ignored.
     */
    private boolean mLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_es_complain_history);
        initData();
        initListener();
    }

    private void initData(){
        loadData();
    }

    private void initListener(){
        mListview.setOnScrollBottomListener(new MyListView.OnScrollBottomListener() {
            @Override
            public void onScrollBottom() {
                // Example with 20 per page and a total of 45: after page 1, 20 < 45, so page 2
                // loads. After page 2, 40 < 45, so page 3 loads. After page 3, 60 is not below 45,
                // so loading stops.
                if (!mLoading && mPageIndex*mPageSize < totalCount){
                    mPageIndex += 1;
                    loadData();
                }
            }
        });
    }

    private void loadData(){
        mLoading = true;
        MapiService.getInstance().esComplainList(mPageIndex, mPageSize, new HttpRequestUtil.ListCallback<List<ESComplainBean>>() {
            @Override
            public void onSuccess(List<ESComplainBean> list, int total) {
                mLoading = false;
                totalCount = total;
                if (complainList == null){
                    complainList = new ArrayList<>();
                }
                // Page 1 clears the list first, so loading from the start replaces rows instead of
                // duplicating them.
                if (mPageIndex == 1){
                    complainList.clear();
                }
                if (list != null){
                    complainList.addAll(list);
                }

                // The adapter is created once. Later pages only notify it, since it wraps the same
                // list object that was just appended to.
                if (mAdapter == null){
                    mAdapter = new ComplainListAdapter(ESComplainHistoryAct.this,complainList);
                    mListview.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
