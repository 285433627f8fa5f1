/*
 * Shows a row of images you can swipe sideways, with a dot indicator and optional timed advance. A
 * caller sets the slides with setImageViews and then calls a Start overload, which rebuilds every
 * child view: dots in an inflated container, then a ViewPager over the slides. The current index
 * is shared by the page listener, the advance runnable and a Handler whose messages move the pager
 * to that index. The timer stops while the view is detached and restarts with a full delay when it
 * is attached again.
 */
package com.velvarix.oneyuan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.image.CommonImageUtils;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ImgSlideShowView extends FrameLayout {

	private ViewPager viewPager;
	private List<ImgSlideShowData> imageUrls;
	/**
	 * Image views are cached by slide index, so each slide reuses one ImageView every time the
	 * pager asks for it.
	 */
	private SparseArray<ImageView> imageViews = new SparseArray<>();
	private List<View> dots = new ArrayList<>();
	private int currentItem = 0 ; 
	private Runnable runnable;
	/**
	 * This is the delay in milliseconds between slides. It starts at 0 and only Start(int, int)
	 * raises it.
	 */
	private int autoChangeTime = 0;
	private boolean isScroll = true ;// 是否滚动

	/**
	 * These are the layout params for the dot container; when null, the container is added with
	 * default params.
	 */
	FrameLayout.LayoutParams fllp;

	/**
	 * Each message moves the pager to currentItem, so sending one is how both the timer and Start
	 * apply the index.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
		}

	};

	

	/**
	 * Rebuilds all child views from imageUrls. imageUrls must be set before this runs, because its
	 * size drives both the dots and the pager.
	 */
	@SuppressLint("InflateParams")
	private void reqImage() {
		// 清理可能的视图
		removeAllViews();

		// 解析imgslideshowllayout
		LinearLayout containerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.imgslideshowllayout, null);

		imageViews.clear();
		
		dots.clear();
		
		// 创建点
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15); 
		layoutParams.setMargins(5, 0, 5, 30);

		for (int i = 0; i < imageUrls.size(); i++) { 
			View view = new View(context);

			containerView.addView(view, layoutParams); 
			dots.add(view);
			// Only the first dot starts focused; onPageSelected moves the highlight after that.
			if(i==0){	
				view.setBackgroundResource(R.drawable.dot_focused);
			}else{
				view.setBackgroundResource(R.drawable.dot_normal);
			}
		}
		
		// 创建可以左右滑动的View
		viewPager = new ViewPager(context);

		viewPager.setAdapter(new MyAdapter());

		viewPager.setOnPageChangeListener(new MyPageChangeListener());

		// The pager is added before the dots, so the FrameLayout draws the dot container on top of
		// it.
		addView(viewPager);

		// 指示点
		if(fllp == null){
			addView(containerView);
		}
		else
			addView(containerView,fllp);

		// Any runnable left from an earlier Start is cancelled, so two timers never run at once.
		handler.removeCallbacks(runnable);
		if(isScroll){
			runnable = new Runnable() {

				@Override
				public void run() {
	
					// With 3 slides, index 2 wraps to 0. The message then selects that page, and
					// onPageSelected posts this runnable again, which keeps the cycle going.
					currentItem++;
					if (currentItem >= imageUrls.size()) {
	
						currentItem = 0;
					}
	
					// 跳转到下一张图
					handler.obtainMessage().sendToTarget();
				}
			};
			handler.postDelayed(runnable, autoChangeTime);
		}
		
		// Applies the starting currentItem at once, before any timer fires.
		handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
	}
	
	private Context context;  
	public ImgSlideShowView(Context context ,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public ImgSlideShowView(Context context) {
		this(context ,null) ;
	}
	public ImgSlideShowView(Context context, AttributeSet attrs) {
		this(context,attrs,0) ;
	}

	public void setImageViews(List<ImgSlideShowData> imageurls) {
		imageUrls = imageurls;
	}

	/**
	 * Shows the slides from the current index with no auto-advance.
	 */
	public void Start() {
		isScroll = false;
		reqImage();
	}
	
	public void Start(int currItem){
		currentItem =currItem;
		isScroll =false; 
		reqImage();
	}
	
	public void Start(int currItem , int times){
		// The delay only grows: a call with 2000 after one with 3000 keeps 3000.
		if(times > autoChangeTime){
			autoChangeTime = times;
		}
		currentItem =currItem;
		isScroll = true;
		reqImage();
	}
	
	/**
	 * Stops the timer and drops the cached views; a later Start is needed to rebuild the pager.
	 */
	public void clearCache(){
		isScroll = false;
		handler.removeCallbacksAndMessages(null);
		if(imageViews != null ){
			imageViews.clear();
			dots.clear();
			viewPager = null ;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the countdown with a full delay on reattach, because onDetachedFromWindow
		// removed the runnable.
		if(isScroll && runnable != null){
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, autoChangeTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}
	
	public int getPosition(int pos){
		// Maps a pager position to a slide index, so position 5 with 3 slides gives 2. An empty
		// list throws ArithmeticException here.
		return pos%imageUrls.size();
	}
	// 内部类定义

	/**
	 * 适配器
	 * 
	 */
	private class MyAdapter extends PagerAdapter {
		FrameLayout.LayoutParams lParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		@Override
		public int getCount() {
			return imageUrls.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			
			// The ImageView is created and cached only on the first request for a slide. Later
			// calls reuse it but load the image again.
			if(imageViews.get(getPosition(position)) == null){
				ImageView imageview = new ImageView(AppContext.getInstance());
				imageViews.put(getPosition(position), imageview);
				imageview.setOnClickListener(imageUrls.get(position).ClickListener);
			}
			
			final ImageView imgview = imageViews.get(getPosition(position));
			
			ImageUtils.getInstance().loadImage(imageUrls.get(getPosition(position)).Url, new CommonImageUtils.ImageLoaderCallback() {
					
					@Override
					public void onLoadingStarted(String imgUrl) {
						// While loading, a gray background and a centred placeholder are shown;
						// once done, the bitmap fills the view.
						imgview.setBackgroundColor(getResources().getColor(R.color.indicate_gray));
						imgview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						imgview.setImageResource(R.drawable.img_loading);
					}
					
					// On failure the gray placeholder stays in place.
					@Override
					public void onLoadingFailed(String imgUrl) {
					}
					
					@Override
					public void onLoadingComplete(String imgUrl, Bitmap loadedImage) {
						imgview.setBackgroundColor(Color.TRANSPARENT);
						imgview.setScaleType(ImageView.ScaleType.FIT_XY);
						ImageUtils.getInstance().setImageBitmapWithAnim(imgview, loadedImage);
					}
				});

			( (ViewPager) container).addView(imageViews.get(getPosition(position)), lParams);
			
			// The view itself is returned as the key object, which isViewFromObject compares by
			// identity.
			return imageViews.get(getPosition(position));
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

	/**
	 * ViewPager的监听器
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {

			// 选中当前索引
			currentItem = position;
			// The old dot is cleared before the new one is highlighted, and both positions are
			// mapped to slide indexes.
			dots.get( getPosition(oldPosition)).setBackgroundResource(R.drawable.dot_normal);
			dots.get( getPosition(position) ).setBackgroundResource(R.drawable.dot_focused);

			oldPosition = position;
			// Restarting the delay here means a manual swipe also resets the countdown.
			if(isScroll){
				// 移除之前的定时任务
				handler.removeCallbacks(runnable);   
				handler.postDelayed(runnable, autoChangeTime);
			}
		}
	}
}
