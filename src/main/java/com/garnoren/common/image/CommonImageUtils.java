/*
 * Loads network images through Volley's ImageLoader backed by a BitmapCache and can show them in
 * an ImageView. Each instance builds its own request queue and cache, which the constructor wires
 * together. loadImage reports start, failure and completion through ImageLoaderCallback.
 * displayImage tags the view with the URL, clears it when loading starts, and fades the bitmap in
 * on completion only if the tag still holds that URL object.
 */
package com.garnoren.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 *通用的图像工具类，加载，存储，显示图像等
 */
public class CommonImageUtils {
	private RequestQueue mQueue;
	private BitmapCache mCache;
	private Context context;
	private ImageLoader imageLoader;
	
	public CommonImageUtils(Context context){		
		
		this.context = context;
		mQueue = Volley.newRequestQueue(context);
		mCache = new BitmapCache(context);
		imageLoader = new ImageLoader(mQueue, mCache);
	}
	
	/**
	 * 取得网络图像，但不显示
	 *@param url  网络地址
	 *@param imageLoaderCallback  回调函数
	 */
	public void loadImage(String url, final ImageLoaderCallback imageLoaderCallback){
		// Zero size limits ask Volley to keep the full decoded size.
		loadImage(url, 0, 0, imageLoaderCallback);
	}
	
	
	/**
	 * 取得网络图像，但不显示
	 *@param url  网络地址
	 *@param maxWidth  需要的图像宽度，< =0则为原图像
	 *@param maxHeight  需要的图像高度，< =0则为原图像
	 *@param imageLoaderCallback  回调函数
	 */
	public  void loadImage(final String url, int maxWidth, int maxHeight, final ImageLoaderCallback imageLoaderCallback){
		if(imageLoaderCallback!=null){
			imageLoaderCallback.onLoadingStarted(url);
		}
		
		imageLoader.get(url, new ImageLoader.ImageListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				if(imageLoaderCallback!=null){
					imageLoaderCallback.onLoadingFailed(url);
				}
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// Volley can answer at once with a null bitmap on a cache miss and again when the
				// download finishes, so only a usable bitmap reaches onLoadingComplete.
				if(imageLoaderCallback!=null && response.getBitmap()!=null  &&  !response.getBitmap().isRecycled()){
					imageLoaderCallback.onLoadingComplete(url, response.getBitmap());
				}
			}				
		}, maxWidth, maxHeight);	
	}
	
	/**
	 * 设置imageview的图像为网络图像
	 * @param imageview  需要添加网络图像的imageview
	 * @param imgUrl  网络地址
	 */
	public void displayImage(final ImageView imageview, String imgUrl){ 
		displayImage(imageview, imgUrl, 0,0);
	}
	
	/**
	 * 设置imageview的图像为网络图像
	 * @param imageview  需要添加网络图像的imageview
	 * @param imgUrl  网络地址
	 * @param maxWidth  需要的图像宽度，< =0则为原图像
	 * @param maxHeight  需要的图像高度，< =0则为原图像
	 */
	@SuppressWarnings("deprecation")
	public void displayImage(final ImageView imageview, String imgUrl, int maxWidth, int maxHeight){ 
		
		// The tag marks which request owns the view, so a view reused for another URL ignores
		// results of the earlier one.
		imageview.setTag(imgUrl);
		
		loadImage(imgUrl, maxWidth, maxHeight, new CommonImageUtils.ImageLoaderCallback(){

			@Override
			public void onLoadingStarted(String imgUrl) {
				//为简化逻辑，取得image的时候，直接将imageview中的内容制空
				imageview.setImageBitmap(null);
			}

			@Override
			public void onLoadingFailed(String imgUrl) {
			}

			@Override
			public void onLoadingComplete(String imgUrl, Bitmap loadedImage) {
				// This is a reference comparison: it passes only when the tag is the same String
				// instance set above, since loadImage hands back the url it was given.
				if(imageview.getTag()==imgUrl){
					setImageBitmapWithTransitionAnim(context, imageview, loadedImage);
				}
				
			}
		});		
	}
	
	public void setImageBitmapWithTransitionAnim(Context context, ImageView imageView, Bitmap bitmap) {
        // Layer 0 is transparent and layer 1 the bitmap; startTransition(300) cross-fades between
        // them over 300 ms.
        TransitionDrawable td = new TransitionDrawable(
                new Drawable[]{new ColorDrawable(android.graphics.Color.TRANSPARENT), new BitmapDrawable(context.getResources(), bitmap)});
        imageView.setImageDrawable(td);
        td.startTransition(300);
    }
	
	/**
	 * onLoadingStarted fires synchronously in loadImage before the request is made;
	 * onLoadingComplete only ever receives a non-null, unrecycled bitmap.
	 */
	public static interface ImageLoaderCallback{
		void onLoadingStarted(String imgUrl);
		void onLoadingFailed(String imgUrl);
		void onLoadingComplete(String imgUrl, Bitmap loadedImage);
	}
}
