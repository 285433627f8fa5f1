package com.velvarix.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import com.garnoren.common.util.MD5Utils;
import com.britenix.android.velvarix.AppContext;

import java.io.File;

public class Tools {

	private static Tools instance;

	public static Tools getInstance() {
		if (instance == null) {
			instance = new Tools();
		}
		return instance;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Length in bytes as the server counts it: an ASCII character is 1, any other character 2.
	 */
	public int getWordCount(String s) {
		int count = 0;
		for (int i = 0; i < s.length(); i++) {
			count += s.charAt(i) < 128 ? 1 : 2;
		}
		return count;
	}

	public String md5(String s) {
		return MD5Utils.md5(s);
	}

	public String printBundle(Bundle bundle) {
		if (bundle == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder("{");
		for (String key : bundle.keySet()) {
			sb.append(key).append('=').append(bundle.get(key)).append(';');
		}
		return sb.append('}').toString();
	}

	/**
	 * Deletes a file, or everything under a folder (the folder itself stays).
	 */
	public void deleteAllFile(String path) {
		File file = new File(path);
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					if (child.isDirectory()) {
						deleteAllFile(child.getPath());
					}
					child.delete();
				}
			}
		} else {
			file.delete();
		}
	}

	/**
	 * Asks the image server for a picture of the given size.
	 */
	public static String getRightSizeImgUrl(String url, int width, int height) {
		if (url == null) {
			return null;
		}
		return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
	}

	/**
	 * Meizu MX3 (models M35x), whose cropper ignores the output size.
	 */
	public static boolean isMeiZu3() {
		return "Meizu".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL != null && Build.MODEL.startsWith("M35");
	}
}
