/*
 * Builds a new header map on each call from the login info in key=value& form, the CPS ids read
 * from manifest meta-data, fixed platform and nav values, and the supported pay methods constant;
 * only the key names are logged.
 */
package com.velvarix.tools;

import com.garnoren.common.log.MBBLog;

import java.util.HashMap;
import java.util.Map;

public class WebViewUtil {
    private static WebViewUtil instance;

    private WebViewUtil() {
    }

    /**
     * Creates the single shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static WebViewUtil getInstance() {
        if (instance == null) {
            instance = new WebViewUtil();
        }
        return instance;
    }

    public Map<String, String> getWebViewHeader() {
        Map<String, String> header = new HashMap<String, String>();
        header.put("APP_LOGIN", UserInfoUtil.getInstance().getUserLoginInfo());
        header.put("APP_PLATFORM", "android");
        header.put("APP_CPS_UID", SystemConstant.getCpsUid());
        header.put("APP_CPS_CID", SystemConstant.getCpsCid());
        header.put("APP_PAY_METHODS", Constant.APP_SUPPORTED_PAY_METHODS);
        header.put("nav", "app");
        MBBLog.d("WebViewUtil","webview header keys = "+header.keySet());
        return header;
    }
}
