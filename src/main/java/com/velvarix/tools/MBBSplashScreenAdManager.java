/*
 * Fetches the splash-screen ad, downloads its image and, if the image arrives in time and ads are
 * enabled, fades it into the given ImageView, holds it, then fades it out and removes the view.
 * loadSplashScreenAd records the start time and requests the ad data. loadAndShowImg downloads the
 * first ad's image and checks the deadline. showImageWithAnim and hideImageWithAnimDelayed then
 * run the two alpha animations, sharing one Handler. The static enable flag is shared by every
 * call and is read only when an image finishes loading.
 */
package com.velvarix.tools;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvarix.api.MapiService;
import com.velvarix.entity.MBBAdBean;
import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.image.CommonImageUtils;
import com.garnoren.common.net.HttpRequestUtil;

import java.util.List;
import java.util.Map;

/**
 * app开屏广告界面<br>
 * 为了防止广告延迟加载，超过指定时间，延迟期间用户已进行其他操作，加载限时，超时后不再加载。<br> 
 */
public class MBBSplashScreenAdManager {

    /**广告显示时长*/
    private static int SHOW_TIME = 3000;
 
    /**广告出现时间*/
    static int ANIM_TIME = 700;

    /**广告开关*/
    private static boolean enable = true;

    /**
     * 广告开关
     * @param _enable
     */
    public static void setEnable(boolean _enable){
        // Takes effect for loads still in flight, because the flag is checked only when the image
        // has finished downloading.
        enable = _enable;
    }
    
    /**
     * @param adImg 广告imgview
     * @param limitTime 加载限制，在切换前台戈后，如果网络加载的图片在指定时间内没返回则不用再显示
     * @param splashAdListener 广告显示监听
     */
    public static void loadSplashScreenAd(ImageView adImg, int limitTime, SplashAdListener splashAdListener) {
    	String type = "app_splash_screen";
    	// Taken before the ad request, so limitTime covers both the ad lookup and the image
    	// download; with limitTime 2000, an image that arrives 2500 ms after this point is
    	// dropped.
    	long startTime = SystemClock.elapsedRealtime();
    	MapiService.getInstance().loadAds(new String[] { type }, new HttpRequestUtil.DetailCallback<Map<String, List<MBBAdBean>>>() {

			@Override
			public void onSuccess(Map<String, List<MBBAdBean>> ads) {
				// With no entry for this type nothing is loaded and the listener is never called;
				// only the first ad in the list is used, with background colour 0, which leaves
				// the background unchanged.
				if (ads.containsKey(type)) {
					loadAndShowImg(adImg, ads.get(type).get(0).getFileUrl(), 0, startTime, limitTime, splashAdListener);
				}
			}
		}, false);
    }
    
    private static void loadAndShowImg(ImageView adImg, String adsUrl, final int backgroudColor, final long startTime, final int limitTime, final SplashAdListener splashAdListener){
    	
    	final ImageView img = adImg;
		// Created on the calling thread, so that thread needs a Looper; the fade-out is posted to
		// it.
		final Handler handler = new Handler();
    	
		ImageUtils.getInstance().loadImage(adsUrl, new CommonImageUtils.ImageLoaderCallback() {

			@Override
			public void onLoadingStarted(String imageUri) {
			}

			// A failed download shows nothing and calls no listener method.
			@Override
			public void onLoadingFailed(String imageUri) {
			}

			@Override
			public void onLoadingComplete(String imageUri,Bitmap loadedImage) {
				
				long currentTime = SystemClock.elapsedRealtime();			
				if (currentTime - startTime <= limitTime && enable) {
					if(backgroudColor != 0){
						img.setBackgroundColor(backgroudColor);
					}
					showImageWithAnim(handler, img, loadedImage, splashAdListener);
					// Posted at the moment the fade-in starts, so SHOW_TIME counts from the
					// fade-in's start: with 3000 and ANIM_TIME 700 the image is fully opaque from
					// about 700 to 3000 ms and gone at about 3700 ms.
					hideImageWithAnimDelayed(handler, SHOW_TIME, img, splashAdListener);
				}
			}
		});
    }
    
    private static void showImageWithAnim(final Handler handler,final ImageView img, Bitmap bm, final SplashAdListener splashAdListener){
		// Kept GONE while the bitmap is set; only the fade-in's start callback makes it visible.
		img.setVisibility(View.GONE);
		img.setImageBitmap(bm);
    	
		AlphaAnimation showAnim = new AlphaAnimation(0, 1);
		showAnim.setDuration(ANIM_TIME);
		showAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				img.setVisibility(View.VISIBLE);

				if(splashAdListener != null){
					splashAdListener.onShowAnimStart();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(splashAdListener != null){
					splashAdListener.onShowAnimEnd();
				}
			}
		});
		img.startAnimation(showAnim);
    }

    private static void hideImageWithAnimDelayed(final Handler handler, int delayMill,final ImageView adImg,final SplashAdListener splashAdListener){
    	handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				AlphaAnimation hideAnim = new AlphaAnimation(1, 0);
				hideAnim.setDuration(ANIM_TIME);
				hideAnim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The image's parent must be a RelativeLayout for this removal; this phase
						// calls no listener method.
						adImg.setVisibility(View.GONE);
						
						((RelativeLayout)adImg.getParent()).removeView(adImg);
					}
				});
				adImg.startAnimation(hideAnim);
			}
		}, delayMill);
    }
    
    /**
     * Both callbacks come from the fade-in only, and a null listener is allowed.
     */
    public static interface SplashAdListener{
    	public void onShowAnimStart();
    	public void onShowAnimEnd();
    }
}
