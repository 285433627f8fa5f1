/*
 * Draws one entry of a logistics timeline: a text line and a date beside a marker circle, with
 * line segments from es_logistics_item_view. setHighlight switches between the rose marker and the
 * gray one. The highlighted form also colors both texts rose, hides the upward line and moves the
 * left line to start 20dp down and 20dp in. Each constructor ends in initView, so the child views
 * are found whether the view is built in code or from XML.
 */
package com.velvarix.ershou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvarix.tools.DensityUtil;
import com.britenix.android.velvarix.R;

public class LogisticsInfoView extends RelativeLayout {
	private TextView mContent;
	private TextView mDate;
	private Context mContext;
	private View mUpLine;
	private View mLeftLine;
	private ImageView mGrayCircle;
	private ImageView roseCircle;

	public LogisticsInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public LogisticsInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LogisticsInfoView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		inflate(mContext, R.layout.es_logistics_item_view, this);
		mUpLine = findViewById(R.id.up_line);
		mLeftLine = findViewById(R.id.left_line);
		mGrayCircle = (ImageView) findViewById(R.id.gray_circle);
		roseCircle = (ImageView) findViewById(R.id.rose_circle);
		mContent = (TextView) findViewById(R.id.content);
		mDate = (TextView) findViewById(R.id.date);
	}

	public void setContent(String c) {
		mContent.setText(c);
	}

	public void setDate(String d) {
		mDate.setText(d);
	}

	public void setHighlight(boolean highlight) {
		if (highlight) {
			mGrayCircle.setVisibility(View.GONE);
			roseCircle.setVisibility(View.VISIBLE);
			mContent.setTextColor(getResources().getColor(R.color.rose));
			mDate.setTextColor(getResources().getColor(R.color.rose));

			// The left line becomes 1dp wide and full height, offset 20dp from the left and from
			// the top.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					DensityUtil.dip2px(1), LayoutParams.MATCH_PARENT);
			lp.setMargins(DensityUtil.dip2px(20), DensityUtil.dip2px(20), 0, 0);
			mLeftLine.setLayoutParams(lp);
			mUpLine.setVisibility(View.GONE);
		} else {
			roseCircle.setVisibility(View.GONE);
			mGrayCircle.setVisibility(View.VISIBLE);
		}
	}
}
