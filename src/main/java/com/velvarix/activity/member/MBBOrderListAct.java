/*
 * Shows the user's orders in four swipeable tabs, each holding a MBBOrderListLayout for one order
 * type code. The pager adapter creates each page's layout the first time it is needed and keeps it
 * in orderListView, so later visits reuse it. The "mbb.order" broadcast then asks every cached
 * layout to refresh its data. The tab strip is styled once after it is attached to the pager, and
 * the starting tab comes from the intent.
 */
package com.velvarix.activity.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.astuetz.PagerSlidingTabStrip;
import com.velvarix.activity.BaseFragmentActivity;
import com.velvarix.others.BroadcastCallback;
import com.velvarix.view.MBBOrderListLayout;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.R;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.ViewInject;

public class MBBOrderListAct extends BaseFragmentActivity {

    /**
     * titles and orderTypes are parallel arrays: page i shows titles[i] and loads orders of type
     * orderTypes[i]; for example, page 2 is 待发货 with type "2". They must stay the same length,
     * because getCount counts titles only.
     */
    private final String[] titles = { "全部", "待确认", "待发货", "待评论" };
    private final String[] orderTypes = { "0", "1", "2", "3" };

    @ViewInject(click = "back", id = R.id.back)
    ImageView back;
    @ViewInject(id = R.id.pager)
    ViewPager pager;
    @ViewInject(id = R.id.tabs)
    PagerSlidingTabStrip tabs;

    /**
     * A cache keyed by order type code. Entries are never removed, and only pages that have been
     * built are in it, so only those get refreshed.
     */
    private Map<String, MBBOrderListLayout> orderListView = new HashMap<String, MBBOrderListLayout>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mbb_orderlist);

        pager.setAdapter(new MyPagerAdapter());
        // ViewPager raises any limit below 1 to 1, so the neighbouring pages are still built.
        pager.setOffscreenPageLimit(0);

        tabs.setViewPager(pager);
        setTabsValue();
        // The caller picks the opening tab with the currentItemIndex extra; without it, the first
        // tab is shown.
        pager.setCurrentItem(getIntent().getIntExtra("currentItemIndex", 0));

        registerBroadcast(new BroadcastCallback() {

            @Override
            public void onReceive(Context context, Intent intent) {
                MBBLog.d("Broadcast order  000 ", "-->  -->");
                for (MBBOrderListLayout view : orderListView.values()) {
                    view.refreshData();
                }
            }
        }, "mbb.order");
    }

    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        tabs.setDividerColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getDisplayMetrics()));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getDisplayMetrics()));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getDisplayMetrics()));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColor(getResources().getColor(R.color.rose));
        // 设置选中Tab文字的颜色
        tabs.setSelectedTextColor(getResources().getColor(R.color.rose));
        // 取消点击Tab时的背景色
        tabs.setTabBackground(0);
        tabs.setTabPaddingLeftRight(20);
    }

    public class MyPagerAdapter extends PagerAdapter {

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the cached layout when one exists. destroyItem only detaches it from the
            // container, so scrolling back re-adds the same view along with its loaded data.
            if (orderListView.get(orderTypes[position]) == null) {
                MBBOrderListLayout view = new MBBOrderListLayout(MBBOrderListAct.this, orderTypes[position]);
                orderListView.put(orderTypes[position], view);
                MBBLog.d("instantiateItem", "--> " + orderTypes[position] + "created!!");
            }

            container.addView(orderListView.get(orderTypes[position]));
            return orderListView.get(orderTypes[position]);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so identity is the match.
            return arg0 == arg1;
        }

    }

}
