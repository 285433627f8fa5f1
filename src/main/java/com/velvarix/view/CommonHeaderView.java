/*
 * Header bar with a left image, a middle title and right-side text, all taken from the
 * common_header_view layout. XML attributes set the starting title, right text and left image, and
 * any part left unset is hidden as INVISIBLE. Later calls attach click handlers, toggle each part,
 * or change the texts, which also makes them visible again.
 */
package com.velvarix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.R;

public class CommonHeaderView extends RelativeLayout {
	
	private ImageView leftImg;
	
	private TextView middleText;
	
	private TextView rightText;
	
	private RelativeLayout rootLayout;

	public CommonHeaderView(Context context) {
		this(context, null);
	}
	
	public CommonHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public CommonHeaderView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.common_header_view);
		// Inflating with this view as the parent attaches the layout inside it and returns this
		// view, so the lookups below search the inflated children.
		View root = LayoutInflater.from(context).inflate(R.layout.common_header_view, this);
		leftImg = (ImageView) root.findViewById(R.id.header_left_img);
		middleText = (TextView) root.findViewById(R.id.header_middle_text);
		rightText = (TextView) root.findViewById(R.id.header_right_text);
		rootLayout = (RelativeLayout) root.findViewById(R.id.root_layout);
		// Index 0 is read as the middle text, 1 as the right text and 2 as the left image
		// resource, so these must match the styleable's index order.
		String mlddleTextStr = typedArray.getString(0);
		String rightTextStr = typedArray.getString(1);
		int leftImgRefId = typedArray.getResourceId(2, 0);
		if (StringUtil.isEmpty(mlddleTextStr)) {
			middleText.setVisibility(View.INVISIBLE);
		} else {
			middleText.setText(mlddleTextStr);
		}
		if (StringUtil.isEmpty(rightTextStr)) {
			rightText.setVisibility(View.INVISIBLE);
		} else {
			rightText.setText(rightTextStr);
		}
		if (leftImgRefId == 0) {
			leftImg.setVisibility(View.INVISIBLE);
		} else {
			leftImg.setImageResource(leftImgRefId);
		}
		
		// Recycling hands the TypedArray back to the framework, so it must not be read after this.
		typedArray.recycle();
	}
	
	public void setOnLeftImgClickListener(android.view.View.OnClickListener l) {
		leftImg.setOnClickListener(l);
	}
	
	public void setOnRightTextClickListener(android.view.View.OnClickListener l) {
		rightText.setOnClickListener(l);
	}
	
	public void setLeftVisible(boolean isVisible) {
		setViewVisible(leftImg, isVisible);
	}
	
	public void setMiddleVisible(boolean isVisible) {
		setViewVisible(middleText, isVisible);
	}
	
	public void setRightVisible(boolean isVisible) {
		setViewVisible(rightText, isVisible);
	}
	
	/**
	 * Hiding uses INVISIBLE rather than GONE, so a hidden part keeps its space in the
	 * RelativeLayout; a null view is ignored.
	 */
	private void setViewVisible(View v, boolean isVisible) {
		if (v != null) {
			if (isVisible) {
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void setMiddleText(String text) {
		if (middleText != null) {
			middleText.setText(text);
			if (middleText.getVisibility() == View.INVISIBLE || middleText.getVisibility() == View.GONE) {
				middleText.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void setRightText(String text) {
		if (rightText != null) {
			rightText.setText(text);
			if (rightText.getVisibility() == View.INVISIBLE || rightText.getVisibility() == View.GONE) {
				rightText.setVisibility(View.VISIBLE);
			}
		}
	}
}
