/*
 * Binds saved CollectionModel favourites to view_item_view_style_1 rows. Each row shows a square
 * image loaded asynchronously, the product name, a bargain price, a struck-through sale price and
 * a selection icon. Row views are reused through ViewHolder objects kept in the row tag. Because
 * of reuse, each image load is guarded by a URL tag on the image view. isEdit is shared state
 * switched from outside through setEdit and read on every bind, so the caller must refresh the
 * list for a change to appear.
 */
package com.velvarix.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.A.Model.Customer.CollectionModel;
import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.image.CommonImageUtils;
import com.garnoren.common.string.StringUtil;
import com.garnoren.common.view.image.SquareImageView;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.text.NumberFormat;
import java.util.List;

public class FavoriteListAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Changing this does not redraw rows; it takes effect the next time getView runs for each row.
	 */
	private boolean isEdit=false;
	private List<CollectionModel> list;
	/**
	 * Set in the constructor to exactly two decimals, so 12.5 becomes "12.50" and 3 becomes
	 * "3.00", with locale grouping such as "1,234.50".
	 */
	private NumberFormat format = NumberFormat.getNumberInstance();
	/**
	 * Screen width is read once, when the adapter is built.
	 */
	private int mScreenW = AppContext.getInstance().getResources()
			.getDisplayMetrics().widthPixels;
	public FavoriteListAdapter(Context context, List<CollectionModel> objects) {
		this.list = objects;
		// The cast means the context must be an Activity, or a ClassCastException is thrown.
		this.activity=(Activity) context;
		inflater = this.activity.getLayoutInflater();
				
		format.setMaximumFractionDigits(2);
		format.setMinimumFractionDigits(2);
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	
	public boolean isEdit(){
		return isEdit;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public class ViewHolder {
		public TextView itemName;
		public SquareImageView image;
		public TextView showPrice;
		public TextView oldPrice;
		public ImageView editSelecter;  //编辑图标
		public TextView promTitle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.view_item_view_style_1,
					parent, false);

			viewHolder.itemName = (TextView) convertView
					.findViewById(R.id.item_name);
			viewHolder.image = (SquareImageView) convertView
					.findViewById(R.id.item_img);
			viewHolder.showPrice = (TextView) convertView
					.findViewById(R.id.item_show_price);
			viewHolder.oldPrice = (TextView) convertView
					.findViewById(R.id.item_old_price);
			viewHolder.editSelecter = (ImageView) convertView.findViewById(R.id.list_selecter);
			viewHolder.promTitle= (TextView) convertView.findViewById(R.id.prom_title);
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
			// The image is made a square half the screen wide; a 1080 px screen gives 540×540.
			// This is set only when the row is inflated, so recycled rows keep it.
			rl.width=mScreenW / 2;
			rl.height=mScreenW / 2;
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CollectionModel bean = list.get(position);

		if(!StringUtil.isEmpty(bean.getProductSku()
				.getSkuImgUrl())){
			final ViewHolder holder = viewHolder;
			final String url = bean.getProductSku().getSkuImgUrl();
			// Stores the URL under the R.id.item_img key. Each callback compares against it and
			// returns early if the view has since been bound to another URL.
			holder.image.setTag(R.id.item_img, url);
			ImageUtils.getInstance().loadImage(bean.getProductSku().getSkuImgUrl(), new CommonImageUtils.ImageLoaderCallback() {
				
				@Override
				public void onLoadingStarted(String imgUrl) {
					if (!url.equals(holder.image.getTag(R.id.item_img))) return;
					// The loading and failed states look the same: a translucent grey background
					// with the placeholder centred.
					holder.image.setBackgroundColor(0x80c8c8c8);
					holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					holder.image.setImageResource(R.drawable.img_loading);
				}
				
				@Override
				public void onLoadingFailed(String imgUrl) {
					if (!url.equals(holder.image.getTag(R.id.item_img))) return;
					holder.image.setBackgroundColor(0x80c8c8c8);
					holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					holder.image.setImageResource(R.drawable.img_loading);
				}
				
				@Override
				public void onLoadingComplete(String imgUrl, Bitmap loadedImage) {
					if (!url.equals(holder.image.getTag(R.id.item_img))) return;
					holder.image.setBackgroundColor(Color.TRANSPARENT);
					holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
					ImageUtils.getInstance().setImageBitmapWithAnim(holder.image, loadedImage);
				}
			});
		}else{
			// Clearing the tag stops any pending load for an earlier URL from matching, so it
			// cannot overwrite the placeholder.
			viewHolder.image.setTag(R.id.item_img, null);
			viewHolder.image.setBackgroundColor(0x80c8c8c8);
			viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			viewHolder.image.setImageResource(R.drawable.img_loading);
		}
		
		viewHolder.itemName.setText(bean.getProductGroup().getProductName());
		// 设置数据
		if(bean.getProductSku().getProductSkuSupplyPrice()!=null){
			viewHolder.showPrice
			.setText(format.format(bean.
					getProductSku().getProductSkuSupplyPrice().getBarginPrice()));
			viewHolder.oldPrice
					.setText(format.format(bean
							.getProductSku().getProductSkuSupplyPrice().getSalePrice()));
		// 加中划线
			viewHolder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.oldPrice.getPaint().setAntiAlias(true);
		}else{
			viewHolder.showPrice
			.setText(NumberFormat.getNumberInstance().format(0L));
			viewHolder.oldPrice
					.setText(NumberFormat.getNumberInstance().format(0L));
		// 加中划线
			viewHolder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.oldPrice.getPaint().setAntiAlias(true);
		}
		
		
		// The selected state is always bound from the model. The icon takes up space only in edit
		// mode and is GONE otherwise.
		viewHolder.editSelecter.setSelected(bean.isSelected());
		if(isEdit){
			viewHolder.editSelecter.setVisibility(View.VISIBLE);
		}else{
			viewHolder.editSelecter.setVisibility(View.GONE);
		}

		
		return convertView;
	}
}
