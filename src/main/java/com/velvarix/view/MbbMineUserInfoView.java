/*
 * Renders the header of the user's own page. When logged out it shows a login/register prompt.
 * When logged in it shows the avatar, nickname and points from `MBBNewUserDataCache`. Four badge
 * views show order counts for the pay, send, comment and all-orders tabs, and their click handlers
 * are supplied by the owner through the setter methods. Callers must run `updateViews` after a
 * login state change, because the constructor only inflates the layout and initialises the user
 * cache.
 */
package com.velvarix.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.A.cache.MBBNewUserDataCache;
import com.velvarix.activity.member.UserLoginActivity;
import com.velvarix.entity.PrivilegeBean;
import com.velvarix.storage.cache.MBBUserDataCache;
import com.velvarix.tools.DensityUtil;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.widget.CircularImage;
import com.velvarix.widget.MIconBadgeView;
import com.garnoren.common.image.CommonImageUtils;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class MbbMineUserInfoView extends LinearLayout {

	@ViewInject(id = R.id.userinfo_layout, click = "userInfoClick")
	private LinearLayout userInfoLayout;

	@ViewInject(id = R.id.avatar)
	private CircularImage avatar;

	@ViewInject(id = R.id.nickname)
	private TextView nickname;

	@ViewInject(id = R.id.mpea)
	private TextView mpea;
	
	@ViewInject(id = R.id.nickname_container)
	private LinearLayout nicknameContainer;
	
	@ViewInject(id = R.id.order_to_pay)
	private MIconBadgeView orderToPay;
	
	@ViewInject(id = R.id.login_register_layout)
	private RelativeLayout loginRegisterLayout;
	
	@ViewInject(click="onLoginRegisterClick",id = R.id.login_register_btn)
	private ImageView loginRegisterBtn;

	@ViewInject(id = R.id.order_to_send)
	private MIconBadgeView orderToSend;

	@ViewInject(id = R.id.order_to_comment)
	private MIconBadgeView orderToComment;

	@ViewInject(id = R.id.all_orders)
	private MIconBadgeView allOrders;

	public MbbMineUserInfoView(Context context) {
		super(context);
		initView(context);
	}

	public MbbMineUserInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * With a root passed, `inflate` attaches the layout to this view, and the injection then looks
	 * up the annotated ids and wires the click handlers named in the annotations.
	 */
	private void initView(Context context) {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.view_mbb_mine_user_info, this);
		FinalActivity.initInjectedView(this, rootView);

		MBBNewUserDataCache.getInstance().init();
	}

	

	public void setMpeaCount(int mpeaCount) {
		this.mpea.setText(AppContext
				.getInstance()
				.getResources()
				.getString(R.string.mine_userinfo_mpea,
						mpeaCount));
	}

	/**
	 * The logged-out branch returns before any user model access, so the cached model is only read
	 * when logged in.
	 */
	public void updateViews() {
			
		if (!AppContext.getInstance().isLogin()) {
			userInfoLayout.setVisibility(View.GONE);
			loginRegisterLayout.setVisibility(View.VISIBLE);
			return;
		}else {
			userInfoLayout.setVisibility(View.VISIBLE);
			loginRegisterLayout.setVisibility(View.GONE);
		}
			String avatarImgUrl = MBBNewUserDataCache.getInstance().getUserModel().getHeadPictureUrl();
			
			// The default head image is set when loading starts. A failed load leaves that
			// placeholder in place, and a completed load replaces it with the loaded bitmap using
			// an animation.
			ImageUtils.getInstance().loadImage(avatarImgUrl,
					new CommonImageUtils.ImageLoaderCallback() {

						@Override
						public void onLoadingStarted(String imgUrl) {
							avatar.setImageResource(R.drawable.default_head_img);
						}

						@Override
						public void onLoadingFailed(String imgUrl) {

						}

						@Override
						public void onLoadingComplete(String imgUrl,
								Bitmap loadedImage) {
							ImageUtils.getInstance().setImageBitmapWithAnim(avatar,
									loadedImage);
						}
					});
		
				
			// Falls back to the cell phone number when the nickname is null or empty.
			this.nickname.setText(MBBNewUserDataCache.getInstance().getUserModel().getNickName() != null && !MBBNewUserDataCache.getInstance().getUserModel().getNickName().equals("")?
			MBBNewUserDataCache.getInstance().getUserModel().getNickName()
					: MBBNewUserDataCache.getInstance().getUserModel().getCellPhoneNo());

		// A user without customer points shows 0 rather than leaving the previous text in place.
		if (MBBNewUserDataCache.getInstance().getUserModel().getCustomerPoints() != null) {
			this.mpea
					.setText(AppContext
							.getInstance()
							.getResources()
							.getString(
									R.string.mine_userinfo_mpea,
									MBBNewUserDataCache.getInstance().getUserModel().getCustomerPoints().getUseFulPointsValue()));
		} else {
			this.mpea
					.setText(AppContext.getInstance().getResources()
							.getString(R.string.mine_userinfo_mpea, 0));
		}
		addVipIcon();
	}

	private void addVipIcon() {
	}

	public void setOrderWaitPayCount(int count) {
		this.orderToPay.setBadge(count);
	}

	public void setOrderWaitSend(int count) {
		this.orderToSend.setBadge(count);
	}

	public void setOrderWaitComment(int count) {
		this.orderToComment.setBadge(count);
	}
	
	/**
	 * Privileges come from `MBBUserDataCache`, not the newer cache used elsewhere in this class.
	 * Each one adds an icon after the nickname, and tapping it shows that privilege's remark in a
	 * short toast.
	 */
	private void addPrivilegeIcons() {
		if (MBBUserDataCache.getInstance().getUserBean().getPrivileges() == null
				|| MBBUserDataCache.getInstance().getUserBean().getPrivileges()
						.isEmpty()) {
			return;
		}
		for (PrivilegeBean p : MBBUserDataCache.getInstance().getUserBean()
				.getPrivileges()) {
			final String remark = p.getRemark();
			this.addIcon(p.getIcon()).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AppContext.getInstance().showShortToast(remark);
						}
					});
		}
	}

	/**
	 * An empty URL still returns a fresh `ImageView`, but it is never added to the container, so a
	 * listener set on it has no visible effect. Icons are 24dp square with a 2dp left margin and
	 * 2dp padding.
	 */
	private ImageView addIcon(String url) {
		int _2dp = DensityUtil.dip2px(2);
		ImageView icon = new ImageView(AppContext.getInstance());
		if (!StringUtil.isEmpty(url)) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					DensityUtil.dip2px(24), DensityUtil.dip2px(24),
					Gravity.CENTER);
			lp.setMargins(_2dp, 0, 0, 0);
			icon.setLayoutParams(lp);
			icon.setPadding(_2dp, _2dp, _2dp, _2dp);
			ImageUtils.getInstance().display(icon, url);
			this.nicknameContainer.addView(icon);
		}
		return icon;
	}
	
	
	public void onLoginRegisterClick(View v) {
		
		Intent intent = new Intent(AppContext.getInstance(),
				UserLoginActivity.class);
		// The activity is started from the application context, not an activity, which Android
		// only allows with `FLAG_ACTIVITY_NEW_TASK` set.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppContext.getInstance().startActivity(intent);
	}

	public void setOnOrderToPayClick(OnClickListener onClick) {
		this.orderToPay.setOnClickListener(onClick);
	}

	public void setOnOrderToSendClick(OnClickListener onClick) {
		this.orderToSend.setOnClickListener(onClick);
	}

	public void setOnOrderToCommentClick(OnClickListener onClick) {
		this.orderToComment.setOnClickListener(onClick);
	}

	public void setOnAllOrdersClick(OnClickListener onClick) {
		this.allOrders.setOnClickListener(onClick);
	}

	/**
	 * Replaces whatever click listener the layout already has, including the one wired by
	 * injection.
	 */
	public void setOnUserInfoClick(OnClickListener onClick) {
		this.userInfoLayout.setOnClickListener(onClick);
	}
	
	/**
	 * Requires the cached user model and its customer points to be non-null. `updateViews` is the
	 * path that falls back to 0 when points are absent.
	 */
	public void setmpea(){
		this.mpea
		.setText(AppContext.getInstance().getResources()
				.getString(R.string.mine_userinfo_mpea,MBBNewUserDataCache.getInstance().getUserModel().getCustomerPoints().getUseFulPointsValue()));
	}
}
