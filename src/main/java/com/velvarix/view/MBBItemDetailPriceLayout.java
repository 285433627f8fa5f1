/*
 * Shows the price block of a product detail page: a current price, a struck-out second price, one
 * price tag and a share button, with the commission, subtitle and divider areas hidden. init
 * inflates the layout, binds the annotated fields and hides the whole block. updateView fills it
 * from the first SKU supply price of a ProductDetailModel and only then shows it. setBarignPrice
 * and setOriginalPrice can overwrite the two price texts afterwards.
 */
package com.velvarix.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.A.Model.productdetail.ProductDetailModel;
import com.A.Model.productdetail.ProductSkuSupplyPriceModel;
import com.velvarix.activity.MBBItemDetailAct;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.text.NumberFormat;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class MBBItemDetailPriceLayout extends LinearLayout {
	
	@ViewInject(id=R.id.price)
    TextView price;
	
	@ViewInject(id=R.id.sale_count)
	TextView salesQty;
	
	@ViewInject(id=R.id.del_price)
	TextView delPrice;
	
	@ViewInject(id=R.id.subtitle)
	TextView subTitle;
	
	@ViewInject(id=R.id.commission)
	TextView tvCommission;
	
	@ViewInject(id=R.id.commission_layout)
	RelativeLayout commissionLayout;
	
	@ViewInject(id=R.id.dotted_divider)
	View dottedDivider;
	
	@ViewInject(id = R.id.tag_container)
	LinearLayout tagContainer;

	/**
	 * The click attribute makes the injector call onShare(View) when the share view is tapped.
	 */
	@ViewInject(click = "onShare", id = R.id.share)
	TextView btShare;

	private ProductDetailModel detailModel;
	
	private Activity activity;
	
	public MBBItemDetailPriceLayout(Context context) {
		super(context);
		init(context);
	}

	public MBBItemDetailPriceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.layout_mbb_item_detail_price, this);
			
		FinalActivity.initInjectedView(this, this);
		
		price.setTypeface(AppContext.getInstance().englishFrontTypeFace);
        delPrice.setTypeface(AppContext.getInstance().englishFrontTypeFace);
        tvCommission.setTypeface(AppContext.getInstance().englishFrontTypeFace);
        
        // INVISIBLE rather than GONE keeps the block's space reserved while nothing is shown;
        // updateView makes it visible once there is a price.
        setVisibility(View.INVISIBLE);
	}
	
	public void setActivity(Activity act) {
		this.activity = act;
	}

	public void updateView(final ProductDetailModel detailModel) {
		// The model is stored before the check, so a null or price-less model still replaces the
		// stored one, while the views keep whatever they showed before.
		this.detailModel = detailModel;
		if (detailModel == null || detailModel.getProductSkuSupplyPrices() == null || detailModel.getProductSkuSupplyPrices().size() == 0) {
			return;
		}
		
		ProductSkuSupplyPriceModel priceModel = (ProductSkuSupplyPriceModel) detailModel.getProductSkuSupplyPrices().get(0);
		
		setVisibility(View.VISIBLE);
		
		commissionLayout.setVisibility(View.GONE);

		// The number instance uses the default locale, grouping digits and keeping up to three
		// fraction digits; no currency sign is added to this price.
		price.setText(NumberFormat.getNumberInstance().format(priceModel.getBarginPrice()));
		
		// Example: bargain price 99 and sale price 129 give "99" plus a struck-out "￥129"; a
		// bargain price of 0 shows "0" and hides the second price but keeps its space.
		if (priceModel.getBarginPrice() > 0) {
			delPrice.setVisibility(View.VISIBLE);
			delPrice.setText("￥"+NumberFormat.getNumberInstance().format(priceModel.getSalePrice()));
			// setFlags replaces every paint flag with strike-through alone, so anti-aliasing has
			// to be switched back on after it.
			delPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			delPrice.getPaint().setAntiAlias(true);
		} else {
			delPrice.setVisibility(View.INVISIBLE);
		}

		// Clearing first keeps repeated updates from stacking tags; with a null parent the tag
		// root's layout params are dropped and addView gives it the container's defaults.
		tagContainer.removeAllViews();
		View tagView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.view_mbb_item_detail_price_tag, null);
		TextView tagText = (TextView) tagView.findViewById(R.id.tag);
		tagText.setText("优惠价");
		tagContainer.addView(tagView);
			
		subTitle.setVisibility(View.GONE);
		dottedDivider.setVisibility(View.GONE);
	}
	
	/**
	 * setActivity must have been given an MBBItemDetailAct, since the stored activity is cast
	 * before the call is forwarded.
	 */
	public void onShare(View view) {
		((MBBItemDetailAct) activity).onShare(view);
	}
	
	public void setBarignPrice(double orPrice) {
        price.setText(NumberFormat.getNumberInstance().format(orPrice));
	}
	
	public void setOriginalPrice(double barPrice) {
		
        if (barPrice > 0) {
        	delPrice.setVisibility(View.VISIBLE);
        	delPrice.setText("￥"+NumberFormat.getNumberInstance().format(barPrice));
        	delPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        	delPrice.getPaint().setAntiAlias(true);
        } else {
        	delPrice.setVisibility(View.INVISIBLE);
        }
	}
}
