/*
 * Hosts the market's main screen with four bottom tabs. Three tabs switch among fragments declared
 * in the layout, and the fourth opens the publish page instead. It observes the cached user data
 * for login changes from onCreate until onDestroy. The Mine tab and the publish tab require a
 * login, and publishing also requires a bound phone number read from either of two stored keys.
 */
package com.velvarix.ershou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.A.Model.user.UserModel;
import com.A.cache.MBBNewUserDataCache;
import com.velvarix.activity.BaseActivityNoStatistics;
import com.velvarix.api.MapiService;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.SharedPreferencesUtil;
import com.velvarix.widget.MIconBadgeView;
import com.garnoren.common.observer.IObserver;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

/**
 * 二手容器
 */
public class ESContainerAct extends BaseActivityNoStatistics implements IObserver<UserModel>{

    @ViewInject(id = R.id.tab_index)
    MIconBadgeView mIndex;
    @ViewInject(id = R.id.tab_category)
    MIconBadgeView mCategory;
    @ViewInject(id = R.id.tab_mine)
    MIconBadgeView mMine;
    @ViewInject(id = R.id.tab_publish)
    MIconBadgeView mPublish;

	/**
	 * 获取所有的Fragment的集合
	 */
    private Fragment[] fragments;

	/**
	 * 底部标签项：总共4项
	 */
    private MIconBadgeView[] tabs;

	/**
	 * 当前选中的tab index
	 */
    private int currentTabIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_es_container);

        // Paired with the detach in onDestroy, so update is called only while this activity
        // exists.
        MBBNewUserDataCache.getInstance().attach(this);

        init();
        // init must run first, because selectTab reads both arrays it fills.
        selectTab(0);
    }

    @Override
    protected void onDestroy() {
        MBBNewUserDataCache.getInstance().detach(this);
        super.onDestroy();
    }

    @Override
    public void update(UserModel userModel) {
        // When the user logs out while on the Mine tab, it switches to the first tab so logged-in
        // content is no longer shown. A login reloads the market's user data, whose caches fill
        // the Mine tab.
        if (userModel == null && currentTabIndex == 2){
            selectTab(0);
        } else if (userModel != null) {
            MapiService.getInstance().esGetUserData();
        }
    }

    private void init(){
        // Tab indices are 0 index, 1 category, 2 mine and 3 publish. Only 0 to 2 have a fragment.
        tabs = new MIconBadgeView[4];
        tabs[0] = mIndex;
        tabs[1] = mCategory;
        tabs[2] = mMine;
        tabs[3] = mPublish;
        // 设置Tab的OnClick事件
        for (int i=0;i<tabs.length;i++){
            // Copied into a final local so each listener keeps its own tab index, because the loop
            // variable cannot be captured by the anonymous class.
            final int which = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (which) {
                        case 2:// 我的
                            // When isLogin returns false, the current tab stays selected.
                            if (isLogin(null)) {
                                selectTab(which);
                            }
							break;
                        case 3:// 发布
                            if (isLogin(null)) {
                                // Without a bound phone, it opens the bind-phone page with a
                                // prompt instead of the publish page.
                                if (!isPhoneBinded()) {
                                    MBBActDispatcher.goMBBBindPhoneAct("发布商品前请绑定手机，便于买卖双方沟通");
                                } else {
                                    startActivity(new Intent(ESContainerAct.this, ESPublishAct.class));
                                }
                            }
                            break;
                        default:
                            // Tabs 0 and 1 switch with no login check.
                            selectTab(which);
                            break;
                    }
                }
            });
        }
        // Holds three entries, indexed by tab index in selectTab. Only tabs 0 to 2 ever reach
        // selectTab, so the index stays in range.
        fragments = new Fragment[3];
        fragments[0] = getSupportFragmentManager().findFragmentById(R.id.frg_index);
        fragments[1] = getSupportFragmentManager().findFragmentById(R.id.frg_category);
        fragments[2] = getSupportFragmentManager().findFragmentById(R.id.frg_mine);
    }

    private void selectTab(int which){
        for (MIconBadgeView v : tabs){
            v.setSelected(false);
        }
        currentTabIndex = which;
        tabs[which].setSelected(true);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hiding every fragment and then showing the chosen one in a single transaction leaves
        // only that fragment visible.
        for (Fragment fragment : fragments){
            ft.hide(fragment);
        }
        ft.show(fragments[which]).commit();
    }

    private boolean isPhoneBinded() {
        // True if either the "es_bind_mobile" or the "bindedMobile" entry in the user preferences
        // holds a non-empty value. A missing key reads as null here.
        return !StringUtil.isEmpty(SharedPreferencesUtil.getInstance().getUserSP().getString("es_bind_mobile", null)) || !StringUtil.isEmpty(SharedPreferencesUtil.getInstance().getUserSP().getString("bindedMobile", null));
    }
}
