package com.velvarix.tools.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.garnoren.common.image.CommonImageUtils;
import com.britenix.android.velvarix.AppContext;

/**
 * The app's one image loader: a single CommonImageUtils, so all screens share its queue and caches.
 */
public class ImageUtils extends CommonImageUtils {

	private static ImageUtils instance;

	private ImageUtils() {
		super(AppContext.getInstance());
	}

	public static ImageUtils getInstance() {
		if (instance == null) {
			instance = new ImageUtils();
		}
		return instance;
	}

	public void display(ImageView imageView, String url) {
		displayImage(imageView, url);
	}

	public void display(ImageView imageView, String url, int maxWidth, int maxHeight) {
		displayImage(imageView, url, maxWidth, maxHeight);
	}

	public void loadImage(ImageView imageView, String url, int loadingResId, int failResId) {
		loadImage(imageView, url, 0, 0, loadingResId, failResId);
	}

	/**
	 * Shows loadingResId while the picture loads and failResId when it cannot be had.
	 */
	public void loadImage(final ImageView imageView, String url, int maxWidth, int maxHeight,
			final int loadingResId, final int failResId) {
		imageView.setTag(url);
		loadImage(url, maxWidth, maxHeight, new ImageLoaderCallback() {

			@Override
			public void onLoadingStarted(String imgUrl) {
				imageView.setImageResource(loadingResId);
			}

			@Override
			public void onLoadingFailed(String imgUrl) {
				if (imageView.getTag() == imgUrl) {
					imageView.setImageResource(failResId);
				}
			}

			@Override
			public void onLoadingComplete(String imgUrl, Bitmap loadedImage) {
				if (imageView.getTag() == imgUrl) {
					setImageBitmapWithAnim(imageView, loadedImage);
				}
			}
		});
	}

	public void setImageBitmapWithAnim(ImageView imageView, Bitmap bitmap) {
		setImageBitmapWithTransitionAnim(AppContext.getInstance(), imageView, bitmap);
	}
}
