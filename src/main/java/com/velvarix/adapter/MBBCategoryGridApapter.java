/*
 * Fills a grid of product groups. Each cell has a square image, brand and product name, a price
 * with a struck-through second price, an optional tag image and a favourite toggle. The favourite
 * state and the SKU number sent to the server come from the group's first SKU and first
 * supply-price entry. Images load asynchronously, and the image view's tag holds the image URL so
 * that callbacks arriving for a recycled cell are ignored. Callers supply data through setData and
 * receive image clicks through DetailListener.
 */
package com.velvarix.adapter;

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

import com.A.Model.productdetail.ProductSkuModel;
import com.A.Model.productdetail.ProductSkuSupplyPriceModel;
import com.A.Model.productdetail.TagModel;
import com.A.Model.search.ProductGroupModel;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.cache.MBBNewUserDataCache;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.image.CommonImageUtils;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class MBBCategoryGridApapter extends BaseAdapter {
	private String TAG = MBBCategoryGridApapter.class.getSimpleName();
	private List<ProductGroupModel> list;
	private LayoutInflater inflater;
	/**
	 * Screen width in pixels, read once when the adapter is created; half of it sizes each cell's
	 * image.
	 */
	private int mScreenW = AppContext.getInstance().getResources()
			.getDisplayMetrics().widthPixels;
	private DetailListener detailListener;
	/**
	 * Both start at -1 and are reset to -1 whenever setData receives a different list object.
	 */
	private int firstVisiblePosition = -1;
	private int lastVisiblePosition = -1;
	private boolean isLoadMore = false;
	private String Tag;

	/**
	 * The constructor configures it to print exactly two decimals in the default locale's number
	 * format, so 12.5 becomes "12.50".
	 */
	private NumberFormat format;

	public void setFirstVisiblePosition(int firstVisiblePosition) {
		this.firstVisiblePosition = firstVisiblePosition;
	}

	public void setLastVisiblePosition(int lastVisiblePosition) {
		this.lastVisiblePosition = lastVisiblePosition;
	}

	public MBBCategoryGridApapter(Context context, String Tag) {
		inflater = LayoutInflater.from(context);
		format = NumberFormat.getNumberInstance();
		format.setMaximumFractionDigits(2);
		format.setMinimumFractionDigits(2);
		this.Tag = Tag;
		// Initialises the user-data cache whose user model supplies the member number in the
		// favourite requests.
		MBBNewUserDataCache.getInstance().init();
	}

	/**
	 * Only a different list object resets the stored visible positions; passing the same list
	 * again keeps them. No refresh happens here, so callers call notifyDataSetChanged themselves.
	 */
	public void setData(List<ProductGroupModel> list) {
		if (this.list != list) {
			firstVisiblePosition = -1;
			lastVisiblePosition = -1;
			this.list = list;
		}
	}

	public void setIsLoadMore(boolean bool) {
		isLoadMore = bool;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ProductGroupModel item = list.get(position);
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.categories_grid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.skuImg = (ImageView) convertView
					.findViewById(R.id.category_grid_image);
			viewHolder.brandName = (TextView) convertView
					.findViewById(R.id.category_grid_brandname);
			viewHolder.itemName = (TextView) convertView
					.findViewById(R.id.category_grid_itemname);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.category_grid_price);
			viewHolder.lastPrice = (TextView) convertView
					.findViewById(R.id.category_grid_last_price);
			viewHolder.lastPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.lastPrice.getPaint().setAntiAlias(true);// 去掉锯齿

			viewHolder.price.setTypeface(AppContext.getInstance()
					.englishFrontTypeFace);
			viewHolder.lastPrice.setTypeface(AppContext.getInstance()
					.englishFrontTypeFace);
			viewHolder.loveImg = (ImageView) convertView
					.findViewById(R.id.category_grid_love);
			viewHolder.tag = (ImageView) convertView.findViewById(R.id.tag_img);

			// Makes the image square at half the screen width, so on a 1080-pixel-wide screen it
			// is 540 by 540. This is done only at inflate time, so recycled cells keep their size.
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) viewHolder.skuImg
					.getLayoutParams();
			rl.width = (mScreenW / 2);
			rl.height = (mScreenW / 2);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The click listener is replaced on every bind, so a recycled cell never keeps a closure
		// over the previous item.
		if (item.getProductSkus() != null && item.getProductSkus().size() > 0) {
			final ViewHolder holder = viewHolder;
			viewHolder.loveImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Logged-out users are sent to the login screen and no request is made.
					if (!AppContext.getInstance().isLogin()) {
						MBBActDispatcher.goMBBLoginAct();
						return;
					}
					// A flag of 0 on the first SKU means not collected, so the click adds the
					// item; any other value removes it.
					if (((ProductSkuModel) item.getProductSkus().get(0)).getIsInCollection() == 0) {

						// The SKU number comes from the first supply-price entry, cast to int, or
						// is 0 when there are no supply prices.
						MYunApi.addCollection(MBBNewUserDataCache.getInstance()
								.getUserModel().getSysNo(), item.getSysNo(),
								(int) (item.getProductSkuSupplyPrices() != null
										&& item.getProductSkuSupplyPrices()
												.size() != 0 ? ((ProductSkuSupplyPriceModel) item
										.getProductSkuSupplyPrices().get(0))
										.getSkuSysNo().doubleValue() : 0), Tag,
								new MYunRequestCallback<String>() {

									@Override
									public void onFailure(String result) {
										AppContext.getInstance().showShortToast(result);
									}

									@Override
									public void onSuccess(String result) {
										AppContext.getInstance().showShortToast(
												"收藏成功");
										((ProductSkuModel) item.getProductSkus().get(0))
												.setIsInCollection(1);
										// On success the cached model flag is flipped along with
										// the icon, so the next click and the next bind take the
										// other branch.
										holder.loveImg
												.setImageResource(R.drawable.love_ico_sel);
									}
								});
					} else {
						ArrayList<Integer> intList = new ArrayList<Integer>();
						intList.add((int) (item.getProductSkuSupplyPrices() != null
								&& item.getProductSkuSupplyPrices().size() != 0 ? ((ProductSkuSupplyPriceModel) item
								.getProductSkuSupplyPrices().get(0))
								.getSkuSysNo().doubleValue() : 0));
						MYunApi.delCollection(MBBNewUserDataCache.getInstance()
								.getUserModel().getSysNo(), intList, Tag, new MYunRequestCallback<String>() {

							@Override
							public void onFailure(String result) {
								AppContext.getInstance().showShortToast(result);
							}

							@Override
							public void onSuccess(String result) {
								AppContext.getInstance().showShortToast(
										"取消收藏成功");
								((ProductSkuModel) item.getProductSkus().get(0))
										.setIsInCollection(0);
								holder.loveImg
										.setImageResource(R.drawable.love_ico);
							}
						});
					}
				}
			});
		} else {
			viewHolder.loveImg.setOnClickListener(null);
		}

		viewHolder.skuImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are ignored while no DetailListener is set.
				if (item != null && detailListener != null) {
					detailListener.onClick(v, item, position);
				}
			}
		});

		// The icon is set on every bind from the model flag, because a recycled cell still shows
		// the previous item's icon.
		if (item.getProductSkus() != null && item.getProductSkus().size() > 0) {
			if (((ProductSkuModel) item.getProductSkus().get(0)).getIsInCollection() == 0) {
				viewHolder.loveImg.setImageResource(R.drawable.love_ico);
			} else {
				viewHolder.loveImg.setImageResource(R.drawable.love_ico_sel);
			}
		} else {
			viewHolder.loveImg.setImageResource(R.drawable.love_ico);
		}

		if (item.getBrand() != null)
			viewHolder.brandName.setText(item.getBrand().getBrandName());
		else
			viewHolder.brandName.setText("");
		viewHolder.itemName.setText(item.getProductName());

		// The main price is the first supply entry's bargain price after a currency sign, so 99
		// shows as "￥99.00".
		if (item.getProductSkuSupplyPrices() != null
				&& item.getProductSkuSupplyPrices().size() != 0) {
			viewHolder.price.setText("￥"
					+ format.format(
							((ProductSkuSupplyPriceModel) item.getProductSkuSupplyPrices().get(0))
									.getBarginPrice()));
			// The second price is hidden when the market price is exactly 0.0. Otherwise it shows
			// the sale price, struck through by the paint flag set at inflate time.
			if (((ProductSkuSupplyPriceModel) item.getProductSkuSupplyPrices().get(0)).getMarketPrice()
					.doubleValue() == 0.0) {
				viewHolder.lastPrice.setVisibility(View.GONE);
			} else {
				viewHolder.lastPrice.setVisibility(View.VISIBLE);
				viewHolder.lastPrice.setText(format
						.format(((ProductSkuSupplyPriceModel) item.getProductSkuSupplyPrices().get(0))
								.getSalePrice()));
			}
		} else {
			viewHolder.price.setText("");
			viewHolder.lastPrice.setVisibility(View.GONE);
		}

		// Only the first tag's image is shown. INVISIBLE rather than GONE keeps the tag's space in
		// the layout when there is no tag.
		if (item.getTags() != null && item.getTags().size() != 0) {
			viewHolder.tag.setVisibility(View.VISIBLE);
			ImageUtils
					.getInstance()
					.display(viewHolder.tag, ((TagModel) item.getTags().get(0)).getTagUrl());
		} else {
			viewHolder.tag.setVisibility(View.INVISIBLE);
		}
		// The URL stored as the image view's tag marks which item the view currently shows, and
		// the loader callbacks compare against it.
		viewHolder.skuImg.setTag(item.getProductGroupImgUrl());
		if (item.getProductGroupImgUrl() != null
				&& item.getProductGroupImgUrl().equals(
						viewHolder.skuImg.getTag())) {
			final ViewHolder holder = viewHolder;
			// The "@!500" suffix is added only to the requested URL; the tag comparisons use the
			// bare URL.
			ImageUtils.getInstance().loadImage(
					item.getProductGroupImgUrl() + "@!500",
					new CommonImageUtils.ImageLoaderCallback() {
						@Override
						public void onLoadingStarted(String imgUrl) {
							// If the cell has since been rebound to another item, its tag holds a
							// different URL, so this callback leaves the view alone.
							if (!item.getProductGroupImgUrl().equals(holder.skuImg.getTag())) return;
							holder.skuImg.setBackgroundColor(0x80C8C8C8);
							holder.skuImg
									.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							holder.skuImg
									.setImageResource(R.drawable.img_loading);
						}

						@Override
						public void onLoadingFailed(String imgUrl) {
							if (!item.getProductGroupImgUrl().equals(holder.skuImg.getTag())) return;
							holder.skuImg.setBackgroundColor(0x80C8C8C8);
							holder.skuImg
									.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							holder.skuImg
									.setImageResource(R.drawable.img_loading);
						}

						@Override
						public void onLoadingComplete(String imgUrl,
								Bitmap loadedImage) {
							if (!item.getProductGroupImgUrl().equals(holder.skuImg.getTag())) return;
							// Loading and failure both show the placeholder on a tinted
							// background; success clears the background and fits the bitmap inside
							// the square.
							holder.skuImg.setBackgroundColor(Color.TRANSPARENT);
							holder.skuImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
							ImageUtils.getInstance().setImageBitmapWithAnim(
									holder.skuImg, loadedImage);
						}
					});
		} else {
			// A null image URL shows the placeholder at once, without starting a load.
			viewHolder.skuImg.setImageResource(R.drawable.img_loading);
		}

		return convertView;
	}

	class ViewHolder {
		public ImageView skuImg;
		public TextView brandName;
		public TextView itemName;
		public TextView lastPrice;
		public TextView price;
		public ImageView loveImg;
		public ImageView tag;

	}

	/**
	 * Receives the clicked view, the product group and its position when a cell's image is tapped.
	 */
	public interface DetailListener {
		abstract public void onClick(View v, ProductGroupModel item,
				int position);
	}

	public void setDetailListener(DetailListener detailListener) {
		this.detailListener = detailListener;
	}

}
