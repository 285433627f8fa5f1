/*
 * Renders a product's detail HTML as one module of up to three images inside descContainer, and
 * opens fuller screens on tap. A caller hands over the model with setItemDetail (and optionally
 * setPos) before calling loadData or tapping more_desc, since both dereference the model. loadData
 * pulls image addresses out of the HTML with regular expressions and passes them to
 * createItemModule, which builds the image views and records the shown addresses in imgUrlList.
 * That list is shared by every image's click handler, which opens the gallery at the tapped
 * image's index.
 */
package com.velvarix.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.A.Model.productdetail.ProductDetailModel;
import com.velvarix.activity.product.ProductGalleryActivity;
import com.velvarix.others.JsonHelp;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.image.CommonImageUtils;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class MBBItemDetailDescLayout extends LinearLayout {

	@ViewInject(id=R.id.desc_container)
	LinearLayout descContainer;
	
	@ViewInject(id=R.id.more_desc, click="onMoreDesc")
	RelativeLayout moreDesc;
	
	private int imgW = 0;
	private ProductDetailModel detailModel;
	private ArrayList<Map<String, Object>> imgMapList = new ArrayList<Map<String, Object>>();
	private ArrayList<String> imgUrlList = new ArrayList<String>();
	/**
	 * Forwarded unchanged as the "pos" extra when the more-description screen opens.
	 */
	private int pos = 0;
	
	public MBBItemDetailDescLayout(Context context) {
		super(context);
		init(context);
	}

	public MBBItemDetailDescLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Inflates first, then binds the annotated fields and click handlers, so the ids exist when
	 * binding runs; imgW is the screen width less two margin_1 dimensions.
	 */
	@SuppressWarnings("deprecation")
	private void init(Context context){
		inflate(context, R.layout.layout_mbb_item_detail_desc, this);
		FinalActivity.initInjectedView(this, this);
		imgW = (int) (getResources().getDisplayMetrics().widthPixels - 2 * getResources().getDimension(R.dimen.margin_1));
	}
	
	public void setPos(int pos){
		this.pos = pos;
	}

	/**
	 * Bound through the click attribute on more_desc; the model and its group properties are
	 * serialized to JSON strings so the next screen receives them as plain extras.
	 */
	public void onMoreDesc(View v) {
		Intent intent = new Intent();
		intent.putExtra("itemId", String.valueOf(detailModel.getSysNo()));
		intent.putExtra("detail", detailModel.getDetail());
		intent.putExtra("itemName", detailModel.getProductName());
		intent.putExtra("property", JsonHelp.toJson(detailModel.getProductGroupPropertys()));
		intent.putExtra("pos", pos);
		intent.putExtra("model", JsonHelp.toJson(detailModel));
		MBBActDispatcher.goMBBItemDetailMoreAct(null, intent);
	}
	
	public void setItemDetail(ProductDetailModel detailModel){
		this.detailModel = detailModel;
	}
	
	/**
	 * Clearing both the container and imgUrlList first keeps repeated calls from stacking modules
	 * or duplicating gallery entries; a null detail leaves the container empty.
	 */
	@SuppressWarnings("deprecation")
	public void loadData(){
		descContainer.removeAllViews();
		imgUrlList.clear();

		if(detailModel.getDetail() != null){
			// collect the <img> tags of the detail html, then the http urls inside them
			Pattern pattern = Pattern.compile("<img.*src=(.*?)[^>]*?>");
			Matcher matcher = pattern.matcher(detailModel.getDetail());
			ArrayList<String> listImgUrl = new ArrayList<String>();
			while (matcher.find()) {
				listImgUrl.add(matcher.group());          
			}
			
			// The upper-case tag pattern is tried only when the lower-case one found nothing, so
			// when both cases appear only the lower-case tags are used.
			if(listImgUrl.size() == 0){
				pattern = Pattern.compile("<IMG.*src=(.*?)[^>]*?>");
				matcher = pattern.matcher(detailModel.getDetail());
				while (matcher.find()) {
					listImgUrl.add(matcher.group());          
				}
			}
			
			ArrayList<String> listImgSrc = new ArrayList<String>();
			for(String image : listImgUrl){              
				// Matches from "http:" up to a quote, '>' or whitespace, so the match ends with
				// that terminator; only addresses written with "http:" are collected.
				pattern = Pattern.compile("http:\"?(.*?)(\"|>|\\s+)");
				matcher = pattern.matcher(image);
				while(matcher.find()){
					
					// For src="http:" followed by a path and a closing quote, the match ends in
					// that quote, and dropping the last character leaves just the address.
					listImgSrc.add(matcher.group().substring(0, matcher.group().length() - 1));
				}
			}
			
			View moduleView = createItemModule(listImgSrc);
			descContainer.addView(moduleView);
		}
	}
	
	private View createItemModule(ArrayList<String> imgList){
		View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.layout_mbb_item_detail_desc_module, null);
		TextView titleTV = (TextView) view.findViewById(R.id.title);
		titleTV.setText(getResources().getString(R.string.item_detail_module_title, "商品全貌"));
		
		LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
		LinearLayout.LayoutParams lp = null;
		
		// Caps the module at three images; with five addresses only the first three are shown and
		// added to imgUrlList, so the gallery gets those three.
		int count = imgList.size() <= 3 ? imgList.size() : 3;
		for(int i = 0; i < count; ++i){
			imgUrlList.add(imgList.get(i));
			final ImageView imageview = new ImageView(AppContext.getInstance());
			lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imageview.setLayoutParams(lp);
			
			ImageUtils.getInstance().loadImage(imgList.get(i), new CommonImageUtils.ImageLoaderCallback() {
				
				@Override
				public void onLoadingStarted(String imgUrl) {
					// Grey background and loading drawable act as a placeholder until the bitmap
					// arrives; a failed load leaves this placeholder in place.
					imageview.setBackgroundColor(getResources().getColor(R.color.indicate_gray));
					imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					imageview.setImageResource(R.drawable.img_loading);
				}
				
				@Override
				public void onLoadingFailed(String imgUrl) {
					
				}
				
				// Sizes the view to the full screen width while keeping the bitmap's aspect ratio
				// with integer math: on a 1080-pixel-wide screen a 750x1500 bitmap gets height
				// 1080*1500/750 = 2160.
				@Override
				public void onLoadingComplete(String imgUrl, Bitmap loadedImage) {
					imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageview.setBackgroundColor(Color.TRANSPARENT);
					
					int w = AppContext.getInstance().getResources().getDisplayMetrics().widthPixels;
					int h = AppContext.getInstance().getResources().getDisplayMetrics().widthPixels * loadedImage.getHeight()
							/ loadedImage.getWidth();
					
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
					imageview.setLayoutParams(lp);
					ImageUtils.getInstance().setImageBitmapWithAnim(imageview, loadedImage);
				}
			});
			
			
			container.addView(imageview);
			
			// Captured per image so the gallery opens at this address's position in the shared
			// list; for a repeated address indexOf returns the first position.
			final String url = imgList.get(i);
			imageview.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AppContext.getInstance(), ProductGalleryActivity.class);
					intent.putStringArrayListExtra("imgUrlList", imgUrlList);
					intent.putExtra("index", imgUrlList.indexOf(url));
					// Needed because the activity is started from the application context rather
					// than from an activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppContext.getInstance().startActivity(intent);
				}});
		}
		return view;
	}
	
	/**
	 * Accepts an optional sign followed by any run of digits, which may be none, so "+" alone also
	 * returns true.
	 */
	public static boolean isInteger(String str) {
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
		return pattern.matcher(str).matches();
	}
}
