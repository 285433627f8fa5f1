package com.velvarix.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {

	/**
	 * Saves the picture as a JPEG in DCIM/Camera. Returns its Uri, or null when it was not written.
	 */
	public static Uri saveImageOnCameraFolder(Context context, Bitmap bitmap) {
		try {
			File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
			folder.mkdirs();
			File file = new File(folder, System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return ok ? Uri.fromFile(file) : null;
		} catch (Exception e) {
			return null;
		}
	}
}
