/*
 * Shows a swipeable, full-screen gallery of image URLs passed in the intent, opened at a starting
 * page. Under the pager is a strip of equal bars, one per image, and the bar for the current page
 * is red. The index field is shared by the page-change listener, which updates it, and onSave,
 * which reads it. Saving loads the current image's bitmap, writes it on a background thread and
 * broadcasts a media scan for the saved file.
 */
package com.velvarix.activity.product;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.tools.BitmapUtil;
import com.velvarix.tools.DensityUtil;
import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.image.CommonImageUtils;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;

import net.tsz.afinal.ViewInject;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class ProductGalleryActivity extends BaseActivity {

	
	private final static String TAG = "ProductGalleryActivity";
	
	@ViewInject(id = R.id.gallery_view_pager)
	GalleryViewPager galleryViewPager;

	@ViewInject(id = R.id.bottom_layout)
	LinearLayout bottomLayout;

	@ViewInject(id = R.id.back, click = "back")
	ImageView back;

	@ViewInject(id = R.id.save, click = "onSave")
	TextView save;

	/**
	 * Taken from the "imgUrlList" extra. onCreate calls size() on it straight away, so the extra
	 * must be present.
	 */
	private ArrayList<String> imgUrlList;

	/**
	 * Position of the page on screen. It starts from the "index" extra, which defaults to 0, and
	 * is changed only by onItemChange.
	 */
	private int index ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		imgUrlList = getIntent().getStringArrayListExtra("imgUrlList");
		index = getIntent().getIntExtra("index", 0);
		// The bar count is fixed here, so the strip always has one bar per URL in the list passed
		// in.
		final int size = imgUrlList.size();
		setBottomLayout(size, index);
		// The loader sets a bitmap only when loading completes. The start and failure callbacks
		// leave the ImageView as it is.
		final UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this,
				imgUrlList, new UrlPagerAdapter.ImageLoader() {

					@Override
					public void loadImage(final ImageView imageview, String imgUrl) {
						ImageUtils.getInstance().loadImage(imgUrl,
								new CommonImageUtils.ImageLoaderCallback() {
									@Override
									public void onLoadingStarted(String imageUri) {
									}

									@Override
									public void onLoadingFailed(String imageUri) {
									}

									@Override
									public void onLoadingComplete(
											String imageUri, Bitmap loadedImage) {
										imageview.setImageBitmap(loadedImage);
									}
								});
					}
				});
		galleryViewPager.setAdapter(pagerAdapter);
		// ViewPager keeps up to three pages on each side of the current one alive, so nearby
		// swipes do not reload images.
		galleryViewPager.setOffscreenPageLimit(3);
		// This is called after setAdapter, so the starting page already exists when it is
		// selected.
		galleryViewPager.setCurrentItem(index);
		pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
			@Override
			public void onItemChange(int currentPosition) {
				index=currentPosition;
				// All bars are reset to black before the current one is painted red. This relies
				// on child i being the bar for image i, in the order setBottomLayout added them.
				for(int i=0;i<size;i++){
					bottomLayout.getChildAt(i).setBackgroundColor(Color.BLACK);
				}
				bottomLayout.getChildAt(currentPosition).setBackgroundColor(getResources().getColor(R.color.red));

			}
		});
	}

	private void setBottomLayout(int size, int index) {
		for (int i = 0; i < size; i++) {
			View v = new View(this);
			// Each bar is 3dp high, and the weights give the bars equal shares; 4 images give each
			// bar a weight of 0.25.
			v.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(3),
					1.0f/size));
			if (i == index) {
				v.setBackgroundColor(getResources().getColor(R.color.red));
			} else {
				v.setBackgroundColor(Color.BLACK);
			}
			bottomLayout.addView(v);		
		}
	}
	public void onSave(View v){
		// Loads the current page's URL again to get a bitmap to save. Nothing is saved unless
		// loading completes.
		ImageUtils.getInstance().loadImage(imgUrlList.get(index), new CommonImageUtils.ImageLoaderCallback() {
			
			@Override
			public void onLoadingStarted(String imageUri) {
				
			}
		
			@Override
			public void onLoadingFailed(String imageUri) {
				
			}
			
			@Override
			public void onLoadingComplete(final String imageUri, final Bitmap loadedImage) {
				// The file write runs in doInBackground, off the main thread. onPreExecute and
				// onPostExecute run on the main thread, so they can show and hide the loading
				// indicator.
				new AsyncTask<Void, Void, Uri>() {
					@Override
					protected void onPreExecute() {
						showLoading();
						super.onPreExecute();
					}
					@Override
					protected Uri doInBackground(Void... params) {
						return BitmapUtil.saveImageOnCameraFolder(
								getApplicationContext(), loadedImage);
					}
					protected void onPostExecute(Uri result) {
						hideLoading();
						// saveImageOnCameraFolder returns null on failure, which shows the failure
						// toast. A non-null Uri shows the success toast and is used for the scan
						// broadcast.
						if (result == null) {
							AppContext.getInstance().showShortToast("保存失败");
						} else {
							AppContext.getInstance().showShortToast("保存成功");
							//需要通知系统更新相册
							Intent intent = new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							intent.setData(result);
							AppContext.getInstance().sendBroadcast(intent);

						}
						super.onPostExecute(result);
					}
				}.execute();
			}
		});
	}

}
