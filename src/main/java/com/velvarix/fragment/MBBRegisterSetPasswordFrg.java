/*
 * Final registration step: the user's password is registered with the server together with the
 * account given by setAccount. On success, the returned user goes into the in-memory cache at once
 * and into MBBUserSP on a background thread. The activity then reports result code 5, opens
 * MBBRegisterSuccessAct and finishes. A failed request only shows the server's message and leaves
 * the form as it was.
 */
package com.velvarix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.A.Model.user.UserModel;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.cache.MBBNewUserDataCache;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velvarix.activity.BaseFragmentNoStatistics;
import com.velvarix.activity.member.MBBRegisterSuccessAct;
import com.velvarix.model.ItemModel;
import com.velvarix.storage.disk.MBBUserSP;
import com.garnoren.common.string.StringUtil;
import com.garnoren.common.util.ToastUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class MBBRegisterSetPasswordFrg extends BaseFragmentNoStatistics {
	@ViewInject(id = R.id.password)
	EditText password;
	@ViewInject(click = "onShowPassword", id = R.id.show_password_icon)
	ImageView showPasswordIcon;
	/**
	 * Current visibility state that onShowPassword flips; the password starts hidden.
	 */
	private boolean showPassword = false;

	@ViewInject(id = R.id.vcode_edit)
	EditText vcodeEdit;
	@ViewInject(click = "onVcodeImgClick", id = R.id.vcode_img)
	ImageView vcodeImg;
	@ViewInject(id = R.id.vcode_layout)
	LinearLayout vcodeLayout;

	@ViewInject(click = "onComplete", id = R.id.complete)
	TextView complete;

	private String account;
	private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
			.create();
	private long verificationKey = System.currentTimeMillis();
	private String smsCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(
				R.layout.frg_mbb_register_set_password, container, false);
		FinalActivity.initInjectedView(this, v);
		password.requestFocus();
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The image-code row is not used in this step and stays hidden.
		vcodeLayout.setVisibility(View.GONE);
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public void onShowPassword(View v) {
		showPassword = !showPassword;
		if (showPassword) {
			showPasswordIcon.setImageResource(R.drawable.hide_password_icon);
			// Both branches set the icon and the input type together, so they stay in step:
			// hide_password_icon while the text is visible, show_password_icon while it is masked.
			password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			showPasswordIcon.setImageResource(R.drawable.show_password_icon);
			password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		}
	}

	public void onComplete(View v) {
		if(StringUtil.isEmpty(password.getText().toString())){
			
			AppContext.getInstance().showShortToast("密码不能为空");
		}else{
			// Paired with hideLoading in both callbacks, so the indicator is cleared whether
			// registration succeeds or fails.
			showLoading();
			
			MYunApi.register(account, 0, password.getText().toString(), getTag(), new MYunRequestCallback<UserModel>() {

				@Override
				public void onSuccess(final UserModel result) {
					hideLoading();
					// Drops cached item details before the new user model takes effect.
					ItemModel.getInstance().clearItemDetailCache();
					MBBNewUserDataCache.getInstance().setUserModel(result);
					
					// Writing the user to storage runs off the UI thread; until it finishes, only
					// the in-memory cache set above holds the user.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							MBBUserSP userSP = new MBBUserSP(AppContext.getInstance());
							userSP.saveUserModel(result);
						}
						
					}).start();
					// The caller receives result code 5 when this activity finishes.
					getActivity().setResult(5);
					Intent i = new Intent(getActivity(),
							MBBRegisterSuccessAct.class);

					getActivity()
							.startActivity(i);
					getActivity().finish();
				}

				@Override
				public void onFailure(String result) {
					hideLoading();
					ToastUtil.getInstance().showShortToast(
							AppContext.getInstance(), result);
				}
			});
		}
	}

	public void onVcodeImgClick(View v) {
		// Only resets the timestamp; no image is reloaded here.
		verificationKey = System.currentTimeMillis();
	}
	
	private void checkPassword() {
		if (StringUtil.isEmpty(password.getText().toString())) {
			AppContext.getInstance().showShortToast("密码不能为空");
		}
	}
}
