/*
 * Sends screen lifecycle and tracking events to several analytics SDKs: Umeng's MobclickAgent,
 * Baidu's mobstat and Tencent's StatService, plus the Evnolia logger for product pages and
 * BfdAgent for item visits. init starts the Evnolia logger and then sets the Tencent options
 * before starting its service. Screens call the resume and pause methods in pairs from their own
 * lifecycle callbacks, and each pair labels a page the same way on both calls so the SDKs can
 * match page start to page end. The FragmentActivity pair records session time without page labels
 * and leaves page views to the fragment pair.
 */
package com.velvarix.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.baifendian.mobile.BfdAgent;
import com.velvarix.entity.MBBItemDetailBean;
import com.velvarix.storage.cache.MBBUserDataCache;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.util.MD5Utils;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evnolia.mobile.EvnoliaEventLogger;
import com.britenix.android.velvarix.AppContext;

import java.util.HashMap;
import java.util.Map;

public class StatisticsUtil {
    private static final String TAG = "StatisticsUtil";

    /**
     * Evnolia failures are caught so the Tencent statistics setup below still runs.
     */
    public static void init() {
        try {
            //初始化Vizury
            EvnoliaEventLogger.initializeEventLogger(AppContext.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //腾讯移动分析相关配置
        StatConfig.setDebugEnable(false);
        // These options are set before startStatService below, so the service starts with SDK
        // debug output off, uncaught exceptions captured automatically and reports sent only over
        // Wi-Fi; the app key comes from manifest meta-data through SystemConstant.
        StatConfig.setAutoExceptionCaught(true);
        StatConfig.setStatSendStrategy(StatReportStrategy.ONLY_WIFI);

        //腾讯移动分析
        StatService.startStatService(AppContext.getInstance(), SystemConstant.getMtaAPPKEY(), "1.6.2");
    }

    /**
     * Starts session timing in all three SDKs with no Umeng page label; onFragmentActivityPause
     * must be called on the matching pause to end it.
     */
    public static void onFragmentActivityResume(Activity activity) {
        MobclickAgent.onResume(activity);
        com.baidu.mobstat.StatService.onResume(activity);
        StatService.onResume(activity);
    }

    public static void onFragmentActivityPause(Activity activity) {
        MobclickAgent.onPause(activity);
        com.baidu.mobstat.StatService.onPause(activity);
        StatService.onPause(activity);
    }

    /**
     * Labels the page with the class's canonical name, the same value onActivityPause passes to
     * onPageEnd, and then starts session timing in all three SDKs.
     */
    public static void onActivityResume(Activity activity) {
        MobclickAgent.onPageStart(activity.getClass().getCanonicalName());        //统计页面
        MobclickAgent.onResume(activity);                                        //统计时长
        com.baidu.mobstat.StatService.onResume(activity);
        StatService.onResume(activity);
    }

    public static void onActivityPause(Activity activity) {
        MobclickAgent.onPageEnd(activity.getClass().getCanonicalName());
        MobclickAgent.onPause(activity);
        com.baidu.mobstat.StatService.onPause(activity);
        StatService.onPause(activity);
    }

    /**
     * Tencent page tracking is tied to the host activity from getActivity, while Baidu receives
     * the fragment itself and Umeng its class name; onFragmentPause ends the page with the same
     * values.
     */
    public static void onFragmentResume(Fragment fragment) {
        MobclickAgent.onPageStart(fragment.getClass().getCanonicalName());        //统计页面
        com.baidu.mobstat.StatService.onResume(fragment);
        StatService.trackBeginPage(fragment.getActivity(), fragment.getClass().getCanonicalName());
    }

    public static void onFragmentPause(Fragment fragment) {
        MobclickAgent.onPageEnd(fragment.getClass().getCanonicalName());
        com.baidu.mobstat.StatService.onPause(fragment);
        StatService.trackEndPage(fragment.getActivity(), fragment.getClass().getCanonicalName());
    }

    /**
     * Custom events go to Umeng only, not to Baidu or Tencent.
     */
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * Builds and sends the product-page event on a new background thread, so the caller returns at
     * once without waiting for the logger.
     */
    public static void runEvnoliaProductPageCode(final MBBItemDetailBean itemDetail) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives this worker thread a Looper; the Handler created below binds to it and
                // would throw without it.
                Looper.prepare();

                HashMap<String, String> evnoliaEventLogHashMap = new HashMap<String, String>();
                // param, level and section have fixed values here; the catid, subcat and misc keys
                // below are always sent empty.
                evnoliaEventLogHashMap.put("param", "e300");
                evnoliaEventLogHashMap.put("level", "1");
                evnoliaEventLogHashMap.put("section", "1");

                // The hashed user id and email are added only for a logged-in user; otherwise the
                // crmid and emid keys are left out of the event.
                if (AppContext.getInstance().isLogin()) {
                    evnoliaEventLogHashMap.put("crmid", MD5Utils.md5(SharedPreferencesUtil.getInstance().getUserSP().getString("userId", "")));
                    evnoliaEventLogHashMap.put("emid", MD5Utils.md5(SharedPreferencesUtil.getInstance().getUserSP().getString("email", "")));
                }
                evnoliaEventLogHashMap.put("catid", "");
                evnoliaEventLogHashMap.put("subcat1id", "");
                evnoliaEventLogHashMap.put("subcat2id", "");
                evnoliaEventLogHashMap.put("pid", itemDetail.getItemId());
                evnoliaEventLogHashMap.put("pname", itemDetail.getItemName());
                // Uses the first image; an item with an empty image list sends an empty value.
                evnoliaEventLogHashMap.put("image", itemDetail.getImgUrlList().isEmpty() ? "" : itemDetail.getImgUrlList().get(0).getImgUrl());
                evnoliaEventLogHashMap.put("old", String.valueOf(itemDetail.getMbbPrice()));
                // intValue drops any fraction of the show price, so a show price of 199.9 is sent
                // as "199", while the old price keeps the full form String.valueOf gives it.
                evnoliaEventLogHashMap.put("new", String.valueOf(itemDetail.getShowPrice().intValue()));
                evnoliaEventLogHashMap.put("currency", "RMB");
                evnoliaEventLogHashMap.put("misc", "");
                evnoliaEventLogHashMap.put("misc1", "");
                evnoliaEventLogHashMap.put("misc2", "");

                EvnoliaEventLogger.logEvent(evnoliaEventLogHashMap);
                // The quit is posted to this thread's own queue after logEvent has run, so
                // messages already queued on this Looper are handled first; then loop returns and
                // the thread ends.
                final Looper looper = Looper.myLooper();
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        looper.quit();
                    }
                });
                // Blocks here and handles this thread's messages until the posted quit runs.
                Looper.loop();
            }
        }).start();
    }

    /**
     * A logged-in visit also passes the cached user id as uid, and an anonymous visit sends only
     * the item id; the debug log line shows which call was made.
     */
    public static void onVisit(String itemId) {
        if (AppContext.getInstance().isLogin()) {
            Map<String, String> params = new HashMap<String, String>();
            String userId = String.valueOf(MBBUserDataCache.getInstance().getUserBean().getUserId());
            params.put("uid", userId);
            BfdAgent.onVisit(AppContext.getInstance(), itemId, params);
            MBBLog.d(TAG, "BfdAgent.onVisit(context, itemId, params) called. [%s,%s]", itemId, params);
        } else {
            BfdAgent.onVisit(AppContext.getInstance(), itemId);
            MBBLog.d(TAG, "BfdAgent.onVisit(context, itemId) called. [%s]", itemId);
        }
    }

    /**
     * 点击事件常量
     */
    public static class EventId {
        public static String INDEX_AUTO_SCROLL_GALLERY = "index_sj";
        /**
         * Array slots are zero-based, so the first fixed entrance reports "index_rk1" from
         * INDEX_FIXED_ENTER[0], and an index past the last of the nine entries throws.
         */
        public static String[] INDEX_FIXED_ENTER = {"index_rk1", "index_rk2", "index_rk3", "index_rk4", "index_rk5", "index_rk6", "index_rk7", "index_rk8", "index_rk9"};
        public static String[] INDEX_THEME_PAVILLON = {"index_theme1", "index_theme2", "index_theme3", "index_theme4", "index_theme5", "index_theme6"};
        public static String INDEX_MOBILE_ACTIVITY_1 = "index_new";
        public static String INDEX_MOBILE_ACTIVITY_1_LAST = "index_new_last";
        public static String INDEX_MOBILE_ACTIVITY_1_BEFORE_LAST = "index_new_before_last";
        public static String INDEX_MOBILE_ACTIVITY_2 = "index_djdzm";
        public static String INDEX_MOBILE_ACTIVITY_3 = "index_tg";
        public static String[] INDEX_DYNAMIC_ACTIVITY = {"index_gg1", "index_gg2"};
        public static String[] INDEX_SEGMENT_CONTROLL = {"index_rm1", "index_rm2", "index_rm3", "index_rm4", "index_rm5", "index_rm6"};
        public static String[] INDEX_BRAND = {"brand_1", "brand_2", "brand_3", "brand_4", "brand_5", "brand_6"};
    }
}
