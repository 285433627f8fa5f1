package com.velvarix.ershou.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.britenix.android.velvarix.R;

/**
 * A picture being published: the image, an upload progress text over it and a "main" tag. It
 * keeps the server image id once the upload is complete, and the local file path of a new picture.
 */
public class LoadingImage extends FrameLayout {

	private ImageView mImage;
	private TextView mProgressText;
	private TextView mMainTag;
	private int mImgId;
	private boolean mIsMain;
	private boolean mIsComplete;
	private String mFilePath;

	public LoadingImage(Context context) {
		super(context);
		mImage = new ImageView(context);
		addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mProgressText = new TextView(context);
		mProgressText.setGravity(Gravity.CENTER);
		mProgressText.setTextColor(Color.WHITE);
		mProgressText.setBackgroundColor(0x80000000);
		addView(mProgressText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mMainTag = new TextView(context);
		mMainTag.setText("主图");
		mMainTag.setTextColor(Color.WHITE);
		mMainTag.setBackgroundColor(getResources().getColor(R.color.rose));
		mMainTag.setVisibility(GONE);
		addView(mMainTag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public ImageView getImage() {
		return mImage;
	}

	public TextView getProgressText() {
		return mProgressText;
	}

	public void hideProgress() {
		mProgressText.setVisibility(GONE);
	}

	public int getImgId() {
		return mImgId;
	}

	public void setImgId(int imgId) {
		mImgId = imgId;
	}

	public boolean isMain() {
		return mIsMain;
	}

	public void setMain(boolean isMain) {
		mIsMain = isMain;
		mMainTag.setVisibility(isMain ? VISIBLE : GONE);
	}

	public boolean isComplete() {
		return mIsComplete;
	}

	public void isComplete(boolean isComplete) {
		mIsComplete = isComplete;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}
}
