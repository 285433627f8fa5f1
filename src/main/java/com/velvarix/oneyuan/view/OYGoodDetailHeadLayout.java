package com.velvarix.oneyuan.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvarix.oneyuan.bean.OyIssueItemBean;
import com.velvarix.oneyuan.util.OYUIHelp;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.widget.CircularImage;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

/**
 * Header of the issue detail list: the item, the progress of the issue, the winner once it is
 * drawn, and links to the past issues, the draw computation and the item's share posts.
 */
public class OYGoodDetailHeadLayout extends LinearLayout {
	@ViewInject(id = R.id.tv_title)
	TextView tv_title;
	@ViewInject(id = R.id.tv_content)
	TextView tv_content;
	@ViewInject(id = R.id.tv_price)
	TextView tv_price;
	@ViewInject(id = R.id.pb_jdu)
	ProgressBar pb_jdu;
	@ViewInject(id = R.id.tv_jdu)
	TextView tv_jdu;
	@ViewInject(id = R.id.tv_syu)
	TextView tv_syu;
	@ViewInject(id = R.id.ll_luck)
	View ll_luck;
	@ViewInject(id = R.id.cl_img)
	CircularImage cl_img;
	@ViewInject(id = R.id.tv_luckpeo)
	TextView tv_luckpeo;
	@ViewInject(id = R.id.tv_lucknub)
	TextView tv_lucknub;
	@ViewInject(id = R.id.tv_lucktime)
	TextView tv_lucktime;
	@ViewInject(id = R.id.tv_Luckbqrc)
	TextView tv_Luckbqrc;
	@ViewInject(click = "onLinkClick", id = R.id.rl_issuehistory)
	View rl_issuehistory;
	@ViewInject(click = "onLinkClick", id = R.id.rl_rule)
	View rl_rule;
	@ViewInject(click = "onLinkClick", id = R.id.rl_share)
	View rl_share;

	OyIssueItemBean data;

	public OYGoodDetailHeadLayout(Context context) {
		super(context);
		inflate(context, R.layout.layout_oygood_detailhead, this);
		FinalActivity.initInjectedView(this, this);
	}

	public void RefData(OyIssueItemBean detail) {
		data = detail;
		tv_title.setText("【第" + detail.getIssue_no() + "期】" + detail.getTitle());
		tv_content.setText(detail.getContent());
		tv_price.setText(detail.getMbb_price());
		// As in the main list, an empty participation count means nobody has joined yet.
		int need = Integer.valueOf(detail.getNeed_participation_count());
		int count = StringUtil.isEmpty(detail.getParticipation_count()) ? 0 : Integer.valueOf(detail.getParticipation_count());
		tv_jdu.setText("总需人次：" + need);
		tv_syu.setText(String.valueOf(need - count));
		pb_jdu.setMax(need);
		pb_jdu.setProgress(count);
		// The winner block, with the link to the draw computation, shows once the issue is drawn.
		if (StringUtil.isEmpty(detail.getLuck_user_name())) {
			ll_luck.setVisibility(View.GONE);
		} else {
			ll_luck.setVisibility(View.VISIBLE);
			ImageUtils.getInstance().loadImage(cl_img, detail.getLuck_head_image(), 100, 100, R.drawable.default_head_img, R.drawable.default_head_img);
			tv_luckpeo.setText("获奖者：" + detail.getLuck_user_name());
			tv_lucknub.setText("幸运号码：" + detail.getLuck_shot_number());
			tv_lucktime.setText("揭晓时间：" + detail.getLuck_shot_time());
			tv_Luckbqrc.setText("本期参与人次：" + detail.getLuck_amount());
		}
	}

	public void onLinkClick(View v) {
		if (data == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.rl_issuehistory:
			OYUIHelp.gotaIssueHistory(getContext(), data.getAp_id());
			break;
		case R.id.rl_rule:
			OYUIHelp.gotoRule(getContext(), data.getAp_id(), data.getIssue_no());
			break;
		case R.id.rl_share:
			OYUIHelp.gotaShare(getContext(), false, data.getAp_id(), null);
			break;
		default:
			break;
		}
	}
}
