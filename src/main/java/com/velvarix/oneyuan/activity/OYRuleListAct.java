/*
 * Shows how a draw result was worked out for one issue. It needs both "apid" and "issueno" extras
 * and closes itself without them. It sets a fixed footnote, then asks MapiService for the rule
 * data. From the response it fills the total, the award code with its period, and the computed
 * number, and builds one row per record into ll_sza. The two header views expand and collapse
 * their sections through onshowjsfsClick.
 */
package com.velvarix.oneyuan.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.oneyuan.bean.OyRuleBean;
import com.velvarix.oneyuan.bean.OyRuleListBean;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.util.DensityUtil;
import com.britenix.android.velvarix.R;

import java.util.List;

import net.tsz.afinal.ViewInject;

public class OYRuleListAct extends BaseActivity {
	@ViewInject(id = R.id.tv_msg)
	TextView tv_msg;
	@ViewInject(id = R.id.iv_a)
	ImageView iv_a;
	@ViewInject(click = "onshowjsfsClick", id = R.id.rl_a)
	View rl_a;
	@ViewInject(id = R.id.ll_sza)
	LinearLayout ll_sza;
	@ViewInject(id = R.id.iv_jsfs)
	ImageView iv_jsfs;
	@ViewInject(click = "onshowjsfsClick", id = R.id.rl_jsfs)
	View rl_jsfs;
	@ViewInject(id = R.id.ll_jsfs)
	View ll_jsfs;
	@ViewInject(id = R.id.tv_jsjg)
	TextView tv_jsjg;
	@ViewInject(id = R.id.tv_nub_a)
	TextView tv_nub_a;
	@ViewInject(id = R.id.tv_nub_b)
	TextView tv_nub_b;
	@ViewInject(click = "back", id = R.id.back)
	View back;
	/**
	 * Both values come from the intent extras and are passed unchanged to oyrulelist.
	 */
	String apId;
	String issueNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_oy_rulelist);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("apid")
				&& bundle.containsKey("issueno")) {
			apId = bundle.getString("apid");
			issueNo = bundle.getString("issueno");
			init();
			showData();
		} else {
			finish();
		}

	}

	private void init() {
		SpannableStringBuilder sb = new SpannableStringBuilder(
				"注：如遇福彩中心通讯故障，无法获取上述期数的中国福利彩票“老时时彩”开奖结果，且24小时内该期“老时时彩”开奖结果仍未公布，则默认“老时时彩”开奖结果为00000。");
		// Colours the last 17 characters blue. The start is counted back from the end, so changing
		// the sentence changes what gets highlighted.
		sb.setSpan(new ForegroundColorSpan(Color.BLUE), sb.length() - 17,
				sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_msg.setText(sb);
	}

	private void showData() {
		showLoading();
		MapiService.getInstance().oyrulelist(apId, issueNo,
				new HttpRequestUtil.DetailCallback<OyRuleBean>() {

					@Override
					public void onSuccess(OyRuleBean detail) {
						tv_nub_a.setText(detail.getTotal());
						SpannableStringBuilder sb = new SpannableStringBuilder(
								"=" + detail.getAwardcode() + "(第"
										+ detail.getPeriod() + "期)");
						// Colours only the award code. It starts after the "=" and stops before
						// the suffix "(第" + period + "期)", which is 4 + period length characters.
						// Example: code "12345", period "20" gives "=12345(第20期)", 12 characters
						// long; the end is 12-4-2=6, which covers indices 1 to 5.
						sb.setSpan(
								new ForegroundColorSpan(Color.parseColor("#c9234e")),
								1,
								sb.length() - 4 - detail.getPeriod().length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tv_nub_b.setText(sb);
						SpannableStringBuilder sb1 = new SpannableStringBuilder(
								"计算结果："+detail.getShot_number());
						// The label "计算结果：" is 5 characters long, so starting at 5 colours only
						// the number.
						sb1.setSpan(new ForegroundColorSpan(Color.parseColor("#c9234e")),
								5, sb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tv_jsjg.setText(sb1);
						// Rows are appended to ll_sza, not replaced. It is called once per
						// successful response.
						addViews(detail.getData());
						hideLoading();
					}
				});
	}

	private void addViews(List<OyRuleListBean> data) {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The username column gets a third of the screen width after 20dp; e.g. 1080px at density
		// 3 gives (1080-60)/3 = 340px.
		int width = (wm.getDefaultDisplay().getWidth() - DensityUtil.dip2px(
				this, 20)) / 3;
		LayoutParams lpmain = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(this, 30));
		// Weight 2 against the username column's weight 1, so spare width is split 2:1 in favour
		// of the left part.
		LayoutParams lptv = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2);
		LayoutParams lptv2 = new LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		LayoutParams lpiv = new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				DensityUtil.dip2px(this, 8));
		lpiv.topMargin = DensityUtil.dip2px(this, 6);

		// Integer division halves the pixel count of 1dp and rounds down, e.g. 3px becomes 1px.
		LayoutParams lplien = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(this, 1) / 2);
		int tvcolor = getResources().getColor(R.color.text_gray_2);
		int tvcolor2 = Color.parseColor("#c9234e");
		// Each record adds one row to ll_sza: date, time, arrow and number on the left, the
		// username on the right, then a divider line. All rows share the same LayoutParams
		// objects.
		for (OyRuleListBean oyRuleListBean : data) {
			LinearLayout llmain = new LinearLayout(this);
			llmain.setGravity(Gravity.CENTER_VERTICAL);
			llmain.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout llmainleft = new LinearLayout(this);
			llmainleft.setOrientation(LinearLayout.HORIZONTAL);

			TextView tv1 = new TextView(this);
			tv1.setTextColor(tvcolor);
			tv1.setTextSize(12);
			tv1.setEllipsize(TextUtils.TruncateAt.END);
			tv1.setSingleLine(true);
			tv1.setText(oyRuleListBean.getDate() + " "
					+ oyRuleListBean.getTime());
			llmainleft.addView(tv1);

			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.btn_toright);
			llmainleft.addView(iv, lpiv);

			TextView tv11 = new TextView(this);
			tv11.setTextColor(tvcolor2);
			tv11.setTextSize(12);
			tv11.setSingleLine(true);
			tv11.setText(oyRuleListBean.getNumber());
			llmainleft.addView(tv11);

			llmain.addView(llmainleft, lptv);

			TextView tv12 = new TextView(this);
			tv12.setTextColor(tvcolor);
			tv12.setTextSize(12);
			tv12.setEllipsize(TextUtils.TruncateAt.END);
			tv12.setSingleLine(true);
			tv12.setText(oyRuleListBean.getUsername());
			llmain.addView(tv12,lptv2);
			ll_sza.addView(llmain, lpmain);

			View vlien = new View(this);
			vlien.setBackgroundColor(tvcolor);
			ll_sza.addView(vlien, lplien);

		}
	}

	/**
	 * rl_a toggles the ll_sza list; any other caller (rl_jsfs) toggles ll_jsfs. isShown is also
	 * false when an ancestor is hidden. The arrow shows up while open and down while closed.
	 */
	public void onshowjsfsClick(View v) {
		if (v.getId() == R.id.rl_a) {
			if (ll_sza.isShown()) {
				iv_a.setImageResource(R.drawable.btn_down);
				ll_sza.setVisibility(View.GONE);
			} else {
				iv_a.setImageResource(R.drawable.btn_up);
				ll_sza.setVisibility(View.VISIBLE);
			}
		} else {
			if (ll_jsfs.isShown()) {
				iv_jsfs.setImageResource(R.drawable.btn_down);
				ll_jsfs.setVisibility(View.GONE);
			} else {
				iv_jsfs.setImageResource(R.drawable.btn_up);
				ll_jsfs.setVisibility(View.VISIBLE);
			}
		}
	}
}
