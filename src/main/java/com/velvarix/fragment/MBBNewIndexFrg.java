/*
 * Drives a home tab that adds an MBBIndexFirstLayout into ll_main about one second after the
 * activity is created. The load runs as a runnable posted to the app-wide handler and is kept in a
 * field, so onDestroyView can remove it if it has not run yet. The two header buttons set
 * AppContext.isMainFragment to false before opening the choose screen or showing a placeholder
 * toast.
 */
package com.velvarix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.requestModel.FloorRequestBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velvarix.activity.BaseFragment;
import com.velvarix.entity.MBBAdBean;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.view.MBBIndexFirstLayout;
import com.velvarix.widget.dialog.PlaqueAdDialog;
import com.umeng.analytics.MobclickAgent;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.List;

import net.tsz.afinal.ViewInject;

/**
 * A simple {@link Fragment} subclass.
 */
public class MBBNewIndexFrg extends BaseFragment {

    @ViewInject(click = "onMsgBox", id = R.id.qdao)
    ImageView qdao;

    @ViewInject(click = "onFenlei", id = R.id.fenlei)
    ImageView indexSearch;

    @ViewInject(id = R.id.ll_main)
    LinearLayout ll_main;


    /**
     * App-wide handler from AppContext; because it is shared, teardown removes only this
     * fragment's runnable.
     */
    private Handler handler;

    private Runnable loadRunnable;


    private int FIVE_MINUTES = 60 * 5;
    /**
     * 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms, which is below the int maximum of about 2.1
     * billion.
     */
    private int SEVEN_DAYS = 1000 * 60 * 60 * 24 * 7;


    /**
     * Parses and formats dates in the pattern year-month-day hour:minute:second.
     */
    private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    private List<MBBAdBean> tabDataList;
    private MBBAdBean plaqueAdBean;

    private PlaqueAdDialog plaqueAdDialog;

    private String[] adLocations = new String[]{
            "app_top_tab",
            "app_chaping_ad"
    };


    /**
     * Milliseconds waited after onActivityCreated before the first layout is added.
     */
    private int TIME_DELAY_TO_LOAD_DATA = 1000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frg_mbb_new_index, container, false);
        net.tsz.afinal.FinalActivity.initInjectedView(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = AppContext.getInstance().getGlobalHandler();

        loadRunnable = new Runnable() {
            @Override
            public void run() {
                loadAdLocation();
            }
        };
        // The delay is measured from onActivityCreated; onDestroyView cancels the post if the view
        // goes first.
        handler.postDelayed(loadRunnable, TIME_DELAY_TO_LOAD_DATA);
    }


    private void getdata() {

        FloorRequestBean data = new FloorRequestBean();
        // Requests floor data with source 2, the first page and up to 100 items.
        data.setSource(2);
        data.setPageSize(100);
        data.setPageId(1);

        MYunApi.get_floor(data, new MYunRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String result) {
            }
        });
    }

    /**
     * Each run adds one more full-size MBBIndexFirstLayout child to ll_main; it is posted once per
     * onActivityCreated.
     */
    private void loadAdLocation() {

        View indexFirst = new MBBIndexFirstLayout(getActivity());
        ll_main.addView(indexFirst, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

    }

    public void onFenlei(View v) {
        // The flag is cleared before leaving for the choose screen, and onMsgBox clears it the
        // same way.
        AppContext.getInstance().isMainFragment = false;
        MBBActDispatcher.goMBBChooseAct();
    }

    public void onMsgBox(View v) {
        AppContext.getInstance().isMainFragment = false;
        Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Reports the end of this page to the analytics agent, keyed by the class name.
        MobclickAgent.onPageEnd(this.getClass().getName());
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Both fields are null if onActivityCreated never ran. Removing the runnable stops a
        // pending load from touching ll_main after the view is gone.
        if (handler != null && loadRunnable != null) {
            handler.removeCallbacks(loadRunnable);
        }
        super.onDestroyView();
    }

}
