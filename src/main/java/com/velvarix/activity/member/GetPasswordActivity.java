/*
 * Walks a user through resetting a forgotten password by phone, as a small state machine. The
 * current GetPwdStatus decides which widgets initPage shows and what the shared next button
 * checks. First a mobile number is checked for registration, and if it is registered an SMS code
 * is requested. Then a six-digit code is verified. Finally a 6-20 character password is sent,
 * hashed, together with the number and code, and the page closes on success. Each successful
 * server callback advances currentStatus and re-runs initPage, so the same edit field holds the
 * number, then the code, then the password.
 */
package com.velvarix.activity.member;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.velvarix.activity.BaseActivity;
import com.garnoren.common.string.StringUtil;
import com.garnoren.common.util.MD5Utils;
import com.garnoren.common.util.ToastUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.ViewInject;

/**
 * 找回密码页面
 */
public class GetPasswordActivity extends BaseActivity {

	@ViewInject(click = "back", id = R.id.back) private ImageView back;
	@ViewInject(id = R.id.get_password_text) TextView text;
	@ViewInject(id = R.id.get_password_edit) EditText edit;
	@ViewInject(id = R.id.show_password_icon) ImageView showPasswordIcon;
	@ViewInject(id = R.id.next_step_bt) TextView next;
	@ViewInject(id = R.id.resend_code) TextView resendCode;
	private Timer resendTimer;// 计时
	private TimerTask resendTask;

	/**
	 * Starts at GET_PW; only the success callbacks in doGetPassword and doSmsFindBack reassign it,
	 * and nothing moves it back.
	 */
	private GetPwdStatus currentStatus = GetPwdStatus.GET_PW;
	private String username = null;// 用户输入的手机号
	/**
	 * Filled from the edit field when checkCaptcha succeeds, then passed to forgetPassword in the
	 * final step.
	 */
	private String code = null;// 手机验证码
	/**
	 * Decremented once per second on the timer thread and read on the UI thread to label or
	 * re-enable resendCode.
	 */
	private int secondToResend = 120;// 重新倒数秒数
	private boolean isShowPassword = false;// 是否显示密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_password);

		initPage();
		initListeners();
		setTouchOutsideToHideKeyboard();
	}

	/**
	 * Reconfigures the shared widgets for currentStatus; the code and password steps clear the
	 * edit text so the previous step's input does not carry over.
	 */
	private void initPage() {
		switch (currentStatus) {
		case GET_PW:
			text.setVisibility(View.GONE);
			edit.setVisibility(View.VISIBLE);
			showPasswordIcon.setVisibility(View.GONE);
			next.setVisibility(View.VISIBLE);
			resendCode.setVisibility(View.GONE);
			break;
		case GET_PW_MOBILE_1:
			text.setVisibility(View.VISIBLE);
			edit.setVisibility(View.VISIBLE);
			showPasswordIcon.setVisibility(View.GONE);
			next.setVisibility(View.VISIBLE);
			resendCode.setVisibility(View.VISIBLE);
			text.setText(String.format("示例商城已向%s发送了短信验证码，请查看你的手机短信", username));
			edit.setHint("请输入6位验证码");
			edit.getText().clear();
			edit.setInputType(InputType.TYPE_CLASS_NUMBER);
			// Resend stays disabled until the countdown reaches zero and enableResendCode runs.
			resendCode.setEnabled(false);
			startResendCountDown();
			break;
		case GET_PW_MOBILE_2:
			text.setVisibility(View.VISIBLE);
			edit.setVisibility(View.VISIBLE);
			showPasswordIcon.setVisibility(View.VISIBLE);
			next.setVisibility(View.VISIBLE);
			resendCode.setVisibility(View.GONE);
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			text.setText("注册账号：" + username);
			edit.setHint("新密码");
			edit.getText().clear();
			next.setText("确定");
			break;
		case GET_PW_EMAIL_1:
			text.setVisibility(View.VISIBLE);
			edit.setVisibility(View.GONE);
			showPasswordIcon.setVisibility(View.GONE);
			next.setVisibility(View.GONE);
			resendCode.setVisibility(View.GONE);
			text.setText("此处需要动态更新");
			break;
		case GET_PW_EMAIL_2:
			text.setVisibility(View.VISIBLE);
			edit.setVisibility(View.VISIBLE);
			showPasswordIcon.setVisibility(View.VISIBLE);
			next.setVisibility(View.VISIBLE);
			resendCode.setVisibility(View.GONE);
			text.setText("注册账号：" + username);
			edit.setHint("新密码");
			edit.getText().clear();
			next.setText("确定");
			break;
		default:
			break;
		}
	}

	/**
	 * 开始再次发送验证码的倒计时
	 */
	private void startResendCountDown() {
		// Resets to 120 and drops any running timer first, so a resend restarts the count instead
		// of leaving two tasks decrementing the shared counter.
		secondToResend = 120;
		// A cancelled java.util.Timer or TimerTask cannot be scheduled again, so both are
		// discarded here and rebuilt below.
		if (resendTimer != null) {
			resendTimer.cancel();
			resendTimer = null;
			resendTask = null;
		}
		if (resendTimer == null) {
			resendTimer = new Timer();
		}
		if (resendTask == null) {
			resendTask = new TimerTask() {
				@Override
				public void run() {
					if (secondToResend == 0) {
						resendTask.cancel();
						resendTimer.cancel();
						resendTimer.purge();
						resendTimer = null;
						resendTask = null;
					}
					// With delay 0 and period 1000 ms the first run is immediate, so the label
					// shows 119, then 118, and on the 120th run the counter hits 0 and the UI
					// callback re-enables resend.
					secondToResend--;
					// Widgets may only be touched on the main thread, so each label change is
					// posted from the timer thread through runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (secondToResend <= 0) {
								enableResendCode();
							} else {
								resendCode.setText(new StringBuilder(String.valueOf(secondToResend)).append("秒后可重新发送验证码").toString());
							}
						}
					});
				}
			};
		}
		resendTimer.schedule(resendTask, 0, 1000);
	}

	/**
	 * 启用重发验证码
	 */
	private void enableResendCode() {
		resendCode.setText("重新发送验证码");
		resendCode.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so the timer thread no longer posts updates to this activity's views
		// after it is destroyed.
		if (resendTimer != null) {
			resendTimer.cancel();
			resendTimer = null;
		}
		resendTask = null;
		super.onDestroy();
	}

	private void initListeners() {
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (currentStatus) {
				case GET_PW:// 输入手机号
					if (StringUtil.isMobile(edit.getText().toString())) {
						username = edit.getText().toString();
						doGetPassword();
					} else {
						AppContext.getInstance().showShortToast("手机格式不正确");
					}
					break;
				case GET_PW_MOBILE_1:// 输入验证码
					// Exactly six characters are required, so a five-character code is rejected
					// here before any request is made.
					if (!StringUtil.isInteger(edit.getText().toString()) || edit.getText().toString().length() != 6) {
						AppContext.getInstance().showShortToast("验证码为6位数字");
					} else {
						doSmsFindBack();
					}
					break;
				case GET_PW_MOBILE_2:// 输入新密码
					// Both limits are inclusive: 6 and 20 characters pass, 5 or 21 show the toast.
					if (edit.getText().toString().length() > 20 || edit.getText().toString().length() < 6) {
						AppContext.getInstance().showShortToast("密码可使用数字加字母或符号的组合长度6-20个字符");
					} else {
						doChangePassword();
					}
					break;
				default:
					break;
				}
			}
		});

		showPasswordIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Changing the input type toggles masking while keeping the typed text.
				if (isShowPassword) {
					isShowPassword = false;
					showPasswordIcon.setImageResource(R.drawable.hide_password_icon);
					edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					isShowPassword = true;
					showPasswordIcon.setImageResource(R.drawable.show_password_icon);
					edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
		});

		resendCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resending repeats the registration check and the captcha request; on success
				// initPage runs again for GET_PW_MOBILE_1, which clears the field and restarts the
				// countdown.
				doGetPassword();
			}
		});
	}

	/**
	 * 输入手机号提交
	 */
	private void doGetPassword() {
		showLoading();
		// The captcha is requested only when isRegisted returns 1; any other value shows the
		// not-registered toast and the step does not change.
		MYunApi.isRegisted(username, getTag(), new MYunRequestCallback<Integer>() {

			@Override
			public void onSuccess(Integer result) {
				hideLoading();
				if (result == 1) {// 如果已注册，跳转到下一页
					MYunApi.sendCaptcha(username, getTag(), new MYunRequestCallback<String>() {

						@Override
						public void onSuccess(String result) {
							hideLoading();
							currentStatus = GetPwdStatus.GET_PW_MOBILE_1;
							initPage();
						}

						@Override
						public void onFailure(String result) {
							hideLoading();
							ToastUtil.getInstance().showShortToast(AppContext.getInstance(), result);
						}
					});
				} else {// 如果未注册，给出提示
					ToastUtil.getInstance().showShortToast(AppContext.getInstance(), "该手机号码尚未注册");
				}
			}

			@Override
			public void onFailure(String result) {
				hideLoading();
				ToastUtil.getInstance().showShortToast(AppContext.getInstance(), result);
			}
		});
	}

	/**
	 * 验证手机验证码接口
	 */
	private void doSmsFindBack() {
		// Sends the typed code with the stored number; the step advances to the new-password view
		// only in the success callback.
		MYunApi.checkCaptcha(username, edit.getText().toString(), getTag(), new MYunRequestCallback<String>() {

			@Override
			public void onSuccess(String result) {
				code = edit.getText().toString();
				currentStatus = GetPwdStatus.GET_PW_MOBILE_2;
				initPage();
			}

			@Override
			public void onFailure(String result) {
				ToastUtil.getInstance().showShortToast(AppContext.getInstance(), result);
			}
		});
	}

	/**
	 * 修改密码接口
	 */
	private void doChangePassword() {
		// With no stored number no request is made and the tap does nothing.
		if (!StringUtil.isEmpty(username)) {
			// The server gets the uppercased MD5 of the typed password rather than the text
			// itself, along with the number and the verified code.
			MYunApi.forgetPassword(username, code, MD5Utils.md5(edit.getText().toString()).toUpperCase(), getTag(),
					new MYunRequestCallback<String>() {
						@Override
						public void onSuccess(String result) {
							AppContext.getInstance().showShortToast("密码修改成功");
							finish();
						}

						@Override
						public void onFailure(String result) {
							ToastUtil.getInstance().showShortToast(AppContext.getInstance(), result);
						}
					});
		}
	}

	private enum GetPwdStatus {
		GET_PW, // 首次跳转过来的界面
		GET_PW_MOBILE_1, // 手机输入验证码
		GET_PW_MOBILE_2, // 手机输入新密码
		GET_PW_EMAIL_1, // 邮箱校验界面
		GET_PW_EMAIL_2; // 邮箱输入密码
	}

}
