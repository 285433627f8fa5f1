/*
 * Edits the user's nickname and sends it to the base-info API. Before sending, Tools.getWordCount
 * must give a value from 4 to 40. On success the cached user model gets the new name, a background
 * thread saves it with MBBUserSP, and the name is returned to the caller with RESULT_OK.
 */
package com.velvarix.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.A.Model.user.UserModel;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.cache.MBBNewUserDataCache;
import com.velvarix.activity.BaseActivity;
import com.velvarix.storage.disk.MBBUserSP;
import com.velvarix.tools.Tools;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

public class MBBChangeNicknameAct extends BaseActivity {
	@ViewInject(id = R.id.back, click = "back")
	ImageView back;
	@ViewInject(id = R.id.nickname_edit)
	EditText editText;
	@ViewInject(id = R.id.commit, click = "commitClick")
	TextView commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mbb_change_nickname);
		MBBNewUserDataCache.getInstance().init();
		String nickname = getIntent().getStringExtra("nickname");
		editText.setText(nickname);
		// Puts the cursor after the prefilled nickname.
		editText.setSelection(nickname.length());
		setTouchOutsideToHideKeyboard();
	}

	public void commitClick(View v) {
		// Declared final so the callback below can read it.
		final String nickname = editText.getText().toString();
		if (Tools.getInstance().getWordCount(nickname) > 40) {
			AppContext.getInstance().showShortToast("昵称太长了哦");
			return;
		}
		if (Tools.getInstance().getWordCount(nickname) < 4) {
			AppContext.getInstance().showShortToast("昵称太短了哦");
			return;
		}
		showLoading();
		MYunApi.modifybaseinfo(MBBNewUserDataCache.getInstance()
				.getUserModel().getSysNo(), nickname, null, getTag(), new MYunRequestCallback<String>() {

			@Override
			public void onSuccess(String result) {
				// On both outcomes the server's result text is shown as the toast.
				AppContext.getInstance().showShortToast(result);
				hideLoading();
				UserModel um = MBBNewUserDataCache.getInstance().getUserModel();
				um.setNickName(nickname);
				MBBNewUserDataCache.getInstance().setUserModel(um);
				
				// The user model is saved on a separate thread so the main thread is not held up.
				// The activity finishes without waiting for the save.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						MBBUserSP userSP = new MBBUserSP(AppContext.getInstance());
						userSP.saveUserModel(um);
					}
				}).start();
				
				Intent intent = new Intent();
				intent.putExtra("nickname", nickname);
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onFailure(String result) {
				AppContext.getInstance().showShortToast(result);
				hideLoading();
			}
		});
	}

}
