/*
 * Shows a user's profile header: avatar, nickname, and counts of liked, sold and bought items,
 * each count inside its own layout. updateView fills everything from a UserBean and enables each
 * count layout only when its count is above zero. Callers attach click handlers through the
 * setters and can reach the inner views through the getters.
 */
package com.velvarix.ershou.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.ershou.bean.UserBean;
import com.velvarix.tools.DensityUtil;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.widget.CircularImage;
import com.garnoren.common.image.CommonImageUtils;
import com.britenix.android.velvarix.R;

public class MineHeaderView extends LinearLayout {

	private Context mContext;

	private CircularImage mAvatar;

	private TextView mNickname;

	private TextView mLikeCount;

	private TextView mSoldCount;

	private TextView mBaughtCount;

	private LinearLayout mLikeLayout;

	private LinearLayout mSoldLayout;

	private LinearLayout mBaughtLayout;

	public MineHeaderView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * This two-argument form is the one layout inflation uses when the header is declared in XML.
	 */
	public MineHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * The layout is inflated into this view itself, so each findViewById below searches the
	 * header's own children.
	 */
	private void initView(Context context) {
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.es_mine_headerview, this);

		mAvatar = (CircularImage) findViewById(R.id.avatar);

		mNickname = (TextView) findViewById(R.id.nickname);
		mLikeCount = (TextView) findViewById(R.id.like_count);
		mSoldCount = (TextView) findViewById(R.id.sold_count);
		mBaughtCount = (TextView) findViewById(R.id.baught_count);

		mLikeLayout = (LinearLayout) findViewById(R.id.like_layout);
		mSoldLayout = (LinearLayout) findViewById(R.id.sold_layout);
		mBaughtLayout = (LinearLayout) findViewById(R.id.baught_layout);

	}

	/**
	 * Counts are shown as plain numbers through String.valueOf. A zero or negative count disables
	 * its layout, and a disabled view does not run its click listener.
	 */
	public void updateView(UserBean user) {
		mLikeCount.setText(String.valueOf(user.getLoveCount()));
		mSoldCount.setText(String.valueOf(user.getSoldCount()));
		mBaughtCount.setText(String.valueOf(user.getBuyedCount()));
		mNickname.setText(user.getNickname());

		// The avatar is requested at most 80dp on each side. The default head image shows while
		// loading and remains if loading fails, because onLoadingFailed does nothing.
		int maxW = DensityUtil.dip2px(80);
		ImageUtils.getInstance().loadImage(user.getHeadImage(), maxW, maxW,
				new CommonImageUtils.ImageLoaderCallback() {

					@Override
					public void onLoadingStarted(String imgUrl) {
						mAvatar.setImageResource(R.drawable.default_head_img);
					}

					@Override
					public void onLoadingFailed(String imgUrl) {
					}

					@Override
					public void onLoadingComplete(String imgUrl,
							Bitmap loadedImage) {

						ImageUtils.getInstance().setImageBitmapWithAnim(
								mAvatar, loadedImage);
					}
				});

		if (user.getLoveCount() <= 0) {
			mLikeLayout.setEnabled(false);
		}else{
			mLikeLayout.setEnabled(true);
		}
		if (user.getBuyedCount()<= 0) {
			mBaughtLayout.setEnabled(false);
		}else{
			mBaughtLayout.setEnabled(true);
		}
		if (user.getSoldCount() <= 0) {
			mSoldLayout.setEnabled(false);
		}else{
			mSoldLayout.setEnabled(true);
		}
	}
	
	/**
	 * Listeners go on the whole count layouts, not only the text, so the full area responds, but
	 * only while updateView leaves the layout enabled.
	 */
	public void setLikeClickListener(View.OnClickListener lis) {
		mLikeLayout.setOnClickListener(lis);
	}

	public void setSoldClickListener(View.OnClickListener lis) {
		mSoldLayout.setOnClickListener(lis);
	}

	public void setBaughtClickListener(View.OnClickListener lis) {
		mBaughtLayout.setOnClickListener(lis);
	}

	public void setAvatarClickListener(View.OnClickListener lis) {
		mAvatar.setOnClickListener(lis);
	}

	public void setNicknameClickListener(View.OnClickListener lis) {
		mNickname.setOnClickListener(lis);
	}

	public CircularImage getAvatar() {
		return mAvatar;
	}

	public TextView getNickname() {
		return mNickname;
	}

	public TextView getLikeCount() {
		return mLikeCount;
	}

	public TextView getSoldCount() {
		return mSoldCount;
	}

	public TextView getBaughtCount() {
		return mBaughtCount;
	}
}
