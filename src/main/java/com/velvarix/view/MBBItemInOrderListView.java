/*
 * One product row in an order list: image, top badge, title, price and quantity, each set by its
 * own setter after init inflates the layout and binds the fields. setImageClick makes the image
 * open the product detail screen for a given spu and sku.
 */
package com.velvarix.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.image.ImageUtils;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class MBBItemInOrderListView extends LinearLayout {
	
	@ViewInject(id=R.id.item_price)
	TextView price;
	
	@ViewInject(id=R.id.item_title)
	TextView title;
	
	@ViewInject(id=R.id.item_count)
	TextView count;
	
	@ViewInject(id=R.id.img)
	ImageView img;
	
	@ViewInject(id=R.id.img_top)
	ImageView img_top;
	
	public MBBItemInOrderListView(Context context) {
		super(context);
		init();
	}
	
	public MBBItemInOrderListView(Context context,AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		inflate(AppContext.getInstance(), R.layout.view_mbb_item_in_orderlist,this);
		FinalActivity.initInjectedView(this, this);
	}
	
	/**
	 * 设置图片
	 * @param imgUrl
	 */
	public void setImg(String imgUrl){
		ImageUtils.getInstance().display(img, imgUrl);
	}
	/**
	 * 设置顶部图片
	 */
	public void setImgTop(int img){
		img_top.setImageResource(img);
	}
	
	/**
	 * 设置图片跳转详情界面
	 * @param spu
	 * @param sku
	 */
	public void setImageClick(final int spu, final int sku){
		img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("spu", spu);
				intent.putExtra("sku", sku);
				// The spu and sku go as int extras, and the dispatcher is given the application
				// context rather than an activity.
				MBBActDispatcher.goMBBItemDetailAct(AppContext.getInstance(), intent);
				
			}
		});
	}
	
	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title){
		this.title.setText(title);
	}
	/**
	 * 设置价格
	 * @param price
	 */
	public void setPrice(String price){
		// The price string is shown as given after the ￥ sign, with no number formatting.
		this.price.setText("￥"+price);
	}
	/**
	 * 设置数量
	 * @param count
	 */
	public void setCount(int count){
		// For example a count of 3 shows "x3".
		this.count.setText("x"+count);
	}

}
