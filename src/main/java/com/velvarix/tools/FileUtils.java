package com.velvarix.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

	/**
	 * An asset file as UTF-8 text, or null when it cannot be read.
	 */
	public static String getJson(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			MBBLog.e("FileUtils", e.getMessage());
			return null;
		}
	}

	/**
	 * Names of the files in an asset folder; empty when there is none.
	 */
	public static List<String> getAssetFileList(String folder) {
		try {
			return new ArrayList<String>(Arrays.asList(AppContext.getInstance().getAssets().list(folder)));
		} catch (IOException e) {
			return new ArrayList<String>();
		}
	}

	public static Bitmap getImgFromAsset(String fileName) {
		try {
			InputStream in = AppContext.getInstance().getAssets().open(fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The app's cache folder: images and stored data.
	 */
	public static File getDiskCache() {
		return AppContext.getInstance().getCacheDir();
	}

	public static long getFolderSize(File folder) {
		long size = 0;
		File[] files = folder.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? getFolderSize(f) : f.length();
			}
		}
		return size;
	}

	/**
	 * Deletes everything under the folder, and the folder too when deleteSelf is true.
	 */
	public static void clearFolder(File folder, boolean deleteSelf) {
		File[] files = folder.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					clearFolder(f, true);
				} else {
					f.delete();
				}
			}
		}
		if (deleteSelf) {
			folder.delete();
		}
	}
}
