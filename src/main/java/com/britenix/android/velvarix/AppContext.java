package com.britenix.android.velvarix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.A.Model.net.MYunUserDataCache;

import java.io.File;

/**
 * 应用全局上下文
 */
public class AppContext extends Application {

	private static AppContext instance;

	static {
		// the code's web hosts end in the reserved ".example", which UrlValidator would refuse
		org.apache.commons.validator.routines.DomainValidator.updateTLDOverride(
				org.apache.commons.validator.routines.DomainValidator.ArrayType.GENERIC_PLUS, "example");
	}

	/**
	 * 当前是否在首页（为 true 时登录过期不强制跳登录页）
	 */
	public boolean isMainFragment;

	/**
	 * 价格等数字用的英文字体
	 */
	public Typeface englishFrontTypeFace;

	private Handler globalHandler;

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		globalHandler = new Handler(Looper.getMainLooper());
		englishFrontTypeFace = Typeface.createFromAsset(getAssets(), "fonts/IKEASANS-REGULAR.ttf");
	}

	public void showShortToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public boolean isLogin() {
		return MYunUserDataCache.getInstance().getLogin() == 1;
	}

	public LocalBroadcastManager getLocalBroadcastManager() {
		return LocalBroadcastManager.getInstance(this);
	}

	/**
	 * 主线程的 Handler
	 */
	public Handler getGlobalHandler() {
		return globalHandler;
	}

	public int getStatusBarHeight() {
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
	}

	public void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public void clearCookies() {
		CookieManager.getInstance().removeAllCookie();
	}

	/**
	 * 清空内部与外部缓存目录下的文件（图片缓存等）
	 */
	public void cleanCache() {
		deleteContents(getCacheDir());
		deleteContents(getExternalCacheDir());
	}

	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteContents(f);
				f.delete();
			}
		}
	}

	/**
	 * 当前网络类型（ConnectivityManager.TYPE_*），无网络时为 -1
	 */
	public int getNetworkType() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info == null ? -1 : info.getType();
	}
}
