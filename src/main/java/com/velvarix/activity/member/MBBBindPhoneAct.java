/*
 * Binds a mobile number to the logged-in user. The user gets an SMS code for the number, then
 * sends the number, the code and a 6 to 20 character password. If the cached user already has a
 * number, that number is shown with a change link, which opens the bind form instead. After a code
 * is sent, a timer counts the resend button down from 60 seconds. On a successful bind, the number
 * is written to shared preferences and to the cached user model.
 */
package com.velvarix.activity.member;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.A.Model.user.UserModel;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.cache.MBBNewUserDataCache;
import com.velvarix.activity.BaseActivity;
import com.velvarix.tools.SharedPreferencesUtil;
import com.garnoren.common.string.StringUtil;
import com.garnoren.common.util.ToastUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.ViewInject;

public class MBBBindPhoneAct extends BaseActivity {

	private static String TAG = MBBBindPhoneAct.class.getSimpleName();
	@ViewInject(id = R.id.bind_layout)
	LinearLayout bindLayout;
	@ViewInject(id = R.id.change_bind_phone_layout)
	LinearLayout changeLayout;
	@ViewInject(id = R.id.info_text)
	TextView infoMsgText;
	@ViewInject(id = R.id.bind_phone_edit)
	EditText phoneEdit;
	@ViewInject(id = R.id.bind_get_smscode_bt, click = "onGetSmsCode")
	Button getSmsCodeBtn;
	@ViewInject(id = R.id.bind_smscode_edit)
	EditText smsCodeEdit;
	@ViewInject(id = R.id.bind_password)
	EditText bind_password;
	@ViewInject(id = R.id.debug_msg)
	TextView debugMsg;
	@ViewInject(id = R.id.bind_ok, click = "onOk")
	Button bindOk;

	@ViewInject(click = "onChange", id = R.id.change)
	TextView changeBindedPhone;
	@ViewInject(id = R.id.binded_phone)
	TextView bindedPhone;
	@ViewInject(id = R.id.hint)
	TextView hint;
	@ViewInject(click = "back", id = R.id.back)
	ImageView back;

	/**
	 * Set by onChange.
	 */
	private boolean isChange = false;

	private String infoMsg;
	private String mobile;
	private String code;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mbb_bind_phone);
		setGuestureBackEnable(false);
		MBBNewUserDataCache.getInstance().init();
		infoMsg = getIntent().getStringExtra("infoMsg");

		// With no "infoMsg" extra a fixed default text is shown.
		if (StringUtil.isEmpty(infoMsg)) {
			infoMsgText.setText("绑定手机号码, 可参与麦包包优惠活动, 享受更多会员福利~");
		} else
			infoMsgText.setText(infoMsg);

		// The hint is shown only when the cached user's type is greater than 2.
		if (MBBNewUserDataCache.getInstance().getUserModel()
				.getType() > 2)
			hint.setVisibility(View.VISIBLE);

		String bindedPhoneStr = MBBNewUserDataCache.getInstance()
				.getUserModel().getCellPhoneNo();
		if (StringUtil.isEmpty(bindedPhoneStr)) {
			bindLayout.setVisibility(View.VISIBLE);
			changeLayout.setVisibility(View.GONE);
		} else {
			bindLayout.setVisibility(View.GONE);
			bindedPhone.setText(bindedPhoneStr);
			changeLayout.setVisibility(View.VISIBLE);
		}

		setTouchOutsideToHideKeyboard();
	}

	public void onGetSmsCode(View v) {
		// The number is kept in a field. onOk validates and sends this stored value, not the
		// current text, so the bind uses the number the code went to.
		mobile = phoneEdit.getText().toString();
		if (StringUtil.isMobile(mobile)) {
			debugMsg.setVisibility(View.INVISIBLE);
			// The button stays disabled until the countdown ends or the request fails, which stops
			// repeated sends.
			getSmsCodeBtn.setEnabled(false);
			MYunApi.sendCaptcha(mobile, getTag(), new MYunRequestCallback<String>() {

				@Override
				public void onSuccess(String result) {
					startResendCountDown();
				}

				@Override
				public void onFailure(String result) {
					ToastUtil.getInstance().showShortToast(AppContext.getInstance(), result);
					enableResendCode();
				}
			});
		} else {
			debugMsg.setText("请输入正确的手机号");
			debugMsg.setVisibility(View.VISIBLE);
		}
	}

	public void onOk(View view) {
		code = smsCodeEdit.getText().toString();

		if (!StringUtil.isMobile(mobile)) {
			debugMsg.setText("请输入正确的手机号");
			debugMsg.setVisibility(View.VISIBLE);
		} else if (StringUtil.isEmpty(code)) {
			debugMsg.setText("请输入验证码");
			debugMsg.setVisibility(View.VISIBLE);
		} else {
			debugMsg.setVisibility(View.INVISIBLE);
			password = bind_password.getText().toString();
			// Length limits are inclusive, so 6 and 20 characters are accepted and 5 or 21 get a
			// toast.
			if (password.length() >= 6 && password.length() <= 20) {
				MYunApi.bindPhone(MBBNewUserDataCache.getInstance()
						.getUserModel().getSysNo(), mobile, code, password, getTag(),
						new MYunRequestCallback<String>() {

							@Override
							public void onSuccess(String result) {
								SharedPreferencesUtil
										.getInstance()
										.getUserSP()
										.edit()
										.putString("bindedMobile",
												mobile).commit();
								MBBBindPhoneAct.this.finish();
								UserModel userModel = MBBNewUserDataCache.getInstance().getUserModel();
								userModel.setCellPhoneNo(MBBBindPhoneAct.this.mobile);
								MBBNewUserDataCache.getInstance().setUserModel(userModel);
								AppContext.getInstance().showShortToast(
										"手机绑定成功");
							}

							@Override
							public void onFailure(String result) {
								// Only this exact server message is shown as it is. Any other
								// failure shows the generic retry text.
								if (result.equals("该手机号已被绑定"))
									debugMsg.setText(result);
								else
									debugMsg.setText("啊呜, 手机号码绑定失败, 程序可能开了个小差, 重试一下吧~");
								debugMsg.setVisibility(View.VISIBLE);
							}
						});
			} else
				AppContext.getInstance().showShortToast("请输入6-20位密码");
		}
	}

	public void onChange(View view) {
		isChange = true;
		changeLayout.setVisibility(View.GONE);
		bindLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Written on the timer thread and read in the posted UI step.
	 */
	private int secondToResend = 60;
	private Timer resendTimer;
	private TimerTask resendTask;

	/**
	 * Any earlier countdown is cancelled first, so a second successful send does not schedule two
	 * tasks. The task runs at once and then every 1000 ms. The first run takes 60 to 59, so the
	 * button shows 59 right away. About 59 seconds later a run takes 1 to 0 and the UI step
	 * re-enables the button. The next run finds 0, cancels the timer and lowers the value to -1,
	 * which re-enables the button again.
	 */
	private void startResendCountDown() {

		cancelResendTask();
		secondToResend = 60;
		if (resendTimer == null)
			resendTimer = new Timer();
		if (resendTask == null)
			resendTask = new TimerTask() {

				@Override
				public void run() {
					if (secondToResend == 0)
						cancelResendTask();
					secondToResend--;

					// Timer tasks run off the main thread, so button changes are posted to the UI
					// thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (secondToResend <= 0)
								enableResendCode();
							else
								getSmsCodeBtn.setText(secondToResend + "秒后重发");
						}
					});
				}
			};
		resendTimer.schedule(resendTask, 0, 1000);
	}

	/**
	 * A cancelled Timer cannot be scheduled again, so both references are nulled and
	 * startResendCountDown builds new ones.
	 */
	private void cancelResendTask() {
		if (resendTask != null)
			resendTask.cancel();
		if (resendTimer != null) {
			resendTimer.cancel();
			resendTimer.purge();
		}
		resendTimer = null;
		resendTask = null;
	}

	@Override
	protected void onDestroy() {
		// Stops the ticks so no UI updates are posted after the activity is destroyed.
		cancelResendTask();
		super.onDestroy();
	}

	private void enableResendCode() {
		getSmsCodeBtn.setText("发送验证码");
		getSmsCodeBtn.setEnabled(true);
	}
}
