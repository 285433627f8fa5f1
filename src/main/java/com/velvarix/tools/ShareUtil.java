package com.velvarix.tools;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.ClipboardManager;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.oauth.SocialConfig;
import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.velvarix.widget.dialog.ShareDialog;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareUtil {
	private static final String TAG = "ShareUtil";
	// 分享类型，首页、详情页、活动页
	public static String TYPE_INDEX = "index";
	/**
	 * Share type values, passed as the type argument, which becomes the type recorded by
	 * NotifyServerCallback.
	 */
	public static String TYPE_ITEM = "detail";
	public static String TYPE_ITEM_LIST = "itemList";
	public static String TYPE_ACTIVITY = "activity";
	public static String TYPE_SH_ITEM = "shItem";
	// 分享内容标题;
	public static String SHARE_CONTENT_ITEM_TITLE = "万万没想到，这个包这么好！";
	public static String SHARE_CONTENT_ITEM_LIST_TITLE = "万万没想到，这几个包这么好！";
	public static String SHARE_CONTENT_INDEX_TITLE = "买包包？麦包包！";

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static ShareUtil instance;
	/** 分享平台 ，包含百度分享支持的平台以及买包包自行添加的分享方式 **/
	public enum SharePlafrom {
		/**
		 * COPY is handled locally by the dialog. The other values map onto Baidu MediaType names.
		 */
		WEIXIN, WEIXIN_TIMELINE, SINAWEIBO, QQWEIBO, QQFRIEND, QZONE, SMS, COPY
	};

	/**
	 * Replaced on every share, so it always belongs to the most recent share request.
	 */
	private BaiduShareCallback baiduShareCallback;
	
	//通用分享的回调
		public IShareListener commonShareCallback = new IShareListener() {
			
			// Default listener for the direct and dialog shares that take no listener of their
			// own. It only shows a toast for each outcome.
			@Override
			public void onSuccess() {
				AppContext.getInstance().showShortToast("分享成功");
			}
			
			@Override
			public void onFail() {
				AppContext.getInstance().showShortToast("分享失败");
			}
			
			@Override
			public void onCancel() {
				AppContext.getInstance().showShortToast("分享取消");
			}
		};

	public static ShareUtil getInstance() {
		if (instance == null)
			instance = new ShareUtil();
		return instance;
	}

	/**
	 * Returns the listener from the most recent share, or null before any share has started.
	 */
	public IBaiduListener getBaiduListener() {
		return baiduShareCallback;
	}

	/**
	 * 解析 mbb://share/ 链接，分享到其中指定的第三方平台
	 * 
	 * @param ct
	 * @param shareUrlWithSchema
	 */
	public void sharePlatform(Activity ct, String shareUrlWithSchema) {
		MBBLog.i(this, "share url=" + shareUrlWithSchema);
		String shareUrl = shareUrlWithSchema;
		// With no query part, sub becomes the length, so the type runs to the end and params below
		// is empty.
		int sub = shareUrl.indexOf("?");
		if (sub < 0) {
			sub = shareUrl.length();
		}
		String shareType = URLDecoder.decode(shareUrl.substring("mbb://share/".length(),
				sub));
		// Math.min keeps the start inside the string when there is no '?'. In that case params is
		// "", which splits into one empty key mapped to "".
		String params = shareUrl.substring(Math.min(sub + 1, shareUrl.length()), shareUrl.length());
		Map<String, String> paramMap = new HashMap<String, String>();
		String[] kv = params.split("&");
		for (String string : kv) {
			// Only the text between the first and second '=' is kept as the value, so a literal
			// '=' in a value must be percent-encoded. A bare key maps to "".
			if (string.split("=").length > 1) {
				paramMap.put(URLDecoder.decode(string.split("=")[0]), URLDecoder.decode(string.split("=")[1]));
			} else {
				paramMap.put(URLDecoder.decode(string), "");
			}
		}
		// Keys missing from the query arrive as null.
		sharePlatform(ct, shareType, paramMap.get("title"),
				paramMap.get("content"), paramMap.get("imageUrl"),
				paramMap.get("linkUrl"));
	}

	/**
	 * 直接分享到指定的第三方平台，无后台通知
	 * 
	 * @param ct
	 * @param plafrom
	 */
	public void sharePlatform(Activity ct, String plafrom, String title,
			String content, String imageUrl, String linkUrl) {
		// A direct share with no type, so no server-notify callback is made, and the outcome is
		// reported through the common toasts.
		socialShare(ct, plafrom, title, content, imageUrl, linkUrl, null, commonShareCallback, 0);
	}

	/**
	 * 弹出分享框，分享成功后按type通知
	 * 
	 * @param ct
	 * @param type
	 */
	public void shareAndNotify(Activity ct, String title, String content,
			String imageUrl, String linkUrl, String type) {
		// A null platform makes socialShare open the dialog. A non-empty type adds the success
		// notification.
		socialShare(ct, null, title, content, imageUrl, linkUrl, type, commonShareCallback, 0);
	}
	
	/**
	 * 弹出分享框，并返回customerShareCallback告知上层调用者。
	 * @param ct
	 * @param title
	 * @param content
	 * @param imageUrl
	 * @param linkUrl
	 * @param type
	 * @param shareCallback
	 */
	public void shareNotifyAndCallback(Activity ct, String title, String content,
			String imageUrl, String linkUrl, String type, IShareListener shareCallback) {
		socialShare(ct, null, title, content, imageUrl, linkUrl, type, shareCallback, 0);
	}
	
	public void shareWithCommission(Activity ct, String title, String content,
			String imageUrl, String linkUrl, String type, IShareListener shareCallback,double commission) {
		// The commission value is only handed to ShareDialog. The other entry points pass 0.
		socialShare(ct, null, title, content, imageUrl, linkUrl, type, shareCallback, commission);
	}

	/**
	 * @param act
	 * @param platform
	 *            如果为null，弹出分享框，否则直接执行对应的分享方式
	 * @param title
	 * @param content
	 * @param imageUrl
	 * @param linkUrl
	 * @param type
	 *            分享类型，如果为null，不执行后台通知逻辑
	 * @param shareCallback 接受分享成功等回调. 传null的话，不回调
	 */
	private void socialShare(Activity act, String platform, String title,
			String content, String imageUrl, String linkUrl, String type, IShareListener shareCallback, double commission) {
		MBBLog.i(TAG, String.format(
				"share platform=%s,title=%s,content=%s,imageUrl=%s,linkUrl=%s,type=%s", platform,
				title, content, imageUrl, linkUrl, type));
		// Done before building the content, so the shared link and the notify callback both carry
		// the _w parameter.
		linkUrl = addCpsToLinkUrl(linkUrl);
		ShareContent shareContent = createShareContent(title, content,
				imageUrl, linkUrl);
		NotifyServerCallback notifyCallback = null;
		// A null or empty type skips the notification entirely.
		if (!StringUtil.isEmpty(type)) {
			notifyCallback = new NotifyServerCallback(type, linkUrl);
		}
		// A non-empty platform shares directly. Otherwise the dialog lets the user choose.
		if (!StringUtil.isEmpty(platform)) {
			shareToPlatform(act, shareContent, platform, notifyCallback, shareCallback);
		} else {
			showShareDialog(act, shareContent, commission, notifyCallback, shareCallback);
		}
	}

	private ShareContent createShareContent(String title, String content,
			String imageUrl, String linkUrl) {
		ShareContent shareContent = new ShareContent();
		shareContent.setTitle(title);
		shareContent.setContent(content);
		shareContent.setLinkUrl(linkUrl);
		// imageUrl may be null, in which case no image is set.
		if (imageUrl != null) {
			// Uri.parse runs on the text as given, with no check that it is a valid image address.
			shareContent.setImageUri(Uri.parse(imageUrl));
		}
		shareContent
				.setNeedLoacation(false);
		return shareContent;
	}

	/**
	 * The platform name is matched case-insensitively against weixin, weixin_timeline, sinaweibo,
	 * qqweibo and sms. Any other name shares nothing, so no callback fires, although
	 * baiduShareCallback is still replaced.
	 */
	private void shareToPlatform(Context ct, ShareContent shareContent,
			String platform, NotifyServerCallback notifyCallback, IShareListener customerShareCallback) {
		baiduShareCallback = new BaiduShareCallback(customerShareCallback);
		baiduShareCallback.setNotifyServerCallback(notifyCallback);
		// The SocialShare instance is looked up with the client id configured for MediaType.BAIDU,
		// whichever platform is the target.
		String FEED_CACHE_CLIENTID = SocialConfig.getInstance(ct).getClientId(
				MediaType.BAIDU);
		if ("weixin".equalsIgnoreCase(platform)) {
			SocialShare.getInstance(ct, FEED_CACHE_CLIENTID).share(
					shareContent, MediaType.WEIXIN.toString(),
					baiduShareCallback, true);
		}
		if ("weixin_timeline".equalsIgnoreCase(platform)) {
			SocialShare.getInstance(ct, FEED_CACHE_CLIENTID).share(
					shareContent, MediaType.WEIXIN_TIMELINE.toString(),
					baiduShareCallback, true);
		}
		if ("sinaweibo".equalsIgnoreCase(platform)) {
			SocialShare.getInstance(ct, FEED_CACHE_CLIENTID).share(
					shareContent, MediaType.SINAWEIBO.toString(),
					baiduShareCallback, true);
		}
		if ("qqweibo".equalsIgnoreCase(platform)) {
			SocialShare.getInstance(ct, FEED_CACHE_CLIENTID).share(
					shareContent, MediaType.QQWEIBO.toString(),
					baiduShareCallback, true);
		}
		if ("sms".equalsIgnoreCase(platform)) {
			SocialShare.getInstance(ct, FEED_CACHE_CLIENTID).share(
					shareContent, MediaType.SMS.toString(), baiduShareCallback,
					true);
		}
	}

	private void showShareDialog(final Activity act,
			final ShareContent shareContent, double commission,
			final NotifyServerCallback notifyCallback,
			final IShareListener customerShareCallback) {
		baiduShareCallback = new BaiduShareCallback(customerShareCallback);
		baiduShareCallback.setNotifyServerCallback(notifyCallback);
		// The listener below runs when the user taps a platform in the dialog. The selected enum
		// value picks the MediaType.
		ShareDialog shareDialog = new ShareDialog(act, commission);
		shareDialog.setOnSharePlatformSelectedListener(new ShareDialog.OnSharePlatformSelectedListener() {

			@Override
			public void onSharePlatformSelected(SharePlafrom platfrom) {
				String ID = SocialConfig.getInstance(act).getClientId(
						MediaType.BAIDU);
				switch (platfrom) {
				case WEIXIN:
					SocialShare.getInstance(act, ID).share(shareContent,
							MediaType.WEIXIN.toString(), baiduShareCallback,
							true);
					break;
				case WEIXIN_TIMELINE:
					SocialShare.getInstance(act, ID).share(shareContent,
							MediaType.WEIXIN_TIMELINE.toString(),
							baiduShareCallback, true);
					break;
				case SINAWEIBO:
					SocialShare.getInstance(act, ID).share(shareContent,
							MediaType.SINAWEIBO.toString(), baiduShareCallback,
							true);
					break;
				case QQWEIBO:
					SocialShare.getInstance(act, ID).share(shareContent,
							MediaType.QQWEIBO.toString(), baiduShareCallback,
							true);
					break;
				case QQFRIEND:
					SocialShare.getInstance(act, ID).share(shareContent,
							MediaType.QQFRIEND.toString(), baiduShareCallback,
							true);
					break;
				case QZONE:
					SocialShare.getInstance(act, ID).share(shareContent,
							MediaType.QZONE.toString(), baiduShareCallback,
							true);
					break;
				case SMS:
					SocialShare.getInstance(act, ID).share(shareContent,
							MediaType.SMS.toString(), baiduShareCallback, true);
					break;
				// Copy puts the link, already carrying _w when logged in, on the clipboard through
				// the legacy text ClipboardManager. It calls no share or notify listener.
				case COPY:
					// 得到剪贴板管理器
					ClipboardManager cmb = (ClipboardManager) act
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(shareContent.getLinkUrl());
					AppContext.getInstance().showShortToast("链接复制成功");
					break;
				}

			}
		});
		shareDialog.show();
	}

	/**
	 * 添加CPS
	 * 
	 * @param shareDialogResourceUri
	 * @return
	 */
	private String addCpsToLinkUrl(String shareDialogResourceUri) {
		// Runs only when a user is logged in and the link is not null. Otherwise the link comes
		// back unchanged.
		if (AppContext.getInstance().isLogin() && shareDialogResourceUri != null) {
			StringBuilder dataBuilder = new StringBuilder(String.valueOf(shareDialogResourceUri));
			// 添加code
			if (shareDialogResourceUri.contains("?")) {
				dataBuilder.append("&");
			} else {
				dataBuilder.append("?");
			}
			dataBuilder.append("_w");
			dataBuilder.append("=");
			// Reads userId from the "user" preferences file. If the key is absent, StringBuilder
			// appends the text "null".
			dataBuilder.append(SharedPreferencesUtil.getInstance().getUserSP()
					.getString("userId", null));
			shareDialogResourceUri = dataBuilder.toString();
		}
		MBBLog.d(this, "分享链接为:" + shareDialogResourceUri);
		return shareDialogResourceUri;
	}

	/**
	 * Adapts Baidu SDK events to the caller's IShareListener. Either listener may be null, and
	 * each call checks for that.
	 */
	public class BaiduShareCallback implements IBaiduListener {
		private NotifyServerCallback notifyServerCallback;
		private IShareListener shareCallback;

		public BaiduShareCallback(IShareListener shareCallback) {
			this.shareCallback = shareCallback;
		}

		public void setNotifyServerCallback(
				NotifyServerCallback notifyServerCallback) {
			this.notifyServerCallback = notifyServerCallback;
		}

		@Override
		public void onCancel() {
			if (shareCallback != null) {
				shareCallback.onCancel();
			}
		}

		/**
		 * All three onComplete overloads act the same way and ignore any returned JSON. The caller
		 * hears of success first, then the server-notify callback.
		 */
		@Override
		public void onComplete() {
			if (shareCallback != null) {
				shareCallback.onSuccess();
			}
			if (notifyServerCallback != null) {
				notifyServerCallback.onSuccess();
			}
		}

		@Override
		public void onComplete(JSONObject arg0) {
			if (shareCallback != null) {
				shareCallback.onSuccess();
			}
			if (notifyServerCallback != null) {
				notifyServerCallback.onSuccess();
			}
		}

		@Override
		public void onComplete(JSONArray arg0) {
			if (shareCallback != null) {
				shareCallback.onSuccess();
			}
			if (notifyServerCallback != null) {
				notifyServerCallback.onSuccess();
			}
		}

		/**
		 * Errors reach only the caller's listener. The notify callback hears only of success.
		 */
		@Override
		public void onError(BaiduException arg0) {
			if (shareCallback != null) {
				shareCallback.onFail();
			}
		}

	}

	/**
	 * Callers implement this to learn whether a share succeeded, failed or was cancelled.
	 */
	public interface IShareListener {
		void onSuccess();

		void onFail();

		void onCancel();
	}

	/**
	 * 分享成功后的通知回调，目前只记录日志
	 * 
	 */
	public class NotifyServerCallback implements IShareListener {
		private String type;
		/**
		 * Holds the shared link URL, as passed in socialShare, not the share text.
		 */
		private String content;

		public NotifyServerCallback(String type, String content) {
			this.type = type;
			this.content = content;
		}

		/**
		 * Success is written to the debug log with the type and link.
		 */
		@Override
		public void onSuccess() {
			MBBLog.d("ShareUtil", "notify share success:  type = " + type
					+ " content = " + content);
		}

		/**
		 * Failure and cancel are ignored, and BaiduShareCallback never calls them anyway.
		 */
		@Override
		public void onFail() {

		}

		@Override
		public void onCancel() {

		}
	}

}
