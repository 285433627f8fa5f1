/*
 * A four-tab sort bar for an item list (default, new, hot, price) with an indicator that slides
 * under the chosen tab. Clicks go to onClick, which restyles the tabs through select, updates the
 * price tab's arrow drawable and reports a sort code from OnTabChangedListener. A repeat click on
 * the price tab flips between ascending and descending, tracked with currentTabId and the price
 * view's selected state. The first selection is posted from init, picks the hot tab if change(2)
 * ran before it, and reports nothing to the listener.
 */
package com.velvarix.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.R;

public class MBBItemListTabLayout extends RelativeLayout implements View.OnClickListener {
	private final static int ANIMATION_DURATION = 200;

	private TextView tvDefault;
	private TextView tvNew;
	private TextView tvHot;
	private TextView tvPrice;

	private View indicatoer;
	/**
	 * Last target X of the indicator animation, used as the start of the next one.
	 */
	private int indicatorX = 0;

	private int currentTabId;
	private int sort;

	private OnTabChangedListener onTabChangedListener;

	public MBBItemListTabLayout(Context context) {
		super(context);
		init(context);
	}

	public MBBItemListTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MBBItemListTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.mbb_itemlist_tab_layout, this);
		tvDefault = (TextView) findViewById(R.id._default);
		tvNew = (TextView) findViewById(R.id._new);
		tvHot = (TextView) findViewById(R.id.hot);
		tvPrice = (TextView) findViewById(R.id.price);
		indicatoer = findViewById(R.id.indicator);

		tvDefault.setOnClickListener(this);
		tvNew.setOnClickListener(this);
		tvHot.setOnClickListener(this);
		tvPrice.setOnClickListener(this);
		
		// Posted so it runs after layout, when tab positions and the indicator width are known;
		// change must be called before then to pick the starting tab.
		post(new Runnable() {
			public void run() {
				if (sort == 2) {
					select(tvHot);
				} else {
					select(tvDefault);
				}				
			}
		});
	}

	private void select(TextView tabTextView) {
		TextView[] allTabs = new TextView[] { tvDefault, tvHot, tvNew, tvPrice };
		for (TextView tv : allTabs) {
			tv.setTextColor(getResources().getColor(R.color.text_dark_gray));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_big));
		}
		
		tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_big_x));
		tabTextView.setTextColor(getResources().getColor(R.color.rose));
		
		Rect tabRect = new Rect();
		tabTextView.getGlobalVisibleRect(tabRect);
		
		// Centres the indicator under the tab using window coordinates; a tab centred at 540 with
		// a 60 px indicator gives 510.
		int indicatorToX = tabRect.centerX() - indicatoer.getWidth() / 2;
		
		MBBLog.d("select", "tabRect.centerX: " + tabRect.centerX() + " indicatorX: " + indicatorX);
		TranslateAnimation translateAnimation = new TranslateAnimation(indicatorX,
				indicatorToX, 0, 0);
		// An animation does not move the view itself, so fillAfter keeps the indicator drawn at
		// its end point between clicks.
		translateAnimation.setFillAfter(true);
		translateAnimation.setDuration(ANIMATION_DURATION);
		indicatoer.startAnimation(translateAnimation);
		indicatorX = indicatorToX;
	}

	public void setOnTabChangedListener(OnTabChangedListener onTabChangedListener) {
		this.onTabChangedListener = onTabChangedListener;
	}

	private void triggerOnTabChangeListener(int index) {
		if (onTabChangedListener != null) {
			onTabChangedListener.onTabChanged(index);
		}
	}

	public interface OnTabChangedListener {
		/**
		 * HOT has the same value 2 that change and the initial selection test for.
		 */
		public static final int DEFAULT = 0;
		public static final int NEW = 1;
		public static final int HOT = 2;
		public static final int PRICE_DOWN = 3;
		public static final int PRICE_UP = 4;

		public void onTabChanged(int index);
	}

	@Override
	public void onClick(View v) {
		select((TextView) v);
		
		switch (v.getId()) {
		case R.id.price:
			// tab按钮
			Drawable nav_up4 = getResources().getDrawable(R.drawable.mbb_itemlist_price_indicatoer_selector);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first.
			nav_up4.setBounds(0, 0, nav_up4.getMinimumWidth(), nav_up4.getMinimumHeight());
			tvPrice.setCompoundDrawables(null, null, nav_up4, null);
			// currentTabId still holds the previous tab here, so only a repeat click on price
			// flips the direction. Coming from another tab keeps the last direction, which starts
			// unselected, so the first price click reports PRICE_DOWN (3) and the next PRICE_UP
			// (4).
			if (currentTabId == R.id.price) {
				tvPrice.setSelected(!tvPrice.isSelected());
				
			} 
			triggerOnTabChangeListener(tvPrice.isSelected() ? OnTabChangedListener.PRICE_UP : OnTabChangedListener.PRICE_DOWN);
			break;

		case R.id._default:
			triggerOnTabChangeListener(OnTabChangedListener.DEFAULT);
			// tab按钮
			Drawable nav_up1 = getResources().getDrawable(R.drawable.mbb_itemlist_price_indicator_icon);

			nav_up1.setBounds(0, 0, nav_up1.getMinimumWidth(), nav_up1.getMinimumHeight());
			// Leaving price swaps its arrow for the plain icon but keeps its selected state.
			tvPrice.setCompoundDrawables(null, null, nav_up1, null);
			break;

		case R.id._new:
			triggerOnTabChangeListener(OnTabChangedListener.NEW);
			// tab按钮
			Drawable nav_up2 = getResources().getDrawable(R.drawable.mbb_itemlist_price_indicator_icon);

			nav_up2.setBounds(0, 0, nav_up2.getMinimumWidth(), nav_up2.getMinimumHeight());
			tvPrice.setCompoundDrawables(null, null, nav_up2, null);
			break;

		case R.id.hot:
			triggerOnTabChangeListener(OnTabChangedListener.HOT);
			// tab按钮
			Drawable nav_up3 = getResources().getDrawable(R.drawable.mbb_itemlist_price_indicator_icon);

			nav_up3.setBounds(0, 0, nav_up3.getMinimumWidth(), nav_up3.getMinimumHeight());
			tvPrice.setCompoundDrawables(null, null, nav_up3, null);
			break;
		}

		// Updated after the switch so the price case compares against the tab chosen before this
		// click.
		currentTabId = v.getId();
	}

	public void change(int tag) {
		switch (tag) {
		// Only 2 is handled; any other value leaves sort unchanged.
		case 2:
			sort = 2;
			break;
		}
	}
}
