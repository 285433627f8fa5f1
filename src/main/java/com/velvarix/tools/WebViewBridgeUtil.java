/*
 * Decides whether a URL about to open in a web view is handed to a native handler. The
 * webview_config.xml asset is parsed once and kept. Each call rebuilds the bridge list from it,
 * finds the first bridge whose URL rules match, and loads that bridge's class by name, keeping one
 * instance per class. The handler's public invoke(String, WebViewBridgeConfig, Activity) then
 * decides the result. No match, or any failure along the way, returns true, which the code's own
 * comment ties to opening the page directly.
 */
package com.velvarix.tools;

import android.app.Activity;

import com.velvarix.webbridge.WebViewBridgeConfig;
import com.garnoren.common.log.MBBLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.Element;

public class WebViewBridgeUtil {
    private static final String TAG = "WebViewBridgeUtil";

    private static final String CONFIG_FILE_NAME = "webview_config.xml";
    private static final String WEBVIEW_BRIDGE_INVOKE_METHOD_NAME = "invoke";

    /**
     * Handler instances keyed by class name; each is created on first use and kept for the life of
     * the process.
     */
    private static Map<String, Object> bridgeList = new HashMap<String, Object>();
    private static Document webviewConfigDoc = null;

    public static boolean invokeViewBridge(String loadUrl, Activity activity) {
        MBBLog.i("", "to url=" + String.valueOf(loadUrl));
        try {
            //read xml content
            if (webviewConfigDoc == null) {
                // Read once through the application context; if the read fails, the field stays
                // null, the catch below returns true and the next call tries again.
                webviewConfigDoc = AssertFileUtils.readXml(activity.getApplicationContext(), CONFIG_FILE_NAME);
                MBBLog.i("", "read webviewconfig xml=" + webviewConfigDoc.asXML());
            }
            //populate configs
            List<WebViewBridgeConfig> configs = buildWebViewBridgetConfigs(webviewConfigDoc);
            MBBLog.i("", "configs=" + configs);
            //lookup first web bridge matched
            WebViewBridgeConfig bridgeConfig = null;
            for (WebViewBridgeConfig config : configs) {
                for (String configUrl : config.urls) {
                    // Each URL's test either sets or clears bridgeConfig, and the breaks below
                    // stop at the first match, so bridges and their URLs are tried in document
                    // order.
                    if ("equals".equals(config.matchType)) {
                        if (configUrl.equals(loadUrl)) {
                            bridgeConfig = config;
                        } else {
                            bridgeConfig = null;
                        }
                    } else if ("reg".equals(config.matchType)) {
                        // A regex entry is tried only when its pattern text contains
                        // product-detail, and Pattern.matches must cover the whole URL, so
                        // .*product-detail/[0-9]+ matches a URL ending in product-detail/42.
                        if (configUrl.contains("product-detail")) {
                            //单独处理产品页面
                            if (Pattern.matches(configUrl, loadUrl)) {
                                bridgeConfig = config;
                            } else {
                                bridgeConfig = null;
                            }
                        }
                    } else if ("contains".equals(config.matchType)) {
                        if (loadUrl.contains(configUrl)) {
                            bridgeConfig = config;
                        } else {
                            bridgeConfig = null;
                        }
                    }
                    // A match type other than equals, reg or contains leaves bridgeConfig null, so
                    // such a bridge never matches.
                    if (bridgeConfig != null) {
                        break;
                    }
                }
                if (bridgeConfig != null) {
                    break;
                }
            }
            //invoke webview bridge
            if (bridgeConfig != null) {
                return invoceWebviewBridge(loadUrl, bridgeConfig, activity);
            }
            //不匹配任何bridge，直接打开该页面
            MBBLog.i("", "not match webview bridge");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }


    private static List<WebViewBridgeConfig> buildWebViewBridgetConfigs(Document webviewConfigDoc) {
        // Expects each bridge element to hold name, match_type, urls/url and class children; a
        // bridge without urls throws, and invokeViewBridge catches that and returns true.
        List<Element> bridgetElems = webviewConfigDoc.getRootElement().elements("bridge");
        List<WebViewBridgeConfig> list = new ArrayList<WebViewBridgeConfig>();

        for (Element ele : bridgetElems) {
            WebViewBridgeConfig bridgeConfig = new WebViewBridgeConfig();
            bridgeConfig.name = ele.elementText("name");
            bridgeConfig.matchType = ele.elementText("match_type");
            bridgeConfig.urls = new ArrayList<String>();
            List<Element> urlElems = ele.element("urls").elements("url");
            for (Element urlEle : urlElems) {
                bridgeConfig.urls.add(urlEle.getText());
            }
            bridgeConfig.classs = ele.elementText("class");

            list.add(bridgeConfig);
        }
        return list;
    }


    private static boolean invoceWebviewBridge(String url, WebViewBridgeConfig bridgeConfig, Activity activity) {
        MBBLog.i("", String.format(
                "invoceWebviewBridge,bridgeConfig=%s", bridgeConfig));
        String invokeClassName = bridgeConfig.classs;
        // The class is instantiated through its public no-argument constructor only on first use;
        // if that fails, nothing is cached, true is returned and the next call tries again.
        if (bridgeList.get(invokeClassName) == null) {
            try {
                Class<?> clz = Class.forName(invokeClassName);
                Object o = clz.newInstance();
                bridgeList.put(invokeClassName, o);
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        boolean bool = true;
        try {
            Object o = bridgeList.get(invokeClassName);

            if (o == null)
                throw new RuntimeException("invokeClassName not exist");

            // getMethod finds only a public method with exactly these parameter types; a missing
            // method, an error thrown by the handler or a null result all end in the catch and
            // leave bool at true.
            Method m = o.getClass().getMethod(WEBVIEW_BRIDGE_INVOKE_METHOD_NAME, String.class, WebViewBridgeConfig.class, Activity.class);
            if (m == null)
                throw new RuntimeException("method invoke not exist");

            bool = (Boolean) m.invoke(o, url, bridgeConfig, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bool;
    }
}
