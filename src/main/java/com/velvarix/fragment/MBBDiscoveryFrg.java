/*
 * Runs a discovery tab that shows a WM entry row and a grid of tool tiles, both filled from ads.
 * onCreateView injects the views, hides the WM row and builds the grid from the empty tool list,
 * so at first only the scan tile shows. The first time the tab becomes visible, onHiddenChanged
 * calls loadData, which requests two ad locations in one call. On success, the first
 * "app_wm_button" ad drives the WM row and the "app_find_tools" list replaces appToolList, and
 * updateTools rebuilds the grid four tiles per row with the scan tile put first. A
 * RequestCountDown and the success callback can each hide the loading view, and success cancels
 * the countdown.
 */
package com.velvarix.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.mbaobao.widget.MBBCustomScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velvarix.activity.BaseFragment;
import com.velvarix.api.MapiService;
import com.velvarix.ershou.bean.ESItemBean;
import com.velvarix.entity.MBBAdBean;
import com.velvarix.tools.AdManager;
import com.velvarix.tools.RequestCountDown;
import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.ViewInject;

public class MBBDiscoveryFrg extends BaseFragment {
    private static String TAG = MBBDiscoveryFrg.class.getSimpleName();

    // ES
    @ViewInject(id = R.id.news)
    TextView esNews;

    /**
     * The click attribute names a method of this fragment as a string that is looked up by name,
     * so the compiler does not check it and renaming onEs breaks the click.
     */
    @ViewInject(click = "onEs", id = R.id.es_layout)
    LinearLayout esLayout;

    // OY
    @ViewInject(click = "onOY", id = R.id.oy_layout)
    View oylayout;

    // WM
    @ViewInject(id = R.id.wm_upLine)
    View wmUpLine;
    @ViewInject(id = R.id.wm_title)
    TextView wmTitle;
    @ViewInject(id = R.id.wm_downLine)
    View wmDownLine;

    @ViewInject(click = "onWm", id = R.id.wm_layout)
    LinearLayout wmLayout;


    @ViewInject(id = R.id.tools_container)
    LinearLayout toolsContainer;

    /**
     * First ad of the "app_wm_button" location, or null when the response lacks that key; null
     * hides the WM row.
     */
    private MBBAdBean wmAd;
    /**
     * Tiles for the tool grid. The ad response replaces the whole list, and addQrScanTools then
     * inserts the scan entry at index 0, which updateTools draws differently from the rest.
     */
    private List<MBBAdBean> appToolList = new ArrayList<MBBAdBean>();
    /**
     * Items read by MyPagerAdapter, three per page; while null the adapter reports zero pages.
     */
    private List<ESItemBean> esList;


    /**
     * Keys sent in a single ads request; onSuccess looks the same literal strings up in the result
     * map, so both places must match.
     */
    private String[] adLoaction = new String[]{
            "app_wm_button",
            "app_find_tools"
    };

    int loadThreadCount = 0;
    final int LOAD_COUNT = 2;

    /**
     * Number of loadData calls. Zero means the tab has never loaded, which onHiddenChanged checks,
     * and only the first call shows the loading view.
     */
    private int loadDataTime = 0;



    @ViewInject(id = R.id.pull_to_refresh_scrollview)
    PullToRefreshScrollView pullToRefreshScrollView;

    /**
     * Kept as a field because the success callback must cancel the countdown started by the same
     * loadAds call; each call replaces it.
     */
    private RequestCountDown requestCountDown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_mbb_discovery, container, false);
        // Injection must run before showWm and updateTools below, since both dereference injected
        // views.
        net.tsz.afinal.FinalActivity.initInjectedView(this, rootView);

        showWm(false);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MBBCustomScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<MBBCustomScrollView> refreshView) {
                // Pull-to-refresh only ends the refresh animation; it does not reload ads.
                pullToRefreshScrollView.onRefreshComplete();
            }
        });

        // appToolList is still empty here, so this first build shows only the scan tile.
        updateTools();

        return rootView;
    }

    /**
     * Each call reloads ads. Only when the counter reaches 1 is the loading view shown, so later
     * reloads run without it.
     */
    public void loadData() {
        ++loadDataTime;
        loadThreadCount = 0;
        if (loadDataTime == 1)
            getBaseActivity().showLoading();

        loadAds();
    }

    public int getLoadDataTime() {
        return loadDataTime;
    }



    /**
     * The countdown starts before the request, so the loading view is hidden by whichever comes
     * first: the countdown callback or a successful response, which also cancels the countdown.
     */
    private void loadAds() {
        requestCountDown = new RequestCountDown(new RequestCountDown.CountDownCallback() {
            @Override
            public void onCountDown() {
                getBaseActivity().hideLoading();
            }
        });
        requestCountDown.start();
        MapiService.getInstance().loadAds(adLoaction, new HttpRequestUtil.DetailCallback<Map<String, List<MBBAdBean>>>() {
            @Override
            public void onSuccess(Map<String, List<MBBAdBean>> ads) {
                requestCountDown.cancel();
                getBaseActivity().hideLoading();
                // Only element 0 of that location's list is used; a missing key gives null, which
                // updateWm turns into a hidden row.
                wmAd = ads.containsKey("app_wm_button") ? ads.get("app_wm_button").get(0) : null;
                // A missing key yields a fresh empty list, so the grid falls back to the scan tile
                // alone.
                appToolList = ads.containsKey("app_find_tools") ? ads.get("app_find_tools") : new ArrayList<MBBAdBean>();
                updateWm();
                updateTools();
            }
        }, true);
    }

    /**
     * The tab loads its data the first time the main screen shows it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Loads only on the first reveal; once loadDataTime is above zero, later reveals keep the
        // existing data.
        if (!hidden && loadDataTime == 0) {
            loadData();
        }
    }



    private void updateWm() {
        if (wmAd == null)
            showWm(false);
        else {
            showWm(true);
            wmTitle.setText(wmAd.getTitle());
        }
    }

    /**
     * The row and both divider lines switch together. GONE, unlike INVISIBLE, also removes their
     * space from the layout.
     */
    private void showWm(boolean b) {
        if (b) {
            wmLayout.setVisibility(View.VISIBLE);
            wmUpLine.setVisibility(View.VISIBLE);
            wmDownLine.setVisibility(View.VISIBLE);
        } else {
            wmLayout.setVisibility(View.GONE);
            wmUpLine.setVisibility(View.GONE);
            wmDownLine.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the scan entry locally with typeId 6, which AdManager.adClick receives when the tile
     * is tapped. Its icon is not loaded from this entry's file URL, because updateTools draws a
     * bundled drawable for index 0.
     */
    private void addQrScanTools() {
        MBBAdBean ad = new MBBAdBean();
        ad.setTitle("扫一扫");
        final int FUNCTION_TYPE = 6;
        final String saoyisaoImgUrl = "";
        ad.setTypeId(FUNCTION_TYPE);
        ad.setContent("扫一扫");
        ad.setFileUrl(saoyisaoImgUrl);
        appToolList.add(0, ad);
    }


    /**
     * Rebuilds the grid from scratch. Clearing the container first keeps child row i/4 aligned
     * with tile i.
     */
    private void updateTools() {
        toolsContainer.removeAllViews();
        // add scan qr tools
        addQrScanTools();

        // Each tile is a square a quarter of the screen width minus two side margins. For example,
        // with a 1080 px screen and a 20 px margin it is (1080 - 40) / 4 = 260 px.
        int imgW = (getDisplayMetrics().widthPixels - getResources().getDimensionPixelOffset(R.dimen.margin_1) * 2)
                / 4;

        for (int i = 0; i < appToolList.size(); ++i) {
            LinearLayout linearLayout;
            // Every fourth tile starts a new horizontal row. Other tiles join row i/4, so tile 5
            // goes into row 1 as its second tile.
            if (i % 4 == 0) {
                linearLayout = new LinearLayout(AppContext.getInstance());

                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.index_margin), 0,
                        getResources().getDimensionPixelOffset(R.dimen.index_margin));
                linearLayout.setLayoutParams(lp);

                toolsContainer.addView(linearLayout);
            } else {
                linearLayout = (LinearLayout) toolsContainer.getChildAt(i / 4);
            }
            // Inflated without a parent, so the root's XML layout params are dropped; the square
            // params are set just below.
            View v = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.view_app_tool_item, null);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgW, imgW);
            v.setLayoutParams(lp);

            final MBBAdBean ad = appToolList.get(i);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdManager.adClick(ad);
                }
            });

            // Index 0 is the scan entry: its icon comes from a bundled drawable and its name text
            // is left as the layout has it. Every other tile loads its icon from the ad URL and
            // shows the ad title.
            if (i == 0) {
                ImageUtils.getInstance().setImageBitmapWithAnim(
                        (ImageView) v.findViewById(R.id.icon),
                        BitmapFactory.decodeResource(getResources(), R.drawable.icon_scan_qr)
                );
            } else {
                ImageUtils.getInstance().display(((ImageView) v.findViewById(R.id.icon)), ad.getFileUrl());
                ((TextView) v.findViewById(R.id.name)).setText(ad.getTitle());
            }


            linearLayout.addView(v);
        }
    }

    /**
     * Tap handler bound by name through the injector; it only shows a short placeholder toast, as
     * do onOY and onWm.
     */
    public void onEs(View v) {
        AppContext.getInstance().showShortToast("敬请期待");
    }

    public void onOY(View v) {
        AppContext.getInstance().showShortToast("敬请期待");
    }

    public void onWm(View v) {
        AppContext.getInstance().showShortToast("敬请期待");
    }

    /**
     * Pages ES items three per page. It caches each inflated page view by position, so revisiting
     * a page reuses its view and only rebinds images and listeners.
     */
    class MyPagerAdapter extends PagerAdapter {
        private SparseArray<View> viewContainer = new SparseArray<View>();

        @Override
        public int getCount() {
            // Integer division drops leftover items: 7 items give 2 pages, and the seventh item is
            // never shown.
            return esList == null ? 0 : esList.size() / 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (viewContainer.get(position) == null) {
                viewContainer.put(position, LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.layout_discovery_viewpager_row, null));
            }

            LinearLayout view = (LinearLayout) viewContainer.get(position);
            for (int i = 0; i < view.getChildCount(); ++i) {
                // Maps a page slot to a list index. For example, page 1 slot 2 gives 1 * 3 + 2 =
                // 5, and that item's first picture URL is displayed.
                int index = position * 3 + i;
                final ESItemBean item = esList.get(index);
                ImageUtils.getInstance().display((ImageView) view.getChildAt(i), item.getPics().get(0).getUrl());


                view.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MBBDiscoveryFrg.this.onEs(v);
                    }
                });
            }
            // The cached view is added to the pager here; destroyItem removes it from the pager
            // but leaves it in the cache for reuse.
            container.addView(viewContainer.get(position));
            return viewContainer.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


}
