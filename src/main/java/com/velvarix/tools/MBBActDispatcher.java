/*
 * Static launchers that open app screens by preparing an Intent and starting it. Methods taking an
 * Activity and an Intent set the target class on the caller's intent and start it from that
 * activity. When the activity is null, they start it instead from the AppContext singleton with
 * FLAG_ACTIVITY_NEW_TASK. Methods taking a Context add that flag only when the context is not an
 * Activity, and methods with no caller always start from AppContext with the flag. Starting from a
 * non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is why every such path sets it. Because
 * setFlags is used, any flags the caller put on a passed intent are replaced.
 */
package com.velvarix.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velvarix.activity.MBBActivityAct;
import com.velvarix.activity.MBBActivityAct1;
import com.velvarix.activity.MBBAddressManagementAct;
import com.velvarix.activity.MBBChooseAct;
import com.velvarix.activity.MBBItemDetailAct;
import com.velvarix.activity.MBBItemDetailMoreAct;
import com.velvarix.activity.MBBMsgBoxAct;
import com.velvarix.activity.MBBQRScanAct;
import com.velvarix.activity.MBBScanNotSupportAct;
import com.velvarix.activity.member.MBBBindPhoneAct;
import com.velvarix.activity.member.MBBTihuoquanListAct;
import com.velvarix.activity.member.UserLoginActivity;
import com.velvarix.activity.navigation.MBBShopCartAct;
import com.velvarix.activity.product.OnlineConsultActivity;
import com.velvarix.ershou.activity.ESItemDetailAct;
import com.velvarix.ershou.activity.ESOrderDetailAct;
import com.velvarix.wm.activity.WMGuideAct;
import com.velvarix.wm.activity.WMIndexAct;
import com.velvarix.wm.activity.WMMissionCenterAct;
import com.velvarix.wm.activity.WMMyEarningsAct;
import com.velvarix.wm.activity.WMNoticeListAct;
import com.velvarix.wm.activity.WMOrderListAct;
import com.velvarix.wm.activity.WMShareActivityAct;
import com.velvarix.wm.activity.WMShareItemsAct;
import com.velvarix.wm.activity.WMShareMakeMoneyAct;
import com.velvarix.wm.activity.WMShopTempListAct;
import com.velvarix.wm.activity.WMWithdrawAct;
import com.britenix.android.velvarix.AppContext;

public class MBBActDispatcher {
    /**
     * Fails fast with a message, before setClass or startActivity is called on a null intent.
     */
    private static void checkIntent(Intent intent) {
        if (intent == null) {
            throw new NullPointerException("intent can not be null");
        }
    }

    /**
     * Shared form of the Activity-plus-Intent pattern. On the null-activity path, setFlags
     * overwrites every flag already on the intent, so a caller's FLAG_ACTIVITY_CLEAR_TOP, for
     * example, would be lost.
     */
    private static void startActivity(Activity fromActivity, Class toActivityCalss, Intent intent) {
        checkIntent(intent);
        if (fromActivity != null) {
            intent.setClass(fromActivity, toActivityCalss);
            fromActivity.startActivity(intent);
        } else {
            intent.setClass(AppContext.getInstance(), toActivityCalss);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getInstance().startActivity(intent);
        }
    }

    /**
     * Keeps the caller's extras and only sets the class. There is no checkIntent here, so a null
     * intent fails inside setClass. A Service or the application context gets
     * FLAG_ACTIVITY_NEW_TASK, which replaces the intent's existing flags.
     */
    public static void goMBBItemDetailAct(Context context, Intent intent) {
        intent.setClass(context, MBBItemDetailAct.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same logic as startActivity, written inline, targeting MBBItemDetailMoreAct.
     */
    public static void goMBBItemDetailMoreAct(Activity activity, Intent intent) {
        checkIntent(intent);
        if (activity != null) {
            intent.setClass(activity, MBBItemDetailMoreAct.class);
            activity.startActivity(intent);
        } else {
            intent.setClass(AppContext.getInstance(), MBBItemDetailMoreAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getInstance().startActivity(intent);
        }
    }

    /**
     * Same inline pattern, targeting OnlineConsultActivity.
     */
    public static void goOnlineServiceAct(Activity activity, Intent intent) {
        checkIntent(intent);
        if (activity != null) {
            intent.setClass(activity, OnlineConsultActivity.class);
            activity.startActivity(intent);
        } else {
            intent.setClass(AppContext.getInstance(), OnlineConsultActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getInstance().startActivity(intent);
        }
    }

    /**
     * Builds a fresh intent carrying url and title under the keys "url" and "title", so any extras
     * must go through these two parameters.
     */
    public static void goMBBActivityAct(Context context, String url, String title) {
        Intent intent = new Intent(context, MBBActivityAct.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Identical to goMBBActivityAct, with the same extra keys, but targets MBBActivityAct1.
     */
    public static void goMBBActivityAct1(Context context, String url, String title) {
        Intent intent = new Intent(context, MBBActivityAct1.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same inline pattern, targeting MBBShopCartAct.
     */
    public static void goMBBShopCartAct(Activity activity, Intent intent) {
        checkIntent(intent);
        if (activity != null) {
            intent.setClass(activity, MBBShopCartAct.class);
            activity.startActivity(intent);
        } else {
            intent.setClass(AppContext.getInstance(), MBBShopCartAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getInstance().startActivity(intent);
        }
    }

    /**
     * Has no caller context, so it always starts from AppContext and needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void goMBBLoginAct() {
        Intent intent = new Intent(AppContext.getInstance(), UserLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getInstance().startActivity(intent);
    }

    /**
     * Same application-context launch as goMBBLoginAct, targeting MBBQRScanAct.
     */
    public static void goMBBQrScanAct() {
        Intent intent = new Intent(AppContext.getInstance(), MBBQRScanAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getInstance().startActivity(intent);
    }

    /**
     * activity must be non-null, since it is both the intent's context and the starter. No flags
     * are set.
     */
    public static void goMBBScanNotSupportAct(Activity activity) {
        Intent intent = new Intent(activity, MBBScanNotSupportAct.class);
        activity.startActivity(intent);
    }

    /**
     * Same as goMBBScanNotSupportAct; a non-null activity is required.
     */
    public static void goMBBTihuoquanListAct(Activity activity) {
        Intent intent = new Intent(activity, MBBTihuoquanListAct.class);
        activity.startActivity(intent);
    }

    /**
     * Application-context launch with FLAG_ACTIVITY_NEW_TASK, without extras.
     */
    public static void goMBBChooseAct() {
        Intent intent = new Intent(AppContext.getInstance(), MBBChooseAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getInstance().startActivity(intent);
    }

    /**
     * Application-context launch with FLAG_ACTIVITY_NEW_TASK, without extras.
     */
    public static void goMBBMsgBoxAct() {
        Intent intent = new Intent(AppContext.getInstance(), MBBMsgBoxAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getInstance().startActivity(intent);
    }

    /**
     * Passes infoMsg under the key "infoMsg" and always launches from AppContext in a new task.
     */
    public static void goMBBBindPhoneAct(String infoMsg) {
        Intent intent = new Intent(AppContext.getInstance(), MBBBindPhoneAct.class);
        intent.putExtra("infoMsg", infoMsg);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getInstance().startActivity(intent);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only for a non-Activity context; no extras.
     */
    public static void goMBBAddressManagementAct(Context context) {
        Intent intent = new Intent(context, MBBAddressManagementAct.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * orderType travels under the extra key "role", not "orderType", and orderId under "orderId".
     */
    public static void goESOrderDetailAct(Context context, String orderId, String orderType) {
        Intent intent = new Intent(context, ESOrderDetailAct.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("role", orderType);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Passes itemId under "itemId"; the flag rule is the same as in the other Context-taking
     * methods.
     */
    public static void goESItemDetailAct(Context context, String itemId) {
        Intent intent = new Intent(context, ESItemDetailAct.class);
        intent.putExtra("itemId", itemId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same inline Activity-plus-Intent pattern, targeting WMGuideAct.
     */
    public static void goWMGuideAct(Activity activity, Intent intent) {
        checkIntent(intent);
        if (activity != null) {
            intent.setClass(activity, WMGuideAct.class);
            activity.startActivity(intent);
        } else {
            intent.setClass(AppContext.getInstance(), WMGuideAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getInstance().startActivity(intent);
        }
    }

    /**
     * Same inline pattern, targeting WMIndexAct.
     */
    public static void goWMIndexAct(Activity activity, Intent intent) {
        checkIntent(intent);
        if (activity != null) {
            intent.setClass(activity, WMIndexAct.class);
            activity.startActivity(intent);
        } else {
            intent.setClass(AppContext.getInstance(), WMIndexAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getInstance().startActivity(intent);
        }
    }

    /**
     * Same inline pattern, targeting WMMyEarningsAct.
     */
    public static void goWMMyEarningsAct(Activity activity, Intent intent) {
        checkIntent(intent);
        if (activity != null) {
            intent.setClass(activity, WMMyEarningsAct.class);
            activity.startActivity(intent);
        } else {
            intent.setClass(AppContext.getInstance(), WMMyEarningsAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getInstance().startActivity(intent);
        }
    }

    /**
     * Same inline pattern, targeting WMWithdrawAct.
     */
    public static void goWMWithdrawAct(Activity activity, Intent intent) {
        checkIntent(intent);
        if (activity != null) {
            intent.setClass(activity, WMWithdrawAct.class);
            activity.startActivity(intent);
        } else {
            intent.setClass(AppContext.getInstance(), WMWithdrawAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getInstance().startActivity(intent);
        }
    }

    /**
     * Uses an empty intent, so the screen opens without extras; checkIntent always passes here.
     */
    public static void goWMShareMakeMoneyAct(Activity activity) {
        Intent intent = new Intent();
        startActivity(activity, WMShareMakeMoneyAct.class, intent);
    }

    /**
     * Same inline pattern, targeting WMShareItemsAct, with the caller's extras kept.
     */
    public static void goWMShareItemsAct(Activity activity, Intent intent) {
        checkIntent(intent);
        if (activity != null) {
            intent.setClass(activity, WMShareItemsAct.class);
            activity.startActivity(intent);
        } else {
            intent.setClass(AppContext.getInstance(), WMShareItemsAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getInstance().startActivity(intent);
        }
    }

    /**
     * Delegates to startActivity with a fresh empty intent, so no extras are passed; a null
     * activity falls back to AppContext.
     */
    public static void goWMShareActivityAt(Activity activity) {
        startActivity(activity, WMShareActivityAct.class, new Intent());
    }

    /**
     * Same inline pattern, targeting WMMissionCenterAct.
     */
    public static void goWMMissionCenterAct(Activity activity, Intent intent) {
        checkIntent(intent);
        if (activity != null) {
            intent.setClass(activity, WMMissionCenterAct.class);
            activity.startActivity(intent);
        } else {
            intent.setClass(AppContext.getInstance(), WMMissionCenterAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getInstance().startActivity(intent);
        }
    }

    /**
     * Same inline pattern, targeting WMOrderListAct.
     */
    public static void goWMOrderListAct(Activity activity, Intent intent) {
        checkIntent(intent);
        if (activity != null) {
            intent.setClass(activity, WMOrderListAct.class);
            activity.startActivity(intent);
        } else {
            intent.setClass(AppContext.getInstance(), WMOrderListAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getInstance().startActivity(intent);
        }
    }

    /**
     * Same inline pattern, targeting WMNoticeListAct.
     */
    public static void goWMNoticeListAct(Activity activity, Intent intent) {
        checkIntent(intent);
        if (activity != null) {
            intent.setClass(activity, WMNoticeListAct.class);
            activity.startActivity(intent);
        } else {
            intent.setClass(AppContext.getInstance(), WMNoticeListAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getInstance().startActivity(intent);
        }
    }

    /**
     * Context-based launch without extras; FLAG_ACTIVITY_NEW_TASK is added only when context is
     * not an Activity.
     */
    public static void goWMShopTempListAct(Context context) {
        Intent intent = new Intent(context, WMShopTempListAct.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
