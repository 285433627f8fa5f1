package com.velvarix.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.tools.DensityUtil;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.widget.CircularImage;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

/**
 * 个人中心：头像、昵称（可修改）与浏览记录。头像地址和昵称由 extras headerImgUrl、nickname 传入。
 */
public class MBBUserCenterAct extends BaseActivity {

	private static final int REQUEST_NICKNAME = 17;

	@ViewInject(click = "back", id = R.id.back)
	ImageView back;
	@ViewInject(id = R.id.header_img)
	CircularImage headerImg;
	@ViewInject(id = R.id.nickname)
	TextView nickname;
	@ViewInject(click = "onChangeNicknameClick", id = R.id.change_nickname)
	View changeNickname;
	@ViewInject(click = "onBrowseRecordClick", id = R.id.browse_record)
	View browseRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mbb_usercenter);
		String headerImgUrl = getIntent().getStringExtra("headerImgUrl");
		if (!StringUtil.isEmpty(headerImgUrl)) {
			ImageUtils.getInstance().display(headerImg, headerImgUrl, DensityUtil.dip2px(60), DensityUtil.dip2px(60));
		}
		nickname.setText(getIntent().getStringExtra("nickname"));
	}

	public void onChangeNicknameClick(View v) {
		Intent intent = new Intent(this, MBBChangeNicknameAct.class);
		intent.putExtra("nickname", nickname.getText().toString());
		startActivityForResult(intent, REQUEST_NICKNAME);
	}

	public void onBrowseRecordClick(View v) {
		startActivity(new Intent(this, MBBBrowseRecordAct.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_NICKNAME && resultCode == RESULT_OK) {
			nickname.setText(data.getStringExtra("nickname"));
		}
	}
}
