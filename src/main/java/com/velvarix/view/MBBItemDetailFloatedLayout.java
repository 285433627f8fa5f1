/*
 * Overlays two floating buttons on the product detail screen: a back-to-top arrow that fades in
 * and out, and a cart icon with a count badge. The owner calls showUpToTopWithAnim and
 * hideUpToTopWithAnim and receives arrow taps through IOnUpClickListener. Two flags record which
 * fade is running; the animation listeners set and clear them along with the arrow's visibility
 * and enabled state, so repeated calls don't restart a fade. The badge count is read from the user
 * preferences at creation and again on each updateCartCount call.
 */
package com.velvarix.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.SharedPreferencesUtil;
import com.velvarix.widget.MIconBadgeView;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class MBBItemDetailFloatedLayout extends RelativeLayout{

	public static final String TAG = "MBBItemDetailFloatedLayout";
	@ViewInject(id=R.id.up_to_top, click="onUp")
	ImageView upToTop;
	/**
	 * True from the fade-in's start to its end; with isHidingUp it lets the show and hide methods
	 * tell a running fade from a settled state.
	 */
	private boolean isShowingUp;
	private boolean isHidingUp;
	private final int ANIM_DURATION = 500;
	private AlphaAnimation showAlphaAnim;
	private AlphaAnimation hideAlphaAnim;
	private IOnUpClickListener onUpClickListener;
	@ViewInject(id=R.id.shopping_cart, click="onCart")
	MIconBadgeView cart;
	
	public MBBItemDetailFloatedLayout(Context context) {
		super(context);
		init(context);
	}

	public MBBItemDetailFloatedLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MBBItemDetailFloatedLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * The arrow starts INVISIBLE, so the first showUpToTopWithAnim call passes its visibility
	 * check.
	 */
	private void init(Context context){
		inflate(context, R.layout.layout_mbb_item_detail_floated, this);
		FinalActivity.initInjectedView(this, this);
		initAnim();
		upToTop.setVisibility(INVISIBLE);
		updateCartCount();
	}
	
	private void initAnim(){
		showAlphaAnim = new AlphaAnimation(0, 1);
		// fillAfter keeps the final alpha once the fade ends instead of snapping back to the
		// unanimated alpha; the fade-out uses the same setting.
		showAlphaAnim.setFillAfter(true);
		showAlphaAnim.setDuration(ANIM_DURATION);
		showAlphaAnim.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
				MBBLog.d(TAG, "--> showAlphaAnim start");
				// Made visible and clickable at the start rather than the end so the arrow can be
				// seen while it fades in.
				upToTop.setVisibility(VISIBLE);
				upToTop.setEnabled(true);
				isShowingUp = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				MBBLog.d(TAG, "--> showAlphaAnim end");
				isShowingUp = false;
			}});
		
		hideAlphaAnim = new AlphaAnimation(1, 0);
		hideAlphaAnim.setFillAfter(true);
		hideAlphaAnim.setDuration(ANIM_DURATION);
		hideAlphaAnim.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
				MBBLog.d(TAG, "--> hideAlphaAnim start");
				isHidingUp = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				MBBLog.d(TAG, "--> hideAlphaAnim end");
				isHidingUp = false;
				// Hidden and disabled only after the fade-out finishes, so the arrow stops taking
				// taps once it is invisible.
				upToTop.setVisibility(INVISIBLE);
				upToTop.setEnabled(false);
			}});
	}
	
	public void setOnUpClickListener(IOnUpClickListener clickListener){
		this.onUpClickListener = clickListener;
	}
	
	public void onUp(View v){
		if(onUpClickListener != null)
			onUpClickListener.onUpClick();
	}
	
	/**
	 * Logged-in users go to the cart; anyone else is sent to login instead.
	 */
	public void onCart(View v){
		if(AppContext.getInstance().isLogin()){
			MBBActDispatcher.goMBBShopCartAct(null, new Intent());
		}
		else{
			MBBActDispatcher.goMBBLoginAct();
		}
	}
	
	public interface IOnUpClickListener{
		public void onUpClick();
	}
	
	/**
	 * Does nothing while a fade-in runs or the button is already visible and not fading out. An interrupted fade-out
	 * is cancelled before the fade-in starts.
	 */
	public void showUpToTopWithAnim(){
		if(!isShowingUp && (isHidingUp || upToTop.getVisibility() != View.VISIBLE)){
			if(isHidingUp){
				hideAlphaAnim.cancel();
				isHidingUp = false;
			}
			upToTop.startAnimation(showAlphaAnim);
		}
	}
	
	/**
	 * Mirrors showUpToTopWithAnim: skipped while a fade-out runs or the arrow is already
	 * INVISIBLE, and a running fade-in is cancelled and its flag cleared before the fade-out
	 * starts.
	 */
	public void hideUpToTopWithAnim(){
		if(!isHidingUp && upToTop.getVisibility() != View.INVISIBLE){
			if(isShowingUp){
				showAlphaAnim.cancel();
				isShowingUp = false;
			}
			upToTop.startAnimation(hideAlphaAnim);
		}
	}
	
	/**
	 * Reads the "carCount" preference with 0 as the default, so the badge only reflects a new
	 * count when callers invoke this after the stored value changes.
	 */
	public void updateCartCount(){
		int cartCount = SharedPreferencesUtil.getInstance().getUserSP().getInt("carCount", 0);
		cart.setBadge(cartCount);
	}
}
