/*
 * First registration step: accepts a mobile number and hands it to UserRegisterActivity, which
 * shows the code input step with status 2; an invalid number gets a format warning instead. A hint
 * line is shown or hidden according to the flag passed to getBase.
 */
package com.velvarix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velvarix.activity.BaseFragmentNoStatistics;
import com.velvarix.activity.member.UserRegisterActivity;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class MBBRegisterSubmitAccountFrg extends BaseFragmentNoStatistics {
	@ViewInject(id = R.id.account)
	EditText account;
	@ViewInject(id = R.id.hint)
	TextView hint;
	boolean isshowhint;

	@ViewInject(click = "onSubmit", id = R.id.submit)
	TextView submit;

	/**
	 * Stores the flag in the fragment's arguments rather than a field, so it survives when the
	 * system recreates the fragment.
	 */
	public static MBBRegisterSubmitAccountFrg getBase(boolean isShowhint) {
		MBBRegisterSubmitAccountFrg frg = new MBBRegisterSubmitAccountFrg();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isshowhint", isShowhint);
		frg.setArguments(bundle);
		return frg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(
				R.layout.frg_mbb_register_submit_account, container, false);
		FinalActivity.initInjectedView(this, v);
		Bundle bundle = getArguments();
		// Without arguments, e.g. when built by the plain constructor, the flag stays false and
		// the hint is hidden.
		if (bundle != null
				&& bundle.containsKey("isshowhint")) {
			isshowhint = bundle.getBoolean("isshowhint");
		}
		setHint(isshowhint);
		return v;
	}

	public void onSubmit(View v) {
		String accountStr = account.getText().toString();
		// Only numbers that StringUtil.isMobile accepts move on to the code step.
		if (StringUtil.isMobile(accountStr)) {
			enterInputVcodeState(accountStr);
		} else {
			AppContext.getInstance().showShortToast("账号格式不正确");
		}
	}

	/**
	 * 设置密码
	 * @param accountStr
	 */
	@SuppressWarnings("unused")
	private void enterEmailSetPwState(String accountStr) {
		 ((UserRegisterActivity) getActivity()).showSetPasswordFrg(account.getText().toString(), null);
		((UserRegisterActivity) getActivity()).setStatus(0);
	}

	/**
	 * 输入验证码
	 * @param accountStr
	 */
	private void enterInputVcodeState(String accountStr) {
		
	((UserRegisterActivity) getActivity()).showInputVcodeFrg(account.getText().toString());
		((UserRegisterActivity) getActivity()).setStatus(2);
	}

	/**
	 * Uses GONE rather than INVISIBLE, so the hidden hint takes no layout space.
	 */
	public void setHint(boolean isshowhint) {
		if (isshowhint) {
			hint.setVisibility(View.VISIBLE);
		} else
			hint.setVisibility(View.GONE);

	}

}
