/*
 * Builds and fills an item detail header; the class is not itself a View, and the activity gets
 * the inflated layout through getLayout. It holds a square, screen-wide image gallery with a row
 * of dot radio buttons, the price, the seller's avatar and nickname, the publish time, an
 * expandable description and a strip of liker avatars. updateRadioGroup must run with a size above
 * zero before the gallery reports a selection, because the selection listener indexes
 * mRadioButtons. setGalleryAdapter, updateItem and addLikerImg fill in the rest.
 */
package com.velvarix.ershou.view;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvarix.ershou.activity.ESItemDetailAct;
import com.velvarix.ershou.adapter.ScrollImageAdapter;
import com.velvarix.ershou.bean.ESItemBean;
import com.velvarix.tools.DensityUtil;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.widget.AutoScrollGallery;
import com.velvarix.widget.CircularImage;
import com.garnoren.common.date.DateUtils;
import com.garnoren.common.image.CommonImageUtils;
import com.britenix.android.velvarix.R;

public class ItemDetailHeaderView {

	private LinearLayout mRootLayout;
	private RelativeLayout mGalleryLayout;
	private AutoScrollGallery mGallery;
	private RadioGroup mGalleryRadioGroup;
	private RadioButton[] mRadioButtons;
	private TextView mPrice;
	private CircularImage mAvatar;
	private TextView mNickname;
	private TextView mPublishTime;
	private TextView mDescContent;
	private LinearLayout mAvatarContainer;
	private ImageView mAvatarMore;

	/**
	 * Counts addLikerImg calls; from the eighth call on, the more indicator is shown.
	 */
	private int avatarCount = 0;

	private ESItemDetailAct mActivity;

	/**
	 * When true the next click expands the description to unlimited lines; when false it collapses
	 * it to three.
	 */
	private boolean isMaxLineSetted = true;

	public ItemDetailHeaderView(ESItemDetailAct activity) {
		mActivity = activity;
		initView();
	}

	private void initView() {
		mRootLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(
				R.layout.es_view_tiem_detail, null);
		mGalleryLayout = (RelativeLayout) mRootLayout
				.findViewById(R.id.gallery_layout);

		// Setting the height to the screen width in pixels makes the gallery area square.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				mActivity.getDisplayMetrics().widthPixels);
		mGalleryLayout.setLayoutParams(lp);
		mGallery = (AutoScrollGallery) mRootLayout.findViewById(R.id.gallery);
		mGalleryRadioGroup = (RadioGroup) mRootLayout
				.findViewById(R.id.gallery_radios);
		mPrice = (TextView) mRootLayout.findViewById(R.id.price);
		mAvatar = (CircularImage) mRootLayout.findViewById(R.id.avatar);
		mNickname = (TextView) mRootLayout.findViewById(R.id.nickname);
		mPublishTime = (TextView) mRootLayout.findViewById(R.id.publish_time);
		mDescContent = (TextView) mRootLayout.findViewById(R.id.desc_content);
		mAvatarContainer = (LinearLayout) mRootLayout
				.findViewById(R.id.likers_avatar_container);
		mAvatarMore = (ImageView) mRootLayout.findViewById(R.id.avatar_more);

		mDescContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isMaxLineSetted) {
					mDescContent.setMaxLines(Integer.MAX_VALUE);
				} else {
					mDescContent.setMaxLines(3);
				}
				isMaxLineSetted = !isMaxLineSetted;
			}
		});

		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The position is reduced modulo the dot count, so position 7 with 3 dots checks
				// dot 1. check finds the button by id, and updateRadioGroup sets each id to its
				// index.
				mGalleryRadioGroup.check(mRadioButtons[arg2
						% mRadioButtons.length].getId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	public LinearLayout getLayout() {
		return mRootLayout;
	}

	public void setGalleryAdapter(ScrollImageAdapter adapter) {
		mGallery.setAdapter(adapter);
	}

	public void updateItem(ESItemBean item) {
		mDescContent.setText(item.getContent());
		// intValue drops the fraction, so a price of 12.9 shows as ￥12.
		mPrice.setText("￥" + item.getPrice().intValue());
		// The avatar is decoded at most one sixth of the screen width on each side. The default
		// head image shows while loading and remains if loading fails.
		int maxW = mActivity.getDisplayMetrics().widthPixels / 6;
		ImageUtils.getInstance().loadImage(item.getSeller().getHeadImage(),
				maxW, maxW, new CommonImageUtils.ImageLoaderCallback() {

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
		mNickname.setText(item.getSeller().getNickname());
		mPublishTime.setText(DateUtils.dateToPublishTime(item.getEditTime()));
	}

	public void addLikerImg(String url) {
		avatarCount += 1;
		if (avatarCount > 7) {
			mAvatarMore.setVisibility(View.VISIBLE);
		}
		// A 10dp spacer and then a 25dp avatar are both inserted at index 0. The newest liker
		// therefore comes first, followed by its spacer and then the older entries.
		View v = new View(mActivity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(10),
				LinearLayout.LayoutParams.MATCH_PARENT);
		v.setLayoutParams(lp);
		mAvatarContainer.addView(v, 0);

		final CircularImage imageView = new CircularImage(mActivity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(25), DensityUtil.dip2px(25));

		imageView.setLayoutParams(layoutParams);

		// Liker images are decoded at most one tenth of the screen width on each side.
		int maxW = mActivity.getDisplayMetrics().widthPixels / 10;
		ImageUtils.getInstance().loadImage(url, maxW, maxW,
				new CommonImageUtils.ImageLoaderCallback() {

					@Override
					public void onLoadingStarted(String imgUrl) {
						imageView.setImageResource(R.drawable.default_head_img);
					}

					@Override
					public void onLoadingFailed(String imgUrl) {
					}

					@Override
					public void onLoadingComplete(String imgUrl,
							Bitmap loadedImage) {
						ImageUtils.getInstance().setImageBitmapWithAnim(
								imageView, loadedImage);
					}
				});
		mAvatarContainer.addView(imageView, 0);
	}

	/**
	 * Rebuilds the dots from scratch, giving each button its index as its id, which onItemSelected
	 * relies on. All buttons share one LayoutParams: 9dp square with a 3dp left margin.
	 */
	public void updateRadioGroup(int size) {
		mGalleryRadioGroup.removeAllViews();
		final RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
				DensityUtil.dip2px(9), DensityUtil.dip2px(9));
		int margin = DensityUtil.dip2px(3);
		layoutParams.setMargins(margin, 0, 0, 0);
		mRadioButtons = new RadioButton[size];
		for (int i = 0; i < size; i++) {
			mRadioButtons[i] = new RadioButton(mActivity);
			mRadioButtons[i].setId(i);
			mRadioButtons[i].setButtonDrawable(R.drawable.gallery_radion);
			mRadioButtons[i].setLayoutParams(layoutParams);
			mRadioButtons[i].setVisibility(View.VISIBLE);
			if (i == 0) {
				mRadioButtons[i].setClickable(true);
			} else {
				mRadioButtons[i].setClickable(false);
			}
			mGalleryRadioGroup.addView(mRadioButtons[i]);
		}
	}
}
