/*
 * Renders one product cell in an item list: image, name, whole-number price and an optional
 * struck-out second price, plus a top icon that can be switched on. updateView fills every field
 * except the icon from an MBBCategoryItemBean, and setTopIconImg shows the icon.
 */
package com.velvarix.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.entity.MBBCategoryItemBean;
import com.velvarix.tools.image.ImageUtils;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.text.NumberFormat;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class MBBItemListItemLaout extends LinearLayout {
	@ViewInject(id=R.id.image)
	ImageView image;
	
	@ViewInject(id=R.id.title)
	TextView itemName;
	
	@ViewInject(id=R.id.price)
	TextView price;
	
	@ViewInject(id=R.id.old_price)
	TextView delPrice;
	
	@ViewInject(id=R.id.top_icon)
	ImageView topIcon;
	
	public MBBItemListItemLaout(Context context) {
		super(context);
		init(context);
	}

	public MBBItemListItemLaout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.layout_top_item, this);
		FinalActivity.initInjectedView(this, this);
		
		price.setTypeface(AppContext.getInstance().englishFrontTypeFace);
        delPrice.setTypeface(AppContext.getInstance().englishFrontTypeFace);
	}
	
	public void updateView(MBBCategoryItemBean item) {
		ImageUtils.getInstance().display(image, item.getImageUrl());
		itemName.setText(item.getItemName());
		// intValue drops the fraction before formatting, so a show price of 199.9 displays as
		// "199".
		price.setText(NumberFormat.getNumberInstance().format((int)item.getShowPrice().intValue()));
		
		// A null or zero second price hides the view with GONE, so it takes no space in the cell.
		if (item.getShowDelPrice() != null && item.getShowDelPrice().intValue() != 0) {
			delPrice.setVisibility(View.VISIBLE);
			delPrice.setText("￥"+NumberFormat.getNumberInstance().format((int)item.getShowDelPrice().intValue()));
			// setFlags leaves only strike-through set, so anti-aliasing is added back on the next
			// line.
			delPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			delPrice.getPaint().setAntiAlias(true);
		} else {
			delPrice.setVisibility(View.GONE);
		}
	}
	
	/**
	 * updateView never touches the icon, so once shown it stays visible.
	 */
	public void setTopIconImg(int resId) {
		topIcon.setVisibility(View.VISIBLE);
		topIcon.setImageResource(resId);
	}

}
