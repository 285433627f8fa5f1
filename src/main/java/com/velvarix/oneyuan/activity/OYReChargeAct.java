/*
 * Lets the user choose a recharge amount and pay it through Alipay. The id of the highlighted
 * option is kept in selectView: onSelectClick moves the highlight, and onsubmitClick turns that id
 * into an amount. Submitting asks MapiService to create a recharge order, passes the returned
 * order string to AlipayImpl.payOrder, and shows the success panel only when the payment callback
 * reports success. gohomeClick returns to the main activity on its main fragment.
 */
package com.velvarix.oneyuan.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.oneyuan.fragment.FragmentEnum;
import com.velvarix.pay.AbstractPay;
import com.velvarix.pay.AlipayImpl;
import com.velvarix.pay.PayCallback;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.R;

import java.util.Map;

import net.tsz.afinal.ViewInject;

public class OYReChargeAct extends BaseActivity {

	@ViewInject(id = R.id.ll_success)
	View ll_success;
	@ViewInject(id = R.id.tv_success)
	TextView tv_success;
	@ViewInject(click = "gohomeClick", id = R.id.btn_gohome)
	View btn_gohome;
	@ViewInject(click = "back", id = R.id.back)
	View back;
	@ViewInject(click = "onSelectClick", id = R.id.tv_20)
	TextView tv_20;
	@ViewInject(click = "onSelectClick", id = R.id.tv_50)
	TextView tv_50;
	@ViewInject(click = "onSelectClick", id = R.id.tv_100)
	TextView tv_100;
	@ViewInject(click = "onSelectClick", id = R.id.tv_200)
	TextView tv_200;
	@ViewInject(click = "onSelectClick", id = R.id.tv_500)
	TextView tv_500;
	@ViewInject(click = "onsubmitClick", id = R.id.btn_submit)
	View btn_submit;
	@ViewInject(click = "onSelectClick", id = R.id.et_other)
	EditText et_other;
	InputMethodManager imm;

	/**
	 * Id of the option currently highlighted. It starts as tv_20's id in onCreate and only
	 * onSelectClick changes it.
	 */
	int selectView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_oy_recharge);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Limits the keyboard to digits, but parseInt in onsubmitClick can still fail on a value
		// too large for int (e.g. "99999999999") and shows the toast.
		et_other.setInputType(InputType.TYPE_CLASS_NUMBER);
		selectView = tv_20.getId();
		// Focusing the custom field by any means selects it, the same as tapping a preset.
		et_other.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					onSelectClick(et_other);
				}
			}
		});
		// Tapping outside a field hides the keyboard. The touch counts as consumed only when a
		// view had focus and the keyboard was really hidden.
		findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View focus = getCurrentFocus();
				return focus != null && imm.hideSoftInputFromWindow(
						focus.getWindowToken(), 0);
			}
		});
	}

	/**
	 * Clicking the option that is already selected does nothing. Otherwise the previous option
	 * gets the grey unselected style, the clicked one gets the red selected style, and then its id
	 * is stored. Ids outside these six fall through both defaults, yet they are still stored.
	 */
	public void onSelectClick(View v) {
		if (v.getId() != selectView) {
			switch (selectView) {
			case R.id.tv_20:
				tv_20.setTextColor(Color.parseColor("#686868"));
				tv_20.setBackgroundResource(R.drawable.reharge_unselected);
				break;
			case R.id.tv_50:
				tv_50.setTextColor(Color.parseColor("#686868"));
				tv_50.setBackgroundResource(R.drawable.reharge_unselected);
				break;
			case R.id.tv_100:
				tv_100.setTextColor(Color.parseColor("#686868"));
				tv_100.setBackgroundResource(R.drawable.reharge_unselected);
				break;
			case R.id.tv_200:
				tv_200.setTextColor(Color.parseColor("#686868"));
				tv_200.setBackgroundResource(R.drawable.reharge_unselected);
				break;
			case R.id.tv_500:
				tv_500.setTextColor(Color.parseColor("#686868"));
				tv_500.setBackgroundResource(R.drawable.reharge_unselected);
				break;
			case R.id.et_other:
				et_other.setTextColor(Color.parseColor("#686868"));
				et_other.setHintTextColor(Color.parseColor("#686868"));
				et_other.setBackgroundResource(R.drawable.reharge_unselected);
				// When leaving the custom field, closes the keyboard so it does not stay open over
				// a preset choice.
				View focus = getCurrentFocus();
				if (focus != null) {
					imm.hideSoftInputFromWindow(
							focus.getWindowToken(), 0);
				}
				break;
			default:
				break;
			}
			switch (v.getId()) {
			case R.id.tv_20:
				tv_20.setTextColor(Color.parseColor("#ca224e"));
				tv_20.setBackgroundResource(R.drawable.reharge_selected);
				break;
			case R.id.tv_50:
				tv_50.setTextColor(Color.parseColor("#ca224e"));
				tv_50.setBackgroundResource(R.drawable.reharge_selected);
				break;
			case R.id.tv_100:
				tv_100.setTextColor(Color.parseColor("#ca224e"));
				v.setBackgroundResource(R.drawable.reharge_selected);
				break;
			case R.id.tv_200:
				tv_200.setTextColor(Color.parseColor("#ca224e"));
				tv_200.setBackgroundResource(R.drawable.reharge_selected);
				break;
			case R.id.tv_500:
				tv_500.setTextColor(Color.parseColor("#ca224e"));
				tv_500.setBackgroundResource(R.drawable.reharge_selected);
				break;
			case R.id.et_other:
				et_other.setTextColor(Color.parseColor("#ca224e"));
				et_other.setHintTextColor(Color.parseColor("#ca224e"));
				et_other.setBackgroundResource(R.drawable.reharge_selected);
				break;
			default:
				break;
			}
			selectView = v.getId();
		}
	}

	public void onsubmitClick(View v) {
		int nub = 0;
		// Maps the selected id to an amount. A preset gives a fixed value; the custom field gives
		// whatever parses from its text.
		switch (selectView) {
		case R.id.tv_20:
			nub = 20;
			break;
		case R.id.tv_50:
			nub = 50;
			break;
		case R.id.tv_100:
			nub = 100;
			break;
		case R.id.tv_200:
			nub = 200;
			break;
		case R.id.tv_500:
			nub = 500;
			break;
		case R.id.et_other:
			String value = et_other.getEditableText().toString();
			// Empty or unparsable text shows a toast and returns before the loading indicator or
			// any request.
			if (value != null && !value.equals("")) {
				try {
					nub = Integer.parseInt(value);
				} catch (NumberFormatException e) {
					Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		default:
			// An unrecognised selection sends nothing.
			return;
		}
		showLoading();
		final AbstractPay alipay = new AlipayImpl(this, false, true);

		alipay.setSubject("一元夺包麦豆充值");
		// The success message shows ten times the amount paid, e.g. 50 gives 500. The value is
		// final so the nested callback can read it.
		final int nubshow = nub * 10;
		// The amount goes out as a decimal string. The server's reply is the order detail given to
		// payOrder, and the panel is only revealed from payOrder's success callback.
		MapiService.getInstance().oyCreateRecharge(String.valueOf(nub),
				new HttpRequestUtil.DetailCallback<String>() {
					@Override
					public void onSuccess(String detail) {
						hideLoading();
						alipay.payOrder(detail, new PayCallback() {
							@Override
							public void onSuccess(Map<String, String> data) {
								tv_success.setText("恭喜您，获得" + nubshow + "个麦豆");
								ll_success.setVisibility(View.VISIBLE);
							}
						});

						hideLoading();
					}

				}, new HttpRequestUtil.RequestExceptionCallback() {

					@Override
					public void onException(JSONObject detail) {
						// A server-side error shows the returnMessage field of the error JSON in a
						// dialog.
						hideLoading();
						new AlertDialog.Builder(OYReChargeAct.this).setTitle("提示消息")
								.setMessage(detail.getString("returnMessage"))
								.setPositiveButton("确定", null).show();
					}
				});
	}

	public void gohomeClick(View v) {
		// Switches the main screen to its main fragment through OYMainAct's static listener before
		// returning to it.
		OYMainAct.listener
				.commitAllowingStateLossByTag(FragmentEnum.main);
		Intent intent = new Intent();
		// CLEAR_TOP with an already running OYMainAct closes the activities above it, this one
		// included, rather than stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, OYMainAct.class);
		startActivity(intent);
	}
}
