/*
 * Collapsible filter section: tapping the category row expands or collapses the content area while
 * the arrow turns between 0 and 90 degrees. A java.util.Timer task posts a fixed step to the
 * Handler every period milliseconds, and the Handler grows or shrinks the content's layout height
 * until it reaches contentHeight or zero. setContentHeight must supply the expanded height before
 * any tap, because the step is derived from it. A separate list tracks the selected categories and
 * shows their names, joined by commas, in selectedCategory.
 */
package com.velvarix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.entity.MBBFilterCategoryBean;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FilterItemView extends LinearLayout {
	
	ImageView arrow;
	
	TextView category;
	
	TextView selectedCategory;
	
	LinearLayout categoryLayout;
	
	LinearLayout contentLayout;
	
	/**
	 * Full height the content grows to when expanded, and the base for the per-tick step.
	 */
	private int contentHeight;
	
	private Timer timer;
	/**
	 * Tick interval in ms; with animTime 210 an animation takes about 210 / 30 = 7 ticks.
	 */
	private int period = 30;
	private int animTime = 210;
	
	/**
	 * True while expanded; each tap starts the animation and then flips it.
	 */
	private boolean isShow = false;
	
	private List<MBBFilterCategoryBean> selectedCategoryList;
	
	/**
	 * Category ids treated as mutually exclusive: choosing one of them drops every other selected
	 * bean whose id is also in this list.
	 */
	private List<String> price;

	public FilterItemView(Context context) {
		super(context);
		initView();
	}
	
	public FilterItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public FilterItemView(Context context, List<String> price) {
		super(context);
		this.price = price;
		initView();
	}
	
	@SuppressLint("NewApi") private void initView() {
		inflate(AppContext.getInstance(), R.layout.view_filter_item, this);
		arrow = (ImageView) findViewById(R.id.right_arrow);
		category = (TextView) findViewById(R.id.category);
		selectedCategory = (TextView) findViewById(R.id.selected_category);
		categoryLayout = (LinearLayout) findViewById(R.id.category_layout);
		contentLayout = (LinearLayout) findViewById(R.id.content);
		
		final RotateAnimation rotateDownAnimation = new RotateAnimation(0, 90,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// setFillAfter keeps the arrow at its end angle, because a view animation by itself does
		// not change the view's rotation.
		rotateDownAnimation.setFillAfter(true);
		rotateDownAnimation.setDuration(animTime);
		
		final RotateAnimation rotateRightAnimation = new RotateAnimation(90, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateRightAnimation.setFillAfter(true);
		rotateRightAnimation.setDuration(animTime);
		
		categoryLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap cancels the running timer inside scaleTo0 or scaleTo1, so a quick
				// second tap reverses the motion from the current height.
				if (isShow) {
					scaleTo0();
					arrow.startAnimation(rotateRightAnimation);
				} else {
					scaleTo1();
					arrow.startAnimation(rotateDownAnimation);
				}
				isShow = !isShow;
			}
		});
	}
	
	private void scaleTo0() {
		// Cancelling the old timer and removing pending expand messages (what 2) keeps a
		// half-finished expansion from fighting the collapse.
		if (timer != null) {
			timer.cancel();
		}
		handler.removeMessages(2);
		timer =new Timer();
		// Step per tick: with contentHeight 420 px it is 420 * 30 / 210 = 60 px. Integer division
		// truncates, so a contentHeight below 7 gives a step of 0.
		final int height = contentHeight * period / animTime;
		// The task runs on the Timer's own thread, so it only posts messages, and all layout
		// changes happen on the Handler's thread.
		timer.scheduleAtFixedRate(new TimerTask() {
			
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.arg1 = height;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}, 0, period);
	}
	
	private void scaleTo1() {
		if (timer != null) {
			timer.cancel();
		}
		handler.removeMessages(1);
		timer =new Timer();
		final int height = contentHeight * period / animTime;
		timer.scheduleAtFixedRate(new TimerTask() {
			
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.arg1 = height;
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}, 0, period);
	}
	
	
	/**
	 * Created without an explicit Looper, so it is bound to the thread that constructs the view.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int height = 0;
			LinearLayout.LayoutParams lp = null;
			switch (msg.what) {
				case 1:
					// Shrinks from the last laid-out height; at or below zero it clamps to 0 and
					// stops the timer.
					height = contentLayout.getHeight() - msg.arg1;
					if (height <= 0) {
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
						height = 0;
					}
					lp = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, height);
					contentLayout.setLayoutParams(lp);
					break;
				case 2:
					height = contentLayout.getHeight() + msg.arg1;
					// On the last tick the height is clamped: 400 + 60 = 460 becomes 420 when
					// contentHeight is 420, and then the timer stops.
					if (height >= contentHeight) {
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
						height = contentHeight;
					}
					lp = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, height);
					contentLayout.setLayoutParams(lp);
					break;
				default:
					break;
			}
		};
	};
	
	public void setContentHeight(int h) {
		contentHeight = h;
	}
	
	public void setCategory(String s) {
		category.setText(s);
	}
	
	public void addOrRemoveSelectedCategory(MBBFilterCategoryBean mcb) {
		if (selectedCategoryList == null) {
			selectedCategoryList = new ArrayList<MBBFilterCategoryBean>();
		}
		
		// A bean that is already selected is toggled off; contains and remove rely on the bean's
		// equals.
		if (selectedCategoryList.contains(mcb)) {
			selectedCategoryList.remove(mcb);
		} else {
			if (price != null && price.contains(mcb.getCategoryId())) {
				Iterator<MBBFilterCategoryBean> iterator = selectedCategoryList.iterator();
				while (iterator.hasNext()) {
					MBBFilterCategoryBean mc = iterator.next();
					if (price.contains(mc.getCategoryId())) {
						iterator.remove();
					}
				}
			}
			selectedCategoryList.add(mcb);
		}
		updaetSelectedCategoryText();
	}
	
	public void clearSelectedCategory() {
		if (selectedCategoryList != null) {
			selectedCategoryList.clear();
		}
		updaetSelectedCategoryText();
	}
	
	private void updaetSelectedCategoryText() {
		if (selectedCategoryList == null || selectedCategoryList.isEmpty()) {
			selectedCategory.setText("");
		} else {
			String str = "";
			for (MBBFilterCategoryBean bean : selectedCategoryList) {
				str += "," + bean.getCategoryName();
			}
			// Each name is prefixed with a comma, and substring(1) drops the first one: names A
			// and B build ",A,B" and display "A,B".
			str = str.substring(1);
			selectedCategory.setText(str);
		}
	}
	
	public void addContent(View content) {
		contentLayout.addView(content);
	}
	
	public void clearContent() {
		contentLayout.removeAllViews();
	}
}
