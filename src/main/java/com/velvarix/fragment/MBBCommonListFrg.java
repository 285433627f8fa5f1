/*
 * Abstract base for list screens. onCreateView inflates a shared layout, looks up the list,
 * no-data text, loading bar and root layout, and sets the no-data text from the subclass. It then
 * calls the subclass hooks in the order initListener, initView, refreshData. A subclass hands over
 * its adapter through setListViewAdpater, and from then on the list or the no-data text is shown
 * depending on the adapter's item count. showLoading and hideLoading toggle the progress bar.
 */
package com.velvarix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvarix.activity.BaseFragmentNoStatistics;
import com.velvarix.widget.listview.MBBListView;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.R;

/**
 * 
 * @description Listview页面
 * @class MBBCommonListFrg
 *
 */
public abstract class MBBCommonListFrg extends BaseFragmentNoStatistics
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View rootView =
                inflater.inflate(R.layout.frg_mbb_common_list, container, false);

        // These views are looked up before any subclass hook runs, so the hooks can use listView,
        // noData, loading and rootLayout.
        listView = (MBBListView) rootView.findViewById(R.id.listview);
        noData = (TextView) rootView.findViewById(R.id.no_data);
        loading = (ProgressBar) rootView.findViewById(com.garnoren.common.R.id.loading);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.root_layout);
        // noDataText is called while the view is created, so a subclass can read resources there
        // but must return its text right away.
        noData.setText(noDataText());
        // The no-data text starts hidden and appears only after an adapter with zero items is set
        // or refreshed.
        noData.setVisibility(View.GONE);
        initListener();
        initView();
        // Runs on every view creation, so recreating the view triggers a new load in the subclass.
        refreshData();
        MBBLog.d("onCreateView", this + "");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        MBBLog.d("onActivityCreated", this + "");
    }

    @Override
    public void onDestroy()
    {
        MBBLog.d("onDestroy", this + "");
        super.onDestroy();
    }

    /**
     * list view 
     */
    MBBListView listView;
    /**
     * loading
     */
    ProgressBar loading;
    /**
     * no data view 
     */
    TextView noData;
    /**
     * root layout
     */
    RelativeLayout rootLayout;
    /**
     * 适配器
     */
    BaseAdapter adapter;

    /**
     * 刷新数据 
     */
    protected abstract void refreshData();

    /**
     * 无数据提示
     * 
     * @return no data text
     */
    protected abstract String noDataText();

    /**
     * 监听事件 
     */
    protected abstract void initListener();

    /**
     * 初始化布局 
     */
    protected abstract void initView();

    /**
     * 设置适配器
     * 
     * @param adapter
     */
    public void setListViewAdpater(BaseAdapter adapter)
    {
        // Visibility follows the adapter's item count when it is set and whenever
        // notifyDataSetChanged is called.
        this.adapter = adapter;
        listView.setAdapter(adapter);
        // For example, an adapter with 0 items hides the list and shows the no-data text; one with
        // 3 items does the opposite.
        if (adapter.getCount() == 0)
        {
            listView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
        else
        {
            listView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }
    }

    /**
     * 列表刷新 
     */
    public void notifyDataSetChanged()
    {
        // Before setListViewAdpater is called, adapter is null and this call does nothing.
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
            // The count is read after the adapter has been notified, so the visibility reflects
            // the new data.
            boolean empty = adapter.getCount() == 0;
            listView.setVisibility(empty ? View.GONE : View.VISIBLE);
            noData.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showLoading()
    {
        // The loading view uses an id from com.garnoren.common.R, so the layout must contain that
        // widget.
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading()
    {
        // Hides the bar entirely (GONE), so it takes no layout space until showLoading is called
        // again.
        loading.setVisibility(View.GONE);
    }
}
