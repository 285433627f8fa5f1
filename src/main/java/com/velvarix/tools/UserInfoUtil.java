/*
 * Keeps the signed-in user's state in the preference groups that SharedPreferencesUtil supplies:
 * user fields, privileges and an HTTP header session id. It also keeps a favourite-SKU list in the
 * user group as one comma-separated string. saveUserSession writes all three groups and copies the
 * session id into Constant, and clearUserSession empties them again. getUserLoginInfo turns the
 * login JSON into key=value& text, reading the cached UserBean first and the stored copy second.
 * Because the favourites live in the user group, every call that clears that group also removes
 * them.
 */
package com.velvarix.tools;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.velvarix.entity.UserBean;
import com.velvarix.entity.UserInfoCountBean;
import com.velvarix.storage.cache.MBBUserDataCache;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.string.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class UserInfoUtil {
    private static UserInfoUtil instance;

    private UserInfoUtil() {
    }

    /**
     * Creates the single shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static UserInfoUtil getInstance() {
        if (instance == null) {
            instance = new UserInfoUtil();
        }
        return instance;
    }

    /**
     * 获取收藏的skus列表
     * @return
     */
    public List<String> getLocationSkuFavs() {
        List<String> favSkus = new ArrayList<String>();
        // An absent key gives an empty list; the split and the empty check drop blank pieces, so
        // "a,,b" gives [a, b].
        String userFavSkus = SharedPreferencesUtil.getInstance().getUserSP().getString("userFavSkus", null);
        if (userFavSkus != null) {
            for (String sku : userFavSkus.split(",")) {
                if (!StringUtils.isEmpty(sku)) favSkus.add(sku);
            }
            return favSkus;
        }
        return favSkus;
    }

    public void addLocationSkuFav(String sku) {
        List<String> favSkus = getLocationSkuFavs();
        // A duplicate SKU is skipped with no write; otherwise the whole list is written back as
        // one string.
        if (!favSkus.contains(sku)) {
            favSkus.add(sku);
            SharedPreferencesUtil.getInstance().getUserSP().edit().putString("userFavSkus", StringUtil.listToString(favSkus, ",")).commit();
        }
    }

    public void delLocationSkuFav(String sku){
        List<String> favSkus = getLocationSkuFavs();
        // Removes the first equal entry and writes the string back even when the SKU was not in
        // the list.
        favSkus.remove(sku);
        SharedPreferencesUtil.getInstance().getUserSP().edit().putString("userFavSkus", StringUtil.listToString(favSkus, ",")).commit();
    }

    public boolean checkLocationSkuFav(String sku) {
        List<String> favSkus = getLocationSkuFavs();
        return favSkus.contains(sku);
    }

    /**
     * 保存用户会话信息
     * @param userBean
     */
    public void saveUserSession(UserBean userBean) {
        if (userBean != null) {
            // The in-memory session id is set here as well as stored in preferences below, so both
            // hold the same value after this call.
            Constant.SESSION_IDVALUE = userBean.getSessionId();
            MBBLog.d("saveUserSession", "saving user session");
            // All user fields go through one editor and one commit; the id is stored under both
            // userId and user_id, and APP_LOGIN keeps the raw JSON that getUserLoginInfo falls
            // back to.
            SharedPreferencesUtil.getInstance().getUserSP().edit()
                    .putString("userId", String.valueOf(userBean.getUserId()))
                    .putString("user_id", String.valueOf(userBean.getUserId()))
                    .putString("email", userBean.getUsername())
                    .putString("nickName", userBean.getNickName())
                    .putString("mobile", userBean.getMobile())
                    .putString("points", String.valueOf(userBean.getPoints()))
                    .putString("levelId", String.valueOf(userBean.getLevelId()))
                    .putString("userGrade", userBean.getUserGrade())
                    .putString("userGradeImg", userBean.getUserGradeImg())
                    .putString("session_id", userBean.getSessionId())
                    .putString("mpea_count", String.valueOf(userBean.getMpea()))
                    .putString("headImageUrl", userBean.getHeadImageUrl())
                    .putString("APP_LOGIN", userBean.getJson())
                    .commit();

            if (userBean.getPrivileges() != null && userBean.getPrivileges().size() > 0) {
                // The count is stored first, then each privilege under keys ending in its index,
                // so the second privilege is stored as privilege_id_1, privilege_name_1 and so on;
                // each index commits on its own.
                SharedPreferencesUtil.getInstance().getPrivilegeSP().edit().putInt("privilege_size", userBean.getPrivileges().size()).commit();
                for (int i = 0; i < userBean.getPrivileges().size(); i++) {
                    SharedPreferencesUtil.getInstance().getPrivilegeSP().edit()
                            .putInt("privilege_id_" + i, userBean.getPrivileges().get(i).getId())
                            .putString("privilege_name_" + i, userBean.getPrivileges().get(i).getName())
                            .putString("privilege_alias_" + i, userBean.getPrivileges().get(i).getAlias())
                            .putString("privilege_remark_" + i, userBean.getPrivileges().get(i).getRemark())
                            .putString("privilege_icon_" + i, userBean.getPrivileges().get(i).getIcon())
                            .commit();
                }
            }
            //保存user session信息到http header中
            SharedPreferencesUtil.getInstance().getHttpHeadSP().edit().putString(Constant.USER_SESSION_ID, userBean.getUserSessionId()).commit();
            // Runs only after the header preference has been committed, so the new session id is
            // already stored when the refresh starts.
            MapiUtil.getInstance().refreshHeader();
        }
    }

    public void clearUserSession() {
        // Resets the in-memory session id and then empties all three preference groups, the
        // favourites included.
        Constant.SESSION_IDVALUE = "";
        SharedPreferencesUtil.getInstance().getUserSP().edit().clear().commit();
        SharedPreferencesUtil.getInstance().getPrivilegeSP().edit().clear().commit();
        SharedPreferencesUtil.getInstance().getHttpHeadSP().edit().clear().commit();
    }

    public void saveUserInfoCount(UserInfoCountBean userInfoCount) {
        // One editor commits all seven counters together.
        SharedPreferences.Editor edit = SharedPreferencesUtil.getInstance().getUserSP().edit();
        edit.putInt("couponCount", userInfoCount.getCouponCount());
        edit.putInt("carCount", userInfoCount.getCarCount());
        edit.putInt("favCount", userInfoCount.getFavCount());
        edit.putInt("mpeaCount", userInfoCount.getMpeaCount());
        edit.putInt("waitOrderCount", userInfoCount.getWaitOrderCount());
        edit.putInt("allOrderCount", userInfoCount.getAllOrderCount());
        edit.putInt("addrCount", userInfoCount.getAddrCount());
        edit.commit();
    }

    public void clearUserInfoCount() {
        // Empties every key in the user group, so the session fields and favourites are removed
        // along with the counters.
        SharedPreferencesUtil.getInstance().getUserSP().edit().clear().commit();
    }

    public String getUserLoginInfo() {
        String loginInfo = "";
        // Prefers the JSON held by the cached bean and falls back to the APP_LOGIN copy saved by
        // saveUserSession.
        if (MBBUserDataCache.getInstance().getUserBean() == null) {
            loginInfo = SharedPreferencesUtil.getInstance().getUserSP().getString("APP_LOGIN", "");
        } else {
            loginInfo = MBBUserDataCache.getInstance().getUserBean().getJson();
        }
        StringBuilder sb = new StringBuilder();
        try {
            if (!StringUtils.isEmpty(loginInfo)) {
                JSONObject json = JSONObject.parseObject(loginInfo);
                Set<String> keySet = json.keySet();
                for (String key : keySet) {
                    // Each top-level key becomes key=value&, so {"a":1} gives "a=1&"; the trailing
                    // & is kept and the order follows the key set.
                    sb.append(key).append("=").append(json.getString(key)).append("&");
                }
            }
        } catch (Exception e) {

        }
        MBBLog.i(this, "loginInfo length:" + sb.length());
        // The result is an empty string when there is no login JSON or it fails to parse, because
        // the exception is caught before anything is appended.
        return sb.toString();
    }
}
