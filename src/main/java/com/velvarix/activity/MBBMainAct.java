/*
 * Runs the app's main screen. It shows a splash layout, swaps in the tabbed main layout 300 ms
 * later and loads a splash ad, then fades the logo out and checks for an update once the fade
 * ends. Four badge tabs map by index onto four fragments, and selectTab hides every fragment
 * before showing the chosen one. The cart badge reads a "carCount" value from the user
 * preferences; that value is written after each cart total request and announced with a local
 * "mbb.cartCount" broadcast, which triggers updateCartBadge. Every delayed task goes on the shared
 * global handler with this activity as its token, so onDestroy can drop them together.
 */
package com.velvarix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.cache.MBBNewUserDataCache;
import com.velvarix.api.MapiService;
import com.velvarix.entity.MBBAdBean;
import com.velvarix.fragment.MBBShopCartFrg;
import com.velvarix.others.BroadcastCallback;
import com.velvarix.service.MBBUpdateAPKService;
import com.velvarix.tools.DialogUtil;
import com.velvarix.tools.MBBSplashScreenAdManager;
import com.velvarix.tools.PushManager;
import com.velvarix.tools.SharedPreferencesUtil;
import com.velvarix.tools.StatisticsUtil;
import com.velvarix.tools.SystemConstant;
import com.velvarix.widget.MIconBadgeView;
import com.velvarix.widget.dialog.PlaqueAdDialog;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.util.ToastUtil;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.umeng.analytics.MobclickAgent;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.ViewInject;

public class MBBMainAct extends BaseFragmentActivity {
	private final static String TAG = "MBBMainAct";
	
	/**
	 * Milliseconds the logo stays fully visible before its fade starts.
	 */
	private static int LOGO_SHOW_TIME = 2000;
	
	/**
	 * 70 * 1000 gives 70000 ms, the wait before the interstitial ad request.
	 */
	private static int SHOW_PLAQUE_AD_DELAY = 70 * 1000;
	
	@ViewInject(id = R.id.logo_layout)
	private RelativeLayout logoLayout;
	
	@ViewInject(id = R.id.ad_img)
	private ImageView splashAdImg;
	
	/**
	 * Filled in init in the same order as tabs, so index 3 is both the cart tab and the cart
	 * fragment that selectTab casts to MBBShopCartFrg.
	 */
	private Fragment[] fragments;
	
	/**
	 * Static reference, set once the main layout is in place and cleared in onDestroy only if it
	 * still points at this activity.
	 */
	private static MBBMainAct instance;
	
	@ViewInject(id = R.id.index_tab)
	private MIconBadgeView mIndexImg;
	
	@ViewInject(id = R.id.discovery_tab)
	private MIconBadgeView discoveryImg;
	
	@ViewInject(id = R.id.more_tab)
	private MIconBadgeView mineImg;
	
	@ViewInject(id = R.id.cart_tab)
	private MIconBadgeView mCartImg;
	
	private MIconBadgeView[] tabs ;
	
	/**
	 * -1 matches no tab, so the first selectTab(0) call is never skipped by the same-tab check.
	 */
	private int currentTabIndex = -1;
	
	/**
	 * Global handler shared across the app; tasks here are posted with this activity as token.
	 */
	private Handler handler;
	
	/**
	 * True while the fade runs; it stops a second fade from being scheduled.
	 */
	private boolean logoHiding = false;
	
	/**
	 * True between the splash ad's show animation start and end; while it is set, the logo fade is
	 * not scheduled.
	 */
	private boolean splachAdShowing = false;
	
	/**
	 * 广告页时间
	 */
	private static int LOAD_SPLASH_AD_LIMITE_TIME = 2000;
	
	/**
	 * Fade-out duration in milliseconds.
	 */
	private static int ANIM_TIME = 1000;
	
	/**
	 * 退出时间
	 * */
	private long exitTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		MBBNewUserDataCache.getInstance().init();
		setGuestureBackEnable(false);
		handler = AppContext.getInstance().getGlobalHandler();
		// The main layout setup runs 300 ms after the splash layout, timed on uptime so wall-clock
		// changes don't move it, and tagged with this activity so onDestroy can cancel it.
		handler.postAtTime(new Runnable() {
			@Override
			public void run() {
				setContentView(R.layout.act_mbb_main);
				// When the ad's show animation ends, its listener hides the logo layout directly,
				// without the fade and so without reaching checkVersion.
				MBBSplashScreenAdManager.loadSplashScreenAd(splashAdImg, 
						LOAD_SPLASH_AD_LIMITE_TIME, 
						new MBBSplashScreenAdManager.SplashAdListener() {
							@Override
							public void onShowAnimStart() {
								splachAdShowing = true;
							}
							@Override
							public void onShowAnimEnd() {
								splachAdShowing = false;
								logoLayout.setVisibility(View.GONE);
							}
						});
				instance = MBBMainAct.this;
				PushManager.getInstance().registerAndBindPush();
				StatisticsUtil.init();
				// init must run before selectTab because it fills tabs and fragments, which
				// selectTab indexes.
				init();
				loadData();
				//默认选中首页
				selectTab(0);
				//更新购物车数量
				registerBroadcast(new BroadcastCallback() {
					@Override
					public void onReceive(Context context, Intent intent) {
						updateCartBadge();
					}
				}, "mbb.cartCount");
			}
		}, MBBMainAct.this, SystemClock.uptimeMillis() + 300);
		
	}
	
	/**
	 * Requests the cart total only when a user model exists. On success it stores the count under
	 * "carCount" and broadcasts "mbb.cartCount", which reaches the receiver registered in onCreate
	 * and redraws the badge; on failure it shows the returned text in a toast.
	 */
	private void loadData() {
		if(MBBNewUserDataCache.getInstance().getUserModel() != null){
			//获取当前购物车数据
			MYunApi.getCartTotal(MBBNewUserDataCache.getInstance().getUserModel().getSysNo(), getTag(), new MYunRequestCallback<Integer>() {
				@Override
				public void onSuccess(Integer result) {
					// commit writes synchronously, so the value is stored before the broadcast
					// below reaches updateCartBadge.
					SharedPreferencesUtil.getInstance().getUserSP().edit().putInt("carCount", result).commit();
					AppContext.getInstance().getLocalBroadcastManager().sendBroadcast(new Intent("mbb.cartCount"));
				}
				@Override
				public void onFailure(String result) {
					ToastUtil.getInstance().showShortToast(AppContext.getInstance(), result);
				}
			});
		} 
	}
	
	/**
	 * 延迟后以渐隐动画隐藏启动图
	 */
	private void hideLogoWithAnimDelayed(int delay){
		// Returns early if the splash ad is animating, a fade is already running, or the logo is
		// gone; in that case checkVersion is not reached from this path.
		if(splachAdShowing || logoHiding || logoLayout.getVisibility() == View.GONE){
			return;
		}
		handler.postAtTime(new Runnable() {
			@Override
			public void run() {
				MBBSplashScreenAdManager.setEnable(false);
				AlphaAnimation hideAnim = new AlphaAnimation(1.0f, 0.0f);
				// setFillAfter keeps the logo transparent after the animation until onAnimationEnd
				// sets it to GONE.
				hideAnim.setFillAfter(true);
				hideAnim.setDuration(ANIM_TIME);
				hideAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						logoHiding = true;
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						logoHiding = false;
						logoLayout.setVisibility(View.GONE);
						// The update check runs only after the logo is gone, so its dialog appears
						// over the main screen.
						checkVersion();
					}
				});
				logoLayout.startAnimation(hideAnim);
			}
		}, MBBMainAct.this, SystemClock.uptimeMillis() + delay);
	}
	
	/**
	 * Schedules one interstitial ad request 70 s after init. The request is sent only when
	 * fragments is set and holds fewer than three entries.
	 */
	private void delayToCheckAndShowPlaqueAd() {
		handler.postAtTime(new Runnable() {
			@Override
			public void run() {
				if(fragments != null 
						&& fragments.length < 3 ){
					MapiService.getInstance().loadAds(new String[] { "app_chaping_ad" }, new HttpRequestUtil.DetailCallback<Map<String, List<MBBAdBean>>>() {
						@Override
						public void onSuccess(Map<String, List<MBBAdBean>> ads) {
							// Shows the first ad of the "app_chaping_ad" list, and only while the
							// activity is not finishing.
							if (ads.containsKey("app_chaping_ad") && !isFinishing()) {
								new PlaqueAdDialog(MBBMainAct.this).showAdImage(ads.get("app_chaping_ad").get(0));
							}
						}
					}, false);
				}
			}
		}, MBBMainAct.this, SystemClock.uptimeMillis() + SHOW_PLAQUE_AD_DELAY);
	}
	
	/**
	 * Order matters: the logo fade and ad timers start first, then the tab array is built and
	 * click listeners are attached, and the fragments are looked up last from the main layout.
	 */
	private void init() {
		hideLogoWithAnimDelayed(LOGO_SHOW_TIME);
		
		delayToCheckAndShowPlaqueAd();
		
		tabs = new MIconBadgeView[4];
		tabs[0] = mIndexImg;
		tabs[1] = discoveryImg;
		tabs[2] = mineImg;
		tabs[3] = mCartImg;
		for (int i = 0; i < tabs.length; i++) {
			final int which = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppContext.getInstance().isMainFragment=false;
					// The cart tab needs a login; when isLogin returns false, the click stops here
					// and no tab changes.
					if(which == 3 && !isLogin(null)){
						return;
					}
					// Each tab click also refreshes the cart total the same way loadData does.
					if(MBBNewUserDataCache.getInstance().getUserModel() != null){
						//获取当前购物车数据
						MYunApi.getCartTotal(MBBNewUserDataCache.getInstance().getUserModel().getSysNo(), getTag(), new MYunRequestCallback<Integer>() {
							@Override
							public void onSuccess(Integer result) {
								SharedPreferencesUtil.getInstance().getUserSP().edit().putInt("carCount", result).commit();
								AppContext.getInstance().getLocalBroadcastManager().sendBroadcast(new Intent("mbb.cartCount"));
							}
							@Override
							public void onFailure(String result) {
								ToastUtil.getInstance().showShortToast(AppContext.getInstance(), result);
							}
						});
					} 
					selectTab(which);
				}
			});
		}

		fragments = new Fragment[4];
		fragments[0] = getSupportFragmentManager().findFragmentById(R.id.frg_index);
		fragments[1] = getSupportFragmentManager().findFragmentById(R.id.frg_discovery);
		fragments[2] = getSupportFragmentManager().findFragmentById(R.id.frg_mine);
		fragments[3] = getSupportFragmentManager().findFragmentById(R.id.frg_shopcart);
		
	}
	
	/**
	 * Returns null before the main layout is set up and after this activity is destroyed.
	 */
	public static MBBMainAct getInstance() {
		return instance;
	}
	
	/**
	 * Shows the badge dot when the stored count is above zero. A missing key reads as 0, so no dot
	 * is shown, and nothing happens while mCartImg is null.
	 */
	public void updateCartBadge() {
		if(mCartImg != null){
			int cartCount = SharedPreferencesUtil.getInstance().getUserSP().getInt("carCount", 0);
			if (cartCount > 0) {
				mCartImg.showPoint(true);
			} else {
				mCartImg.showPoint(false);
			}
		}
		
	}
	
	/**
	 * Registers with the update manager. When an update is available, it compares the remote
	 * version code with the installed one and prompts only when the remote one is higher.
	 */
	private void checkVersion(){
		PgyUpdateManager.register(this, new UpdateManagerListener() {
			@Override
			public void onUpdateAvailable(String result) {
				final AppBean appBean = getAppBeanFromString(result);
				PackageManager manager = getPackageManager();
				PackageInfo info = null;
				try
				{
					info = manager.getPackageInfo(getPackageName(), 0);
				}
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}
				// Example: remote code "23" against installed 22 passes on, while "22" against 22
				// returns. If the package lookup failed, info is null and the prompt is shown
				// without a comparison.
				if (info != null && (Integer.parseInt(appBean.getVersionCode()) <= info.versionCode))
				{
					return;
				}
				// Codes ending in "3", like "23", get a dialog with only an update button and a
				// blocked back key; any other code gets a dialog with update and cancel.
				if(appBean.getVersionCode().endsWith("3")){
					AlertDialog.Builder builder = new AlertDialog.Builder(MBBMainAct.this);
					builder.setMessage(appBean.getReleaseNote()); 
					builder.setTitle("发现更新版本，是否更新");
					builder.setNegativeButton("更新", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The service gets the download URL and the current client version
							// name.
							Intent updateAPKService = new Intent(MBBMainAct.this ,MBBUpdateAPKService.class);
							updateAPKService.putExtra("url", appBean.getDownloadURL());
							updateAPKService.putExtra("versionMsg", String.valueOf(SystemConstant.getClientVerName()));
							startService(updateAPKService);
							dialog.dismiss();
						}
					});
					//禁用back键
					builder.setOnKeyListener(new DialogInterface.OnKeyListener(){
						@Override
						public boolean onKey(DialogInterface dialog,int keyCode, 
								KeyEvent event){
							// Consuming the first back press means the dialog can't be dismissed
							// with back.
							return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0? true : false;
						}
					});
					builder.create().show();
				}else {
					DialogUtil.getInstance().showDialog(MBBMainAct.this, "发现更新版本，是否更新", 
							appBean.getReleaseNote(), "更新", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent updateAPKService = new Intent(MBBMainAct.this ,MBBUpdateAPKService.class);
									updateAPKService.putExtra("url", appBean.getDownloadURL());
									updateAPKService.putExtra("versionMsg", String.valueOf(SystemConstant.getClientVerName()));
									startService(updateAPKService);
									dialog.dismiss();
								}
					}, "取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				}
			}

			@Override
			public void onNoUpdateAvailable() {
			}
		});
	}
	
	/**
	 * Skips when the tab is already selected. Otherwise it refreshes the cart fragment for index
	 * 3, marks only the chosen tab as selected, and in one transaction hides all four fragments
	 * and shows the chosen one.
	 */
	private void selectTab(int which) {
		if (currentTabIndex == which) {
			return;
		}

		currentTabIndex = which;
		switch (which) {
		case 3:
			((MBBShopCartFrg)fragments[which]).refresh();
			break;
		default:
			break;
		}

		for (MIconBadgeView tab : tabs) {
			tab.setSelected(false);
		}
		
		tabs[which].setSelected(true);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : fragments) {
			ft.hide(fragment);
		}
		
		// commitAllowingStateLoss lets the switch go through even after the state has been saved,
		// but that change is then not kept in the saved state.
		ft.show(fragments[which]).commitAllowingStateLoss();
	}
	
	@Override
	public void onResume() {
		// Refreshes the badge on each return, since the count may have changed while away.
		updateCartBadge();
		MobclickAgent.onPageStart(getClass().getName());
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd(getClass().getName());
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two back presses within 2000 ms exit. Example: a press at 10000 ms sets exitTime,
			// and a second at 11500 ms gives 1500, so the activity finishes and the process ends.
			// exitTime starts at 0, so the first press always shows the toast.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出麦包包",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		} else {
			retValue = super.onKeyDown(keyCode, event);
		}
		return retValue;
	}
	
	@Override
	protected void onDestroy() {
		// Removes every pending task posted with this token, including the delayed setup, the logo
		// fade and the ad request, so none of them runs on a destroyed activity.
		handler.removeCallbacksAndMessages(this);
		// Clears the static reference only if it still points at this activity, so a newer
		// instance is left in place.
		if (instance == this) {
			instance = null;
		}
		PgyUpdateManager.unregister();
		super.onDestroy();
	}
	
}
