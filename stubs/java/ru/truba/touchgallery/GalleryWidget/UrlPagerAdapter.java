// Stand-in for TouchGallery's UrlPagerAdapter (the fork that takes an image loader): each page is
// an ImageView filled by the loader from its address.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class UrlPagerAdapter extends BasePagerAdapter {
	private final ImageLoader imageLoader;

	public interface ImageLoader {
		void loadImage(ImageView imageview, String imgUrl);
	}

	public UrlPagerAdapter(Context context, List<String> resources, ImageLoader imageLoader) {
		super(context, resources);
		this.imageLoader = imageLoader;
	}

	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (imageLoader != null) imageLoader.loadImage(image, mResources.get(position));
		return image;
	}
}
