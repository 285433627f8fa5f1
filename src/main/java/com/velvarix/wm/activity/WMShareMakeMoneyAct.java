/*
 * Offers three ways to share for earnings: sharing the home page directly, opening the activity
 * share list, and opening the item picker. The home-page share uses fixed title and text and the
 * current user's head picture as its image.
 */
package com.velvarix.wm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.A.cache.MBBNewUserDataCache;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.ShareUtil;
import com.velvarix.wm.utils.WMConstant;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

public class WMShareMakeMoneyAct extends BaseActivity {

	@ViewInject(click = "back", id = R.id.back)
	ImageView back;
	@ViewInject(click = "onShareIndex", id = R.id.share_index_page)
	private TextView tvShareIndexPage;
	@ViewInject(click = "onShareActivity", id = R.id.share_activity)
	private TextView tvShareActivity;
	@ViewInject(click = "onShareItems", id = R.id.share_items)
	private TextView tvShareItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wm_act_share_make_money);
	}

	public void onShareIndex(View v) {
		String title = "买包包？麦包包！";
		String content = "中国最大的在线箱包交易平台，全场顺丰速递，10天无理由退换货，购物有保障！";
		// The icon comes from the cached user model, read at tap time, so it reflects whichever
		// user is cached then.
		String iconUrl = MBBNewUserDataCache.getInstance().getUserModel().getHeadPictureUrl();
		ShareUtil.getInstance().shareNotifyAndCallback(this, title, content, iconUrl, WMConstant.WMShare.INDEX_SHARE_LINK,
				ShareUtil.TYPE_INDEX, ShareUtil.getInstance().commonShareCallback);
	}

	public void onShareActivity(View v) {
		MBBActDispatcher.goWMShareActivityAt(this);
	}

	public void onShareItems(View v) {
		// The item picker is opened with an empty Intent, so it gets no extras.
		MBBActDispatcher.goWMShareItemsAct(this, new Intent());
	}
}
