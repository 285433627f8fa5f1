/*
 * Lets the user request a withdrawal of their balance to an Alipay account. onCreate reads the
 * balance passed in the intent, shows it as the maximum, and fills the account field's suggestions
 * in the background from accounts saved under "withdrawAccountKey". The withdraw click handler
 * checks the inputs in a fixed order and only then opens a confirmation dialog. That dialog's
 * submit button sends the request through MapiService; on the result callback it saves the account
 * for next time, refreshes user data and closes the screen. isWithdrawing is shared by the button
 * handler and the dialog, so a second submission is refused while one is in flight.
 */
package com.velvarix.ershou.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.storage.disk.MBBAccountSP;
import com.velvarix.widget.dialog.DialogTitle2Buttons;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

public class ESWithdrawAct extends BaseActivity {

    @ViewInject(click = "back", id = R.id.back)
    TextView mBack;

    @ViewInject(id = R.id.max_amount)
    TextView mMaxAmount;

    @ViewInject(id = R.id.bank_num)
    AutoCompleteTextView mBankNum;

    @ViewInject(id = R.id.name)
    EditText mName;

    @ViewInject(id = R.id.amount)
    EditText mAmount;

    @ViewInject(click = "withdraw", id = R.id.withdraw_btn)
    Button mWithdratBtn;

    /**
     * Whole-yuan balance from the "balance" intent extra, or 0 when the extra is absent; it is
     * shown as the maximum and is the upper bound checked in withdraw.
     */
    private int mBalance;
    private DialogTitle2Buttons mDialog;
    /**
     * Set when a request is sent and cleared only in the result callback; both withdraw and the
     * dialog's submit button check it.
     */
    private boolean isWithdrawing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_es_withdraw);
        setTouchOutsideToHideKeyboard();
        // initData must run first because initView formats mBalance into the maximum-amount label.
        initData();
        initView();
    }

    private void initData() {
        mBalance = getIntent().getIntExtra("balance", 0);
    }

    private void initView() {
        mMaxAmount.setText(String.format("最多可提现金%s元", mBalance));
        MBBAccountSP accountSP = new MBBAccountSP(this);
        // The account list arrives asynchronously, so the autocomplete adapter is attached only
        // inside this callback.
        accountSP.getAccountListAsync("withdrawAccountKey", new MBBAccountSP.GetLoginAccountCallback() {
            @Override
            public void onResult(String[] accountList) {
                // With no saved accounts, no adapter is set and the field simply offers no
                // suggestions.
                if (accountList == null || accountList.length == 0) {
                    return;
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(ESWithdrawAct.this, R.layout.mbb_account_completion_item_textview, accountList);
                mBankNum.setAdapter(adapter);
            }
        });
    }

    private void showDialog() {
        // The dialog is built once and reused, but its title and listeners are set again on every
        // call.
        if (mDialog == null) {
            mDialog = new DialogTitle2Buttons(this);
        }

        // The title is rebuilt from the current field text each time, so it matches what the user
        // typed just before tapping withdraw.
        mDialog.setTitle(String.format("账号：%s\n姓名：%s\n金额：%s\n",
                mBankNum.getText().toString(),
                mName.getText().toString(),
                mAmount.getText().toString()));

        mDialog.setLeftBtnText("修改")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                });
        mDialog.setRightBtnText("提交")
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isWithdrawing) {
                            AppContext.getInstance().showShortToast("正在处理提现请求，请稍候");
                            return;
                        }
                        isWithdrawing = true;
                        // The fields are read again at submit time, not taken from the values
                        // shown in the dialog title.
                        MapiService.getInstance().esWithdraw("alipay", mBankNum.getText().toString(), mName
                                .getText().toString(), mAmount.getText().toString(), new HttpRequestUtil.RequestCallback() {
                            @Override
                            public void onResult(JSONObject object) {
                                // The account is saved only once the request callback fires, so
                                // the next visit suggests it.
                                new MBBAccountSP(ESWithdrawAct.this).putAccountAsync("withdrawAccountKey",
                                        mBankNum.getText().toString());
                                isWithdrawing = false;
                                AppContext.getInstance().showShortToast("提现请求已提交，请等待审核");
                                MapiService.getInstance().esGetUserData();
                                finish();

                            }
                        });
                        // The dialog closes right after the request is sent, before any result
                        // arrives; the flag covers the waiting time.
                        mDialog.dismiss();
                    }
                });

        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Click handler named in the withdraw button's ViewInject annotation. The checks run in order
     * and the first one that fails shows a toast; the dialog opens only when every check passes.
     */
    public void withdraw(View v) {
        if (isWithdrawing) {
            AppContext.getInstance().showShortToast("正在处理提现请求，请稍候");
        } else if (StringUtil.isEmpty(mBankNum.getText().toString())) {
            AppContext.getInstance().showShortToast("请输入支付宝账号");
        } else if (!StringUtil.isEmail(mBankNum.getText().toString()) && !StringUtil.isMobile(mBankNum
                .getText().toString())) {
            AppContext.getInstance().showLongToast("支付宝账号为邮箱或手机号码");
        } else if (StringUtil.isEmpty(mName.getText().toString())) {
            AppContext.getInstance().showShortToast("请输入收款人姓名");
        } else if (StringUtil.isEmpty(mAmount.getText().toString())) {
            AppContext.getInstance().showShortToast("请输入提现金额");
        } else if (Integer.valueOf(mAmount.getText().toString()) < 10) {
            AppContext.getInstance().showShortToast("目前仅支持10元以上金额提现");
        } else if (Integer.valueOf(mAmount.getText().toString()) > mBalance) {
            AppContext.getInstance().showShortToast("提现金额超过了你的余额");
        } else {
            showDialog();
        }
    }

}
