package com.garnoren.common.file;

import android.content.Context;

import java.io.File;

public class FileUtils {

	/**
	 * 应用缓存目录下的子目录：有外部缓存目录时用它，否则用内部缓存目录
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File cacheDir = context.getExternalCacheDir();
		return new File(cacheDir != null ? cacheDir : context.getCacheDir(), uniqueName);
	}
}
