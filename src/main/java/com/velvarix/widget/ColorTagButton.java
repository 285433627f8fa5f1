/*
 * Builds a selectable color tag from an inflated layout: an image loaded from a URL and a marker
 * view whose visibility shows the selected state. The constructors store the URL and the initial
 * state. init then inflates the layout, loads the image and applies that state through select.
 */
package com.velvarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvarix.tools.image.ImageUtils;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

/**
 * 颜色过滤标签按钮，实现{@code TagButtonInterface}接口，带有选中状态
 * 
 * 
 * 
 */
public class ColorTagButton extends RelativeLayout implements TagButtonInterface {

	private boolean isSelected = false;

	private String imgUrl;

	ImageView img;

	View tagSel;

	public ColorTagButton(Context context) {
		super(context);
		init();
	}

	public ColorTagButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ColorTagButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ColorTagButton(Context context, String url) {
		super(context);
		imgUrl = url;
		init();
	}

	public ColorTagButton(Context context, String url, boolean isSelected) {
		super(context);
		imgUrl = url;
		this.isSelected = isSelected;
		init();
	}

	private void init() {
		View.inflate(AppContext.getInstance(), R.layout.view_filter_color_tag, this);
		img = (ImageView) findViewById(R.id.img);
		ImageUtils.getInstance().display(img, imgUrl);

		tagSel = findViewById(R.id.tag_sel);
		select(isSelected);
	}

	/**
	 * Overrides View.isSelected and reports only this field, which changes through the constructor
	 * and select, not through View.setSelected.
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void select(boolean isSelected) {
		this.isSelected = isSelected;
		if (isSelected) {
			tagSel.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the marker's space, so toggling the state does not change the tag's
			// size.
			tagSel.setVisibility(View.INVISIBLE);
		}
	}

	
}
