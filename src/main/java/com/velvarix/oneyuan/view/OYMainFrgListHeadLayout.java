/*
 * Builds the header shown above a list. It inflates its layout, binds the injected views, sets the
 * slideshow height from the display width, and then loads two things. The first is banner pictures
 * for the slideshow, and each banner opens its link in a web activity. The second is a ticker of
 * recent winners, which a ViewFlipper cycles through. The three tab labels report an index and a
 * sort key to a registered listener and restyle themselves so that only the tapped tab is
 * highlighted.
 */
package com.velvarix.oneyuan.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velvarix.api.MapiService;
import com.velvarix.oneyuan.activity.BaseWebViewAct;
import com.velvarix.oneyuan.bean.OyLuckTopBean;
import com.velvarix.oneyuan.bean.OyMainPicBean;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class OYMainFrgListHeadLayout extends LinearLayout{
	
	/**
	 * Clicks on all three tabs reach onTabClick through the name given in the injection
	 * annotation, so renaming that method breaks the tabs.
	 */
	@ViewInject(id=R.id.tv_renqi,click="onTabClick")
	TextView tv_renqi;
	@ViewInject(id=R.id.tv_zuixin,click="onTabClick")
	TextView tv_zuixin;
	@ViewInject(id=R.id.tv_tuijian,click="onTabClick")
	TextView tv_tuijian;
	

	@ViewInject(id=R.id.ll_pmd)
	LinearLayout ll_pmd;
	@ViewInject(id=R.id.img_sv)
	ImgSlideShowView imgSlideShowView;
	/**
	 * Used only to read the display width when sizing the slideshow.
	 */
	WindowManager wm;
	/**
	 * Created lazily by addPMD and kept across reloads, so the same flipper and animations are
	 * reused on every RefData call.
	 */
	ViewFlipper vf;
	OnTabClickListener onTabClickListener;
	
	public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
		this.onTabClickListener = onTabClickListener;
	}

	public OYMainFrgListHeadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public OYMainFrgListHeadLayout(Context context) {
		this(context,null);
	}

	private void init(Context context) {
		// Inflation must come before initInjectedView so the annotated ids resolve, and
		// setImgSVHeight needs the injected slideshow view.
		inflate(context, R.layout.layout_oymainfrg_listhead, this);
		FinalActivity.initInjectedView(this, this);
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		setImgSVHeight();
		RefData();
	}
	
	private void setImgSVHeight() {
		if (wm != null && wm.getDefaultDisplay().getWidth() > 0) {
			ViewGroup.LayoutParams param = imgSlideShowView.getLayoutParams();
			// Keeps a 720:294 aspect ratio, e.g. a 1080-pixel-wide display gives 1080 * 294 / 720
			// = 441 pixels of height.
			param.height = wm.getDefaultDisplay().getWidth() * 294 / 720;
			imgSlideShowView.setLayoutParams(param);
		}
	}
	
	/**
	 * With no listener set, a tap neither reports nor restyles, so the highlight only moves when
	 * someone is listening.
	 */
	public void onTabClick(View v){
		if(onTabClickListener!=null){
			switch (v.getId()) {
			case R.id.tv_renqi:
				onTabClickListener.onTabClick(0,"popularity");
				tv_renqi.setTextColor(getContext().getResources().getColor(R.color.index_rose));
				tv_renqi.setBackgroundResource(R.drawable.redbottomstyle);
				tv_zuixin.setTextColor(getContext().getResources().getColor(R.color.text_gray_2));
				tv_zuixin.setBackgroundColor(Color.WHITE);
				tv_tuijian.setTextColor(getContext().getResources().getColor(R.color.text_gray_2));
				tv_tuijian.setBackgroundColor(Color.WHITE);
				break;
			case R.id.tv_zuixin:
				onTabClickListener.onTabClick(1,"new");
				tv_zuixin.setTextColor(getContext().getResources().getColor(R.color.index_rose));
				tv_zuixin.setBackgroundResource(R.drawable.redbottomstyle);
				tv_renqi.setTextColor(getContext().getResources().getColor(R.color.text_gray_2));
				tv_renqi.setBackgroundColor(Color.WHITE);
				tv_tuijian.setTextColor(getContext().getResources().getColor(R.color.text_gray_2));
				tv_tuijian.setBackgroundColor(Color.WHITE);
				break;
			case R.id.tv_tuijian:
				onTabClickListener.onTabClick(2,"recommendation");
				tv_tuijian.setTextColor(getContext().getResources().getColor(R.color.index_rose));
				tv_tuijian.setBackgroundResource(R.drawable.redbottomstyle);
				tv_renqi.setTextColor(getContext().getResources().getColor(R.color.text_gray_2));
				tv_renqi.setBackgroundColor(Color.WHITE);
				tv_zuixin.setTextColor(getContext().getResources().getColor(R.color.text_gray_2));
				tv_zuixin.setBackgroundColor(Color.WHITE);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Public so a caller can reload both the banners and the ticker; the two requests run
	 * independently.
	 */
	public void RefData(){
		addPics();
		addPMD();
	}
	
	private void addPics() {
		MapiService.getInstance().oyGetMainPic(new HttpRequestUtil.ListCallback<List<OyMainPicBean>>() {
			@Override
			public void onSuccess(List<OyMainPicBean> list, int totalCount) {
				List<ImgSlideShowData> datas = new ArrayList<ImgSlideShowData>();
				for(OyMainPicBean item : list){
					ImgSlideShowData data = new ImgSlideShowData();
					data.Url = item.getImage();
					datas.add(data);
					// Copied into a final local so each banner's click listener opens its own link
					// rather than the loop's last one.
					final String url = item.getUrl();
					data.ClickListener = new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getContext(),BaseWebViewAct.class);
							intent.putExtra("url",url);
							getContext().startActivity(intent);
						}
					};
				}
				imgSlideShowView.setImageViews(datas);
				imgSlideShowView.Start(0, 8000);
			}
		});
	}
	
	/**
	 * Created with no Looper argument, so it posts to the thread that built this view; the ticker
	 * runnable always runs there.
	 */
	Handler pmdhandler = new Handler(){};
	
	Runnable pmdRunnable = new Runnable(){
		@Override
		public void run() {
			// Only one step is taken here. The in-animation's end listener schedules the next
			// step, which keeps the ticker cycling. A reload empties the ticker until its new
			// lines arrive, and an empty one is not flipped.
			if (vf.getChildCount() > 0) vf.showNext();
		}
	};
	
	private void addPMD(){
		// The flipper and its in and out animations are built only on the first call.
		if(vf==null){
			vf = new ViewFlipper(getContext());
			startan = AnimationUtils.loadAnimation(getContext(),R.drawable.oy_push_in);
			startan.setAnimationListener(new startanAnimationListener());
			vf.setInAnimation(startan);
			endan = AnimationUtils.loadAnimation(getContext(),R.drawable.oy_push_out);
			vf.setOutAnimation(endan);
		}
		// On a reload the flipper is already inside ll_pmd, so only its old lines are cleared;
		// otherwise it is attached with 10 dp side margins, e.g. 10 * 3.0 + 0.5 = 30 px at density
		// 3.0.
		if(vf.getParent()==ll_pmd){
			vf.removeAllViews();
		}else{
			LinearLayout.LayoutParams lpvf = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			lpvf.leftMargin = dipToPx(10);
			lpvf.rightMargin = dipToPx(10);
			ll_pmd.addView(vf, lpvf);
		}
		
		final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		MapiService.getInstance().oyGetLuckTop("20",
				new HttpRequestUtil.ListCallback<List<OyLuckTopBean>>() {
					@Override
					public void onSuccess(List<OyLuckTopBean> list, int totalCount) {
						for (OyLuckTopBean oyLuckTop : list) {
							TextView tv = new TextView(getContext());
							tv.setTextColor(getContext().getResources().getColor(
									R.color.text_gray_2));
							// Each line combines the winner's user name, the issue number in
							// brackets and the prize title, capped at two lines with an ellipsis.
							tv.setText("恭喜" + oyLuckTop.getUserName() + "获得【第"
									+ oyLuckTop.getIssueNo() + "期】"
									+ oyLuckTop.getTitle());
							tv.setGravity(Gravity.CENTER_VERTICAL);
							tv.setTextSize(12);
							tv.setMaxLines(2);
							tv.setEllipsize(TextUtils.TruncateAt.END);
							vf.addView(tv, lp);
						}
						// Removing any pending step before posting keeps a single flip chain, even
						// when reloads and animation ends overlap.
						pmdhandler.removeCallbacks(pmdRunnable);
						pmdhandler.postDelayed(pmdRunnable, 4000);
					}
				});
	}
	
	Animation startan;
	Animation endan;
	
	/**
	 * Attached only to the in-animation, so each completed flip schedules the next one 4000 ms
	 * later.
	 */
	class startanAnimationListener implements Animation.AnimationListener{
		@Override
		public void onAnimationStart(Animation animation) {
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			pmdhandler.removeCallbacks(pmdRunnable);
			pmdhandler.postDelayed(pmdRunnable, 4000);
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
	private int dipToPx(float dip) {
		final float scale = getContext().getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 115 dp at density 1.5
		// gives 172.5 + 0.5 = 173.
		return (int) (dip * scale + 0.5f);
	}
	
	/**
	 * Receives the tab index 0, 1 or 2 with its sort key.
	 */
	public interface OnTabClickListener{
		public void onTabClick(int index,String sort);
	}
}
