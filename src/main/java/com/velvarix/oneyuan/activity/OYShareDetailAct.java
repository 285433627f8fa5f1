/*
 * Shows one share post. It reads the optional "apId" and "issueNo" extras, fetches the post with
 * MapiService, fills the text fields, adds a square image for each non-empty image URL, and hides
 * the loading overlay. Having no extras at all closes the activity.
 */
package com.velvarix.oneyuan.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.oneyuan.bean.OyShareItemBean;
import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

public class OYShareDetailAct extends BaseActivity {

	@ViewInject(click = "back", id = R.id.back)
	View back;
	@ViewInject(id = R.id.rl_loading)
	View rl_loading;
	@ViewInject(id = R.id.tv_title)
	TextView tv_title;
	@ViewInject(id = R.id.tv_username)
	TextView tv_username;
	@ViewInject(id = R.id.tv_time)
	TextView tv_time;
	@ViewInject(id = R.id.tv_lastluckgood)
	TextView tv_lastluckgood;
	@ViewInject(id = R.id.tv_lastluckrc)
	TextView tv_lastluckrc;
	@ViewInject(id = R.id.tv_lastlucknub)
	TextView tv_lastlucknub;
	@ViewInject(id = R.id.tv_lastlucktime)
	TextView tv_lastlucktime;
	@ViewInject(id = R.id.tv_content)
	TextView tv_content;
	@ViewInject(id = R.id.ll_pics)
	LinearLayout ll_pics;
	/**
	 * Side length of each square image in pixels, set in init to the screen width minus 20dp.
	 * Example: 1080px at density 3 gives 1080-60 = 1020, so each image is 1020×1020.
	 */
	int width = 0;
	String apId;
	String issueNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_oy_sharedetail);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("apId")) {
				apId = bundle.getString("apId");
			}
			if (bundle.containsKey("issueNo")) {
				issueNo = bundle.getString("issueNo");
			}
			init();
		} else {
			finish();
		}
	}

	private void init() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Computed before the request, so width is ready when the callback lays out the images.
		width = wm.getDefaultDisplay().getWidth() - dipToPx(20);
		MapiService.getInstance().oygetShareDetail(apId, issueNo,
				new HttpRequestUtil.DetailCallback<OyShareItemBean>() {

					@Override
					public void onSuccess(OyShareItemBean detail) {
						tv_title.setText(detail.getTitle());
						tv_username.setText(detail.getUser_name());
						tv_time.setText(detail.getCreated());
						tv_lastluckgood.setText("获奖奖品：" + detail.getProduct_title());
						tv_lastluckrc.setText("本期参与人次：" + detail.getLuck_amount());
						tv_lastlucknub.setText("幸运号码：" + detail.getLuck_shot_number());
						tv_lastlucktime.setText("揭晓时间：" + detail.getLuck_shot_time());
						tv_content.setText(detail.getContent());
						// One LayoutParams with a 10dp top margin is shared by all images, so they
						// stack with equal spacing.
						LayoutParams lp = new LinearLayout.LayoutParams(
								width, width);
						lp.topMargin = dipToPx(10);
						// A null or empty URL is skipped. The images keep the order 1, 2, 3 even
						// when some are missing.
						if (detail.getImage_url_1() != null
								&& !detail.getImage_url_1().equals("")) {
							ImageView iv = new ImageView(OYShareDetailAct.this);
							iv.setScaleType(ScaleType.CENTER_CROP);
							ImageUtils.getInstance().loadImage(iv,
									detail.getImage_url_1(), width, width,
									R.drawable.img_loading,
									R.drawable.img_loading);
							ll_pics.addView(iv, lp);
						}
						if (detail.getImage_url_2() != null
								&& !detail.getImage_url_2().equals("")) {
							ImageView iv = new ImageView(OYShareDetailAct.this);
							iv.setScaleType(ScaleType.CENTER_CROP);
							ImageUtils.getInstance().loadImage(iv,
									detail.getImage_url_2(), width, width,
									R.drawable.img_loading,
									R.drawable.img_loading);
							ll_pics.addView(iv, lp);
						}
						if (detail.getImage_url_3() != null
								&& !detail.getImage_url_3().equals("")) {
							ImageView iv = new ImageView(OYShareDetailAct.this);
							iv.setScaleType(ScaleType.CENTER_CROP);
							ImageUtils.getInstance().loadImage(iv,
									detail.getImage_url_3(), width, width,
									R.drawable.img_loading,
									R.drawable.img_loading);
							ll_pics.addView(iv, lp);
						}
						// Hides the loading overlay only after the fields and images are in place.
						if (rl_loading.isShown()) {
							rl_loading.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * Multiplies dp by the display density and adds 0.5 before truncating, which rounds to the
	 * nearest pixel; e.g. 20dp at density 2.75 gives 55.5, which becomes 56.
	 */
	private int dipToPx(float dipValue) {
		float scale = getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
