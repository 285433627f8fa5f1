package com.velvarix.tools;

/**
 * Request header names and values shared by MapiUtil, WebViewUtil and the user session.
 */
public class Constant {

	/** wifi, 2g, 3g or other; set by ConnectionChangeReceiver. */
	public static String NETWORK_TYPE = "";

	public static String SESSION_IDVALUE = "";

	public static final String PLATFORMVALUE = "android";

	public static final String VERSION_NOVALUE = "1.0";

	public static final String APP_SUPPORTED_PAY_METHODS = "alipay,weixin";

	public static final String ADDRESS = "address";

	public static final String CLIENT_VERSION = "client_version";

	public static final String CPS_CPID = "cps_cpid";

	public static final String CPS_UID = "cps_uid";

	public static final String IOS_APNSTOKEN = "ios_apnstoken";

	public static final String PROMOTION_ID = "promotion_id";

	public static final String PROTOCOL_VERSION = "protocol_version";

	public static final String USER_SESSION_ID = "user_session_id";
}
