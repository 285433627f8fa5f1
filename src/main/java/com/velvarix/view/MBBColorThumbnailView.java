/*
 * Colour swatch thumbnail: an image loaded from a URL under a selector overlay that follows this
 * view's selected state and can be tinted sold-out gray.
 */
package com.velvarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvarix.tools.image.ImageUtils;
import com.britenix.android.velvarix.R;

public class MBBColorThumbnailView extends RelativeLayout {
	
	private ImageView img;
	
	private ImageView selector;

	public MBBColorThumbnailView(Context context) {
		super(context);
		init(context);
	}
	
	public MBBColorThumbnailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public MBBColorThumbnailView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		inflate(context, R.layout.view_mbb_color_thumbnail, this);
		img = (ImageView) findViewById(R.id.img);
		selector = (ImageView) findViewById(R.id.selector);
	}

	@Override
	public void setSelected(boolean selected) {
		// Passing the state to the overlay lets its drawable show the selected look.
		selector.setSelected(selected);
		super.setSelected(selected);
	}
	
	public void display(String url) {
		// getWidth and getHeight are 0 before layout, so the size passed here is only real after
		// layout.
		ImageUtils.getInstance().display(img, url, getWidth(), getHeight());
	}
	
	public void setGray(boolean isGray) {
		// Colour 0 is fully transparent, which clears the gray tint.
		selector.setBackgroundColor(isGray ? getResources().getColor(R.color.sold_out_gray) : 0);
	}
	
}
