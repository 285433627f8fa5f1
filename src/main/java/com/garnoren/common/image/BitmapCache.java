/*
 * Keeps decoded bitmaps for Volley's ImageLoader in two tiers: an in-memory LRU sized in bytes and
 * a disk LRU of PNG files, both keyed by the MD5 of the key string Volley passes. A lookup checks
 * memory first and falls back to disk. A store fills memory only when no live entry exists, and it
 * always starts a background disk write. If the disk cache fails to open, the field stays null and
 * only the memory tier works.
 */
package com.garnoren.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.garnoren.common.file.FileUtils;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.util.MD5Utils;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片缓存功能类
 */
public class BitmapCache implements ImageLoader.ImageCache {

	private static final String TAG = "image";

	/**
	 * Memory tier whose capacity and entry sizes are both in bytes, so eviction tracks pixel
	 * memory rather than item count.
	 */
	private LruCache<String, Bitmap> mCache;
	
	private DiskLruCache diskLruCache;

	// 磁盘缓存的大小为32M
	public static final int MAX_IMAGE_CACHE_SIZE = 32 * 1024 * 1024;

	// 磁盘缓存区间路径名
	public static final String IMAGE_CACHE_FILENAME = "image_cache";

	public BitmapCache(Context context) {
		// One eighth of the heap limit, e.g. a 256 MB limit gives a 32 MB budget for bitmaps.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<String, Bitmap>(maxSize) {
			/**
			 * 实现Lru规则，根据缓存项目的实际Size来设定，该项目中返回的是每行数据的字节大小(bytecount)*行数
			 */
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Bytes held by the pixels, e.g. a 100x100 ARGB_8888 bitmap has 400 row bytes
				// times 100 rows = 40,000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}

			/**
			 * 当cache满后，当有新item需要添加时，在加入队列前调用该方法 此时被移除的bitmap仍存在于缓存中，这时不要调用recycle()方法
			 */
			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
			}
		};
		// 打开大小为32M的磁盘缓存
		try {
			// DiskLruCache discards its existing entries when this version code differs from the
			// stored one; each entry holds one value, read and written at index 0.
			int appVersion = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
			diskLruCache = DiskLruCache.open(FileUtils.getDiskCacheDir(context,
					IMAGE_CACHE_FILENAME), appVersion, 1,
					MAX_IMAGE_CACHE_SIZE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取bitmap
	 * 
	 * @param url
	 *            url的字符串的md5将作为key提取缓存的bitmap
	 * @return Bitmap对象
	 */
	@Override
	public Bitmap getBitmap(String url) {
		String key = MD5Utils.md5(url);
		Bitmap bmFromCache = mCache.get(key);

		// 如果获得null则从磁盘缓存中读取
		if (bmFromCache == null || bmFromCache.isRecycled()) {
			bmFromCache = getBitmapFromDiskCache(key);
		}
		return bmFromCache;
	}

	/**
	 * 将图片放进内存缓存
	 * 
	 * @param url
	 *            图片的url，用其md5作为key存数据
	 * @param bitmap
	 *            图片的bitmap
	 */
	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		String key = MD5Utils.md5(url);

		if (url == null || bitmap == null) {
			return;
		}

		synchronized (mCache) {
			// An existing live entry is kept rather than replaced, but the disk write below still
			// runs.
			if (this.mCache.get(key) == null || mCache.get(key).isRecycled()) {
				this.mCache.put(key, bitmap);
			}
		}
		// 同时存入到磁盘缓存
		putBitmapToDiskCache(key, bitmap);
	}

	/**
	 * 从磁盘中读取数据
	 * 
	 * @param key
	 *            图片缓存的key
	 */
	private Bitmap getBitmapFromDiskCache(String key) {
		InputStream is = null;
		Bitmap bitmap = null;

		if (diskLruCache != null) {
			try {
				DiskLruCache.Snapshot snapShot = diskLruCache.get(key);

				if (snapShot != null) {
					is = snapShot.getInputStream(0);
					MBBLog.d(MBBLog.IMAGE, "getBitmapFromDiskCache, key = "
							+ key);
					bitmap = BitmapFactory.decodeStream(is);
					snapShot.close();
				}
			} catch (IOException e) {
			}
		}
		return bitmap;
	}

	/**
	 * 将bitmap存入磁盘
	 * 
	 * @param key
	 *            bitmap的key，同时是其对应的文件名
	 * @param bitmap
	 *            bitmap对象
	 */
	private void putBitmapToDiskCache(final String key, final Bitmap bitmap) {
		if (diskLruCache != null) {
			// Each call compresses on a new thread so the caller is not blocked; edit returns null
			// while another edit of the same key is open, and then nothing is written.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						DiskLruCache.Editor editor = diskLruCache.edit(key);
						if (editor != null) {
							OutputStream out = editor.newOutputStream(0);
							boolean compressed = bitmap.compress(
									Bitmap.CompressFormat.PNG, 100, out);
							out.close();
							// Only a complete compression is committed; abort discards the partial
							// file.
							if (compressed) {
								editor.commit();
							} else {
								editor.abort();
							}
						}
						MBBLog.d(MBBLog.IMAGE, "key = " + key);
						diskLruCache.flush();
					} catch (IOException e) {
					}
				}
			}).start();
		}
	}
}
