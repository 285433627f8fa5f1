/*
 * Hosts the app's main screen. It first shows a splash layout, then about 300 ms later swaps in
 * the two-tab main layout, starts a splash-ad load, fades the logo overlay out and, once that fade
 * ends, checks for an app update. Tab clicks go through selectTab, which hides both tab fragments
 * and shows the chosen one; the order tab needs a login. Delayed work is posted on the app-wide
 * handler with this activity as its token, so onDestroy can remove all of it. The cart count kept
 * in user preferences drives a badge on the index tab.
 */
package com.velvarix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.cache.MBBNewUserDataCache;
import com.velvarix.api.MapiService;
import com.velvarix.entity.MBBAdBean;
import com.velvarix.fragment.MBBWebViewFrg;
import com.velvarix.others.BroadcastCallback;
import com.velvarix.service.MBBUpdateAPKService;
import com.velvarix.tools.DialogUtil;
import com.velvarix.tools.MBBSplashScreenAdManager;
import com.velvarix.tools.PushManager;
import com.velvarix.tools.SharedPreferencesUtil;
import com.velvarix.tools.StatisticsUtil;
import com.velvarix.tools.SystemConstant;
import com.velvarix.widget.MIconBadgeView;
import com.velvarix.widget.dialog.PlaqueAdDialog;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.util.ToastUtil;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.umeng.analytics.MobclickAgent;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.ViewInject;

/***
 * 主界面 版本2
 */
public class MBBMainActV2 extends BaseFragmentActivity {
    /**
     * Tab content fragments, indexed like tabs. They stay null until init runs inside the delayed
     * startup runnable, and the plaque-ad check and onKeyDown test for that.
     */
    private Fragment[] fragments;
    /**
     * Clickable tab views. Index 0 is the index tab and 1 the order tab, matching the fragments
     * array.
     */
    private MIconBadgeView[] tabs;
    /**
     * Index tab view; updateCartBadge also uses it to show the cart badge point.
     */
    private @ViewInject(id = R.id.index_tab)
    MIconBadgeView mIndexImg;
    private @ViewInject(id = R.id.order_tab)
    MIconBadgeView mOrderImg;
    /**
     * Logo overlay. It is faded out by hideLogoWithAnimDelayed, or hidden at once when the splash
     * ad's show animation ends. GONE means the logo phase is over.
     */
    private @ViewInject(id = R.id.logo_layout)
    RelativeLayout logoLayout;
    private @ViewInject(id = R.id.ad_img)
    ImageView splashAdImg;

    /**
     * Shared app-wide handler. Every post here passes this activity as the token, so onDestroy
     * removes only this activity's callbacks.
     */
    private Handler handler;
    /**
     * All four timings are milliseconds: the logo stays 2 s before a 1 s fade, the splash ad load
     * gets a 2 s limit, and the plaque ad check runs 70 s after init.
     */
    private static int LOGO_SHOW_TIME = 2000;
    private static int SHOW_PLAQUE_AD_DELAY = 70000;
    private static int LOAD_SPLASH_AD_LIMITE_TIME = 2000;
    private static int ANIM_TIME = 1000;
    /**
     * 记录用户点击了哪个tab
     */
    private int currentTabIndex = -1;
    /**
     * logo 是否正在消失动画阶段
     */
    private boolean logoHiding = false;
    /**
     * 是否正在展示启动页广告
     */
    private boolean splachAdShowing = false;

    /**
     * Returns null until the startup runnable has run and after onDestroy has cleared it.
     */
    public static MBBMainActV2 getInstance() {
        return instance;
    }

    /**
     * Set inside the startup runnable rather than at the start of onCreate, so getInstance returns
     * null for roughly the first 300 ms.
     */
    private static MBBMainActV2 instance;
    private final static String TAG = "MBBMainActV2";

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always show the toast, since the current time is far more than 2000 ms past it.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash layout shows first. Views such as logoLayout and the tabs belong to
        // act_mbb_main_v2, so they are only touched from the runnable onward.
        setContentView(R.layout.splash_screen);
        // Initialised before the runnable so that loadData can read the user model when it runs.
        MBBNewUserDataCache.getInstance().init();
        //屏蔽掉从主页返回
        setGuestureBackEnable(false);
        handler = AppContext.getInstance().getGlobalHandler();
        // Runs about 300 ms from now, tagged with this activity so onDestroy cancels it if the
        // activity is destroyed first.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                setContentView(R.layout.act_mbb_main_v2);
                // While the ad's show animation runs, splachAdShowing makes
                // hideLogoWithAnimDelayed return early. When the animation ends the logo is hidden
                // at once without a fade, and this path does not call checkVersion.
                MBBSplashScreenAdManager.loadSplashScreenAd(splashAdImg, LOAD_SPLASH_AD_LIMITE_TIME, new MBBSplashScreenAdManager.SplashAdListener() {
                    @Override
                    public void onShowAnimStart() {
                        splachAdShowing = true;
                    }

                    @Override
                    public void onShowAnimEnd() {
                        splachAdShowing = false;
                        logoLayout.setVisibility(View.GONE);
                    }
                });
                instance = MBBMainActV2.this;
                PushManager.getInstance().registerAndBindPush();
                StatisticsUtil.init();
                // init must come before selectTab(0), because selectTab reads the tabs and
                // fragments arrays that init fills.
                MBBMainActV2.this.init();
                loadData();
                selectTab(0);
                // Each mbb.cartCount broadcast, including the one loadData sends, makes the index
                // tab badge reread the stored count.
                registerBroadcast(new BroadcastCallback() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        updateCartBadge();
                    }
                }, "mbb.cartCount");
            }
        }, MBBMainActV2.this, SystemClock.uptimeMillis() + 300);

    }

    /**
     * Runs only when a user model exists. It fetches the cart total, stores it as "carCount", then
     * broadcasts mbb.cartCount so the badge picks it up. A failure shows the returned message as a
     * toast. With no user, the badge keeps whatever count is already stored.
     */
    private void loadData() {

        if(MBBNewUserDataCache.getInstance().getUserModel()!=null){
            MYunApi.getCartTotal(MBBNewUserDataCache.getInstance().getUserModel().getSysNo(),getTag(),new MYunRequestCallback<Integer>(){
                @Override
                public void onSuccess(Integer result) {
                    // The count is written before the broadcast goes out, so the receiver reads
                    // the new value.
                    SharedPreferencesUtil.getInstance().getUserSP().edit().putInt("carCount", result).commit();
                    AppContext.getInstance().getLocalBroadcastManager().sendBroadcast(new Intent("mbb.cartCount"));
                }
                @Override
                public void onFailure(String result) {
                    ToastUtil.getInstance().showShortToast( AppContext.getInstance(),result);
                }
            });
        }
    }

    /**
     * Schedules a fade of the logo delayMillis from now. Once the fade ends, the logo is set GONE
     * and the version check starts.
     */
    private void hideLogoWithAnimDelayed(int delayMillis) {
        // 如果启动页广告正在展现就不用再取管它 直接从广告关闭动画里隐藏logo
        // 如果正在隐藏动画 也不用管
        // 如果已经处于隐藏状态 也不用处理
        if (splachAdShowing || logoHiding || logoLayout.getVisibility() == View.GONE)
            return;

        // The guard above is checked only when scheduling. The runnable still fades the logo if
        // the splash ad starts during the delay.
        handler.postAtTime(new Runnable() {

            @Override
            public void run() {
                MBBSplashScreenAdManager.setEnable(false);
                AlphaAnimation hideLogoAnim = new AlphaAnimation(
                        1, 0);
                // Keeps the view at alpha 0 after the animation, so it does not reappear before
                // onAnimationEnd sets it GONE.
                hideLogoAnim.setFillAfter(true);
                hideLogoAnim.setDuration(ANIM_TIME);
                hideLogoAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Set for the length of the fade so that repeated calls to
                        // hideLogoWithAnimDelayed return early.
                        logoHiding = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        logoHiding = false;
                        logoLayout.setVisibility(View.GONE);
                        // The update check waits until the logo is gone, so any update dialog
                        // opens over the main UI.
                        MBBMainActV2.this.checkVersion();
                    }
                });
                logoLayout.startAnimation(hideLogoAnim);
            }
        }, MBBMainActV2.this, SystemClock.uptimeMillis() + delayMillis);
    }

    /**
     * 等待一段时候之后 再检查是否展现横幅广告
     */
    private void delayToCheckAndShowPlaqueAd() {
        // Fires 70 s after init has scheduled it; onDestroy cancels it if the activity goes away
        // first.
        handler.postAtTime(new Runnable() {

            @Override
            public void run() {
                // fragments is null until init has run and afterwards holds two entries, so the
                // request goes out only once init is done.
                if (fragments != null && fragments.length < 3) {
                    MapiService.getInstance().loadAds(new String[] { "app_chaping_ad" }, new HttpRequestUtil.DetailCallback<Map<String, List<MBBAdBean>>>() {
                        @Override
                        public void onSuccess(Map<String, List<MBBAdBean>> ads) {
                            // The isFinishing check keeps a dialog from opening on a closing
                            // activity. Only the first ad in the returned list is shown.
                            if (ads.containsKey("app_chaping_ad") && !isFinishing()) {
                                new PlaqueAdDialog(MBBMainActV2.this).showAdImage(ads.get("app_chaping_ad").get(0));
                            }
                        }
                    }, false);
                }
            }
        }, MBBMainActV2.this, SystemClock.uptimeMillis() + SHOW_PLAQUE_AD_DELAY);
    }


    /**
     * Schedules the logo fade and the plaque ad check, then wires both tab views and looks up the
     * two fragments declared in the main layout. Index i in tabs and in fragments refers to the
     * same tab.
     */
    private void init() {

        hideLogoWithAnimDelayed(LOGO_SHOW_TIME);
        delayToCheckAndShowPlaqueAd();
        tabs = new MIconBadgeView[2];
        tabs[0] = mIndexImg;
        tabs[1] = mOrderImg;
        for (int i = 0; i < tabs.length; i++) {
            final int which = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppContext.getInstance().isMainFragment = false;
                    // The order tab (index 1) switches only when isLogin(null) returns true; the
                    // index tab always switches.
                    if (which != 1 || isLogin(null))
                        selectTab(which);
                }
            });
        }
        fragments = new Fragment[2];
        fragments[0] = getSupportFragmentManager().findFragmentById(R.id.frg_index);
        fragments[1] = getSupportFragmentManager().findFragmentById(R.id.frg_order);

    }


    /**
     * Called from onResume and from the cart broadcast. It reads "carCount", defaulting to 0, and
     * shows the point for any positive count: 3 shows it, 0 hides it. The null check lets it run
     * before the tab view is set.
     */
    public void updateCartBadge() {
        if (mIndexImg != null) {
            int cartCount = SharedPreferencesUtil.getInstance().getUserSP().getInt("carCount", 0);
            mIndexImg.showPoint(cartCount > 0);
        }
    }

    /**
     * 检查当前版本
     */
    private void checkVersion() {
        // Registers a listener with PgyUpdateManager; onDestroy unregisters it. Nothing happens
        // when no update is reported.
        PgyUpdateManager.register(MBBMainActV2.this,
                new UpdateManagerListener() {

                    @Override
                    public void onUpdateAvailable(final String updateInfo) {
                        // Parses the update payload once; the version code, release note and
                        // download URL below all come from it.
                        final AppBean appBean = getAppBeanFromString(updateInfo);
                        PackageManager manager = MBBMainActV2.this.getPackageManager();
                        PackageInfo info = null;
                        try {
                            info = manager.getPackageInfo(
                                    MBBMainActV2.this.getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // If this app's own PackageInfo cannot be read, the update is offered
                        // anyway. Otherwise the version codes are compared as numbers.
                        if ( info == null ||
                                Integer.parseInt(appBean.getVersionCode())
                                        > info.versionCode) {
                            // The version code string is tested by its last character. For
                            // example, "103" gets a dialog with only an update button that
                            // consumes the back key, while "104" gets a dialog with update and
                            // cancel.
                            if (appBean.getVersionCode().endsWith("3")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        MBBMainActV2.this);
                                builder.setMessage(appBean.getReleaseNote());
                                builder.setTitle("发现更新版本，是否更新");
                                builder.setNegativeButton("更新",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // The update service receives the download URL and
                                                // the current client version name.
                                                Intent intent = new Intent(
                                                        MBBMainActV2.this,
                                                        MBBUpdateAPKService.class);
                                                intent.putExtra("url",
                                                        appBean.getDownloadURL());
                                                intent.putExtra("versionMsg",
                                                        String.valueOf(SystemConstant.getClientVerName()));
                                                startService(intent);
                                                dialog.dismiss();
                                            }
                                        });
                                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog,
                                                         int keyCode, KeyEvent event) {
                                        // Consumes only the first down event of the back key.
                                        // Other keys and repeated events go to the dialog's own
                                        // handling.
                                        if (keyCode == KeyEvent.KEYCODE_BACK
                                                && event.getRepeatCount() == 0) {
                                            return true;
                                        } else {
                                            return false;
                                        }
                                    }

                                });
                                builder.create().show();
                            } else {
                                DialogUtil
                                        .getInstance()
                                        .showDialog(
                                                MBBMainActV2.this,
                                                "发现更新版本，是否更新",
                                                appBean.getReleaseNote(),
                                                "更新",
                                                new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        Intent intent = new Intent(
                                                                MBBMainActV2.this,
                                                                MBBUpdateAPKService.class);
                                                        intent.putExtra("url",
                                                                appBean.getDownloadURL());
                                                        intent.putExtra(
                                                                "versionMsg",
                                                                String.valueOf(SystemConstant.getClientVerName()));
                                                        startService(intent);
                                                        dialog.dismiss();
                                                    }
                                                },
                                                "取消",
                                                new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                            }
                        }
                    }

                    @Override
                    public void onNoUpdateAvailable() {
                    }
                });
    }

    /**
     * Does nothing if i is already current; because currentTabIndex starts at -1, the first
     * selectTab(0) always proceeds. It marks only tab i as selected and, in one transaction, hides
     * every fragment and shows fragments[i]. For example, selectTab(1) selects mOrderImg and shows
     * frg_order. i must be 0 or 1.
     */
    private void selectTab(int i) {
        if (currentTabIndex != i) {
            currentTabIndex = i;
            switch (i) {
                default:
                    for (MIconBadgeView tab : tabs) {
                        tab.setSelected(false);
                    }
                    tabs[i].setSelected(true);
                    FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                    for (Fragment fragment : this.fragments) {
                        trx.hide(fragment);
                    }
                    // Commits even after state has been saved, accepting that this switch can be
                    // lost if the activity is restored.
                    trx.show(this.fragments[i]).commitAllowingStateLoss();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        // Refreshes the badge so a cart count changed elsewhere shows when the user returns.
        updateCartBadge();
        // Page timing is started here and ended in onPause, keyed by the class name.
        MobclickAgent.onPageStart(getClass().getName());
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(getClass().getName());
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On tab 0, back steps the web view back while it is not on its first page. Otherwise one
        // press shows a toast, and a second press within 2000 ms finishes and exits the process.
        // For example, presses at t and t+1500 exit, while at t+2500 the toast only shows again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Assumes the fragment found at frg_index is an MBBWebViewFrg.
            MBBWebViewFrg webViewFragment = this.fragments == null ? null : (MBBWebViewFrg) this.fragments[0];
            //非主页面返回
            if (currentTabIndex == 0 && !webViewFragment.isFirstView()) {
                webViewFragment.goBack();
            } else {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出商城",
                            Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                    System.exit(0);
                }
            }
            // The back key is always consumed here, so the default back behaviour never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Removes every callback posted with this token on the shared handler: the startup
        // runnable, the logo fade and the plaque-ad check.
        handler.removeCallbacksAndMessages(this);
        // Clears the static reference only if it still points to this activity, so a newer
        // instance stays reachable.
        if (instance == this) {
            instance = null;
        }
        // Pairs with the register call in checkVersion.
        PgyUpdateManager.unregister();
        super.onDestroy();
    }

}
