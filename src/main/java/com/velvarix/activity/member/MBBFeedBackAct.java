/*
 * Collects a feedback text and an optional phone number, checks them, and sends them with
 * MapiService.addFeedback. While a request is pending the commit button is disabled and loading is
 * shown. A RequestCountDown restores both and shows a timeout toast if it fires first. A result
 * cancels the countdown, clears the text and shows a thank-you dialog whose button sets result
 * code 2 and closes the screen.
 */
package com.velvarix.activity.member;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.tools.DialogUtil;
import com.velvarix.tools.RequestCountDown;
import com.velvarix.tools.Tools;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

public class MBBFeedBackAct extends BaseActivity {

	@ViewInject(id = R.id.back, click = "back")
	ImageView back;
	@ViewInject(id = R.id.customer_service, click = "onCustomerService")
	ImageView customerService;
	@ViewInject(id = R.id.advise_edit)
	EditText adviseEdit;
	@ViewInject(id = R.id.phone_edit)
	EditText phoneEdit;
	@ViewInject(id = R.id.commit, click = "onCommit")
	TextView commit;

	private RequestCountDown requestCountDown;

	/**
	 * The limit applies to whatever Tools.getWordCount counts; the toast tells the user it is 256
	 * bytes.
	 */
	private final int MAX_BYTE_LENGTH = 256;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mbb_feedback);
	}

	public void onCommit(View v) {
		String advise = adviseEdit.getText().toString();
		// Empty feedback does nothing at all: no toast, no request.
		if (!StringUtil.isEmpty(advise)) {

			if (Tools.getInstance().getWordCount(advise) > MAX_BYTE_LENGTH) {
				AppContext.getInstance().showShortToast("内容太长，请控制在256个字节以内");
				return;
			}

			String phone = phoneEdit.getText().toString();

			// The phone is optional; its format is checked only when something was typed.
			if (!StringUtil.isEmpty(phone) && !StringUtil.isMobile(phone)) {
				AppContext.getInstance().showShortToast("您输入的手机号码格式不正确");
				return;
			}

			// Disabled until either the timeout callback or the result re-enables it, which blocks
			// a second submit while one is pending.
			commit.setEnabled(false);
			showLoading();
			startRequestCountDown(new RequestCountDown.CountDownCallback() {

				@Override
				public void onCountDown() {
					commit.setEnabled(true);
					hideLoading();
					AppContext.getInstance().showShortToast("请求超时，请重试");
				}
			});
			// Only onResult is handled, and it does not look inside the returned object before
			// thanking the user.
			MapiService.getInstance().addFeedback(advise, phone,
					new HttpRequestUtil.RequestCallback() {

						@Override
						public void onResult(JSONObject object) {
							commit.setEnabled(true);
							hideLoading();
							cancelRequestCountDown();
							adviseEdit.setText("");
							DialogUtil
									.getInstance()
									.showDialog(
											MBBFeedBackAct.this,
											null,
											"对您的反馈表示衷心的感谢，我们会尽快处理",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													MBBFeedBackAct.this
															.setResult(2);
													MBBFeedBackAct.this
															.finish();
												}
											});
						}
					});
		}
	}

	/**
	 * The countdown is built once with the first callback; later calls reuse it and only restart
	 * it, so the first callback is the one that runs.
	 */
	private void startRequestCountDown(RequestCountDown.CountDownCallback callback) {
		if (null == requestCountDown) {
			requestCountDown = new RequestCountDown(callback);
		}
		requestCountDown.start();
	}

	/**
	 * Does nothing if no countdown was ever started.
	 */
	private void cancelRequestCountDown() {
		if (null != requestCountDown) {
			requestCountDown.cancel();
		}
	}

	public void onCustomerService(View v) {
		Intent intent = new Intent(this, MBBCustomerServiceAct.class);
		startActivity(intent);
	}
}
