/*
 * Runs the phone verification step of registration in two stages on one screen. First the user
 * types a four-digit key that was also sent with the image request. If it matches, the screen
 * switches to the SMS stage, asks the server to text a code to the mobile given by setMobile, and
 * starts a 120-second resend countdown. Submitting checks the SMS code with the server, and on
 * success UserRegisterActivity moves to the password step. A failure or a resend goes back to the
 * image stage with a fresh key.
 */
package com.velvarix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.A.Model.net.OKHttpUtil;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.velvarix.activity.BaseFragmentNoStatistics;
import com.velvarix.activity.member.UserRegisterActivity;
import com.velvarix.tools.DialogUtil;
import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.string.StringUtil;
import com.garnoren.common.util.ToastUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class MBBRegisterInputVcodeFrg extends BaseFragmentNoStatistics {
	@ViewInject(id = R.id.vcode_layout)
	LinearLayout vcodeLayout;
	@ViewInject(id = R.id.sms_vcode_layout)
	LinearLayout smsVcodeLayout;
	@ViewInject(id = R.id.vcode_edit)
	EditText vcodeEdit;
	@ViewInject(click = "onGetSmsVcodeClick", id = R.id.get_sms_vcode)
	TextView getSmsVcode;
	@ViewInject(click = "onVcodeImgClick", id = R.id.vcode_img)
	ImageView vcodeImg;
	@ViewInject(id = R.id.vcode)
	EditText smsVcode;
	@ViewInject(id = R.id.text)
	TextView text;
	@ViewInject(click = "onSubmit", id = R.id.submit)
	TextView submit;
	@ViewInject(click = "onResendCode", id = R.id.resend_code)
	TextView resendCode;

	private String mobile;

	/**
	 * Seconds left before a resend is allowed. The timer thread writes it and the UI runnable
	 * reads it.
	 */
	private int secondToResend = 120;
	private Timer resendTimer;
	private TimerTask resendTask;

	private Random random;
	/**
	 * Four-digit key sent as the t parameter of the image request and compared with what the user
	 * types.
	 */
	private String verificationKey;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.frg_mbb_register_input_vcode,
				container, false);
		FinalActivity.initInjectedView(this, v);
		smsVcodeLayout.setVisibility(View.GONE);
		vcodeLayout.setVisibility(View.VISIBLE);

		random = new Random();
		verificationKey = getRandomNumber();
		ImageUtils.getInstance().display(vcodeImg,
				"http://" + OKHttpUtil.serverHost() + ":50001/Handler/validCode.ashx?t="
						+ verificationKey);

		return v;
	}

	private void setText() {
		// Masks the middle four digits, e.g. "13812345678" becomes "138****5678". The mobile must
		// have at least seven characters or substring throws.
		String mobileStr = mobile.substring(0, 3) + "****"
				+ mobile.substring(7);
		text.setText("已向你的手机" + mobileStr + "发送验证码");
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;

	}

	public String getMobile() {
		return mobile;
	}

	public String getRandomNumber() {
		// Each digit is drawn on its own from 0 to 9 and kept as text, so leading zeros survive,
		// e.g. "0427".
		return new StringBuilder(String.valueOf(String.valueOf(random
				.nextInt(10)))).append(String.valueOf(random.nextInt(10)))
				.append(String.valueOf(random.nextInt(10)))
				.append(String.valueOf(random.nextInt(10))).toString();
	}

	public void onGetSmsVcodeClick(View v) {
		// This is an exact string comparison. Any mismatch clears the field and loads a new image
		// with a new key.
		if (verificationKey.equals(vcodeEdit.getText().toString())) {
			vcodeLayout.setVisibility(View.GONE);
			smsVcodeLayout.setVisibility(View.VISIBLE);
			startResendCountDown();
			setText();
			// 发送验证码
			MYunApi.sendCaptcha(mobile, getTag(), new MYunRequestCallback<String>() {

				@Override
				public void onSuccess(String result) {
					
				}

				@Override
				public void onFailure(String result) {
					ToastUtil.getInstance().showShortToast(
							AppContext.getInstance(), result);

				}

			});
		} else {
			DialogUtil.getInstance().showDialog(getActivity(), "出错啦", "验证码错误");
			vcodeEdit.getText().clear();
			onVcodeImgClick(vcodeImg);
		}

	}

	public void onVcodeImgClick(View v) {
		verificationKey = getRandomNumber();
		ImageUtils.getInstance().display(vcodeImg,
				"http://" + OKHttpUtil.serverHost() + ":50001/Handler/validCode.ashx?t="
						+ verificationKey);
	}

	public void onResendCode(View v) {
		// Goes back to the image stage. The next SMS is sent only after onGetSmsVcodeClick accepts
		// the new key, which also restarts the countdown that re-enables this button.
		resendCode.setEnabled(false);
		vcodeLayout.setVisibility(View.VISIBLE);
		smsVcodeLayout.setVisibility(View.GONE);
		onVcodeImgClick(vcodeImg);
		vcodeEdit.getText().clear();
		// 重发验证码
	}

	private void startResendCountDown() {
		// a running countdown cannot be scheduled a second time
		cancelResendTask();
		// A cancelled Timer or TimerTask cannot be scheduled again, so cancelResendTask nulls both
		// and fresh ones are built here.
		secondToResend = 120;
		if (resendTimer == null) {
			resendTimer = new Timer();
		}
		if (resendTask == null) {
			resendTask = new TimerTask() {

				@Override
				public void run() {
					// Trace from 120: the first run at delay 0 shows 119, and the run at 119 s
					// brings the count to 0 and enables the resend button. The next run finds 0,
					// cancels the timer and enables it once more at -1.
					if (secondToResend == 0) {
						cancelResendTask();
					}
					secondToResend--;
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (secondToResend <= 0) {
								enableResendCode();
							} else {
								resendCode.setText(new StringBuilder(String
										.valueOf(secondToResend)).append(
										"秒后可重新发送验证码").toString());
							}
						}
					});
				}
			};
		}
		resendTimer.schedule(resendTask, 0, 1000);
	}

	@Override
	public void onDestroy() {
		// Stops the timer so its task posts no more UI updates once the fragment is destroyed.
		cancelResendTask();
		super.onDestroy();
	}

	private void cancelResendTask() {
		if (resendTask != null) {
			resendTask.cancel();
		}
		if (resendTimer != null) {
			resendTimer.cancel();
			resendTimer.purge();
		}
		resendTimer = null;
		resendTask = null;
	}

	private void enableResendCode() {
		resendCode.setText("重新发送验证码");
		resendCode.setEnabled(true);
	}

	private boolean checkVcode() {
		boolean success = false;
		// Only emptiness and a length of exactly six are checked here; the server decides whether
		// the code is correct.
		if (StringUtil.isEmpty(smsVcode.getText().toString())) {
			AppContext.getInstance().showShortToast("请输入验证码");
		} else if (smsVcode.getText().toString().length() != 6) {
			AppContext.getInstance().showShortToast("验证码为6位数字");
		} else {
			success = true;
		}
		return success;
	}

	public void onSubmit(View v) {
		if(checkVcode()){
			//验证验证码是否正确
			MYunApi.checkCaptcha(mobile, smsVcode.getText().toString(), getTag(), new MYunRequestCallback<String>() {

				// Moves the activity to the password step and passes the verified code along with
				// the mobile.
				@Override
				public void onSuccess(String result) {
					 ((UserRegisterActivity) getActivity()).showSetPasswordFrg(mobile, smsVcode.getText().toString());
						((UserRegisterActivity) getActivity()).setStatus(1);
				}

				@Override
				public void onFailure(String result) {
					ToastUtil.getInstance().showShortToast(
							AppContext.getInstance(), result);
					// Same reset as onResendCode: back to the image stage with a new key, so a
					// fresh SMS needs a new image check.
					resendCode.setEnabled(false);
					vcodeLayout.setVisibility(View.VISIBLE);
					smsVcodeLayout.setVisibility(View.GONE);
					onVcodeImgClick(vcodeImg);
					vcodeEdit.getText().clear();
				}
				
			});
		}
		
	}
}
