/*
 * Lets the user request a withdrawal of a whole amount to a zfb account given as an email address
 * or a mobile number. The ceiling comes from the "balance" intent extra. Accounts saved under a
 * stored key fill the account field's suggestions. onSubmit checks the account, then the name,
 * then the amount, and sends at most one request at a time, guarded by isClicked. Success saves
 * the account, broadcasts a refresh and closes the screen. A server refusal re-enables submission
 * and shows the server's message.
 */
package com.velvarix.wm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.WMMapiService;
import com.velvarix.storage.disk.MBBAccountSP;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

/**
 * 提款
 */
public class WMWithdrawAct extends BaseActivity {
  
  @ViewInject(id = R.id.withdraw_amount)
  private EditText etWithdrawAmount;
  @ViewInject(id = R.id.real_name)
  private EditText etName;
  @ViewInject(id = R.id.zfb_account)
  private AutoCompleteTextView etZfbAccount;
  @ViewInject(id = R.id.limit_amount)
  private TextView tvLimitAmount;
  @ViewInject(click = "onSubmit", id = R.id.submit)
  private Button submit;
  @ViewInject(click = "back", id = R.id.back)
  ImageView back;
  
  /**
   * Lowest whole amount accepted. A smaller amount is rejected before any request is sent.
   */
  private static final int MIN_WITHDRAW_AMOUNT = 20;
  /**
   * Set from the "balance" extra, which defaults to 0 when missing. With a balance of 0, every
   * amount of 20 or more is rejected as over the limit.
   */
  private Double withdrawLimit;
  /**
   * Set only after all checks pass, and cleared only by the exception callback.
   */
  private boolean isClicked = false;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.wm_act_withdraw);
    setTouchOutsideToHideKeyboard();
    initView();
    loadData();
  }
  
  private void initView() {
    MBBAccountSP spObj = new MBBAccountSP(this);
    spObj.getAccountListAsync("withdrawAccountKey", new MBBAccountSP.GetLoginAccountCallback() {
      
      @Override
      public void onResult(String[] accountList) {
        // With no saved accounts the field keeps no suggestion adapter.
        if (accountList == null || accountList.length == 0) {
          return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(WMWithdrawAct.this, R.layout.mbb_account_completion_item_textview, accountList);
        etZfbAccount.setAdapter(adapter);
      }
    });
  }
  
  private void loadData() {
    withdrawLimit = getIntent().getDoubleExtra("balance", 0d);
    // Shows the balance with two decimals, so a balance of 123.456 displays as 123.46.
    tvLimitAmount.setText(String.format("当前账户可提现金额为%.2f元", withdrawLimit));
  }
  
  public void onSubmit(View v) {
    // isClicked turns true once every check passes; later taps return here unless the server refuses.
    if (isClicked)
      return;
    String zfbAcount = etZfbAccount.getText().toString();
    // The account must be non-empty and must pass either the email check or the mobile check in
    // StringUtil.
    if (StringUtil.isEmpty(zfbAcount) || (!StringUtil.isEmail(zfbAcount) && !StringUtil.isMobile(zfbAcount))) {
      AppContext.getInstance().showShortToast("请输入正确支付宝账号");
      return;
    }
    
    String realName = etName.getText().toString();
    if (StringUtil.isEmpty(realName)) {
      AppContext.getInstance().showShortToast("请输入姓名");
      return;
    }
    
    int amount;
    try {
      // Only whole numbers parse. Input such as "20.5" or an empty field throws
      // NumberFormatException and lands in the catch below.
      amount = Integer.valueOf(etWithdrawAmount.getText().toString());
      if (amount < MIN_WITHDRAW_AMOUNT) {
        AppContext.getInstance().showShortToast("至少提现20元");
        return;
      } else if (amount > withdrawLimit) {
        AppContext.getInstance().showShortToast("提现金额不能超过您的账户可提现金额");
        return;
      }
    } catch (NumberFormatException e) {
      AppContext.getInstance().showShortToast("请输入正确金额");
      isClicked = false;
      return;
    }
    isClicked = true;
    WMMapiService.getInstance().withdraw(amount, realName, zfbAcount, new HttpRequestUtil.RequestCallback() {
      
      @Override
      public void onResult(JSONObject response) {
        // Saves the account so it can appear in the suggestions on a later visit.
        new MBBAccountSP(WMWithdrawAct.this).putAccountAsync(MBBAccountSP.KEY_WITHDRAW_ACCOUNT, zfbAcount);
        // Sends a local broadcast with action "refresh", tagged with "refresh"="wmShopData" and
        // "wmShopData"="withdraw".
        AppContext.getInstance().getLocalBroadcastManager().sendBroadcast(new Intent("refresh").putExtra("refresh", "wmShopData").putExtra("wmShopData", "withdraw"));
        AppContext.getInstance().showShortToast("提现申请已提交");
        finish();
      }
    }, new HttpRequestUtil.RequestExceptionCallback() {
      
      @Override
      public void onException(JSONObject response) {
        // Lets the user fix the input and submit again after the server refuses.
        isClicked = false;
        AppContext.getInstance().showShortToast(response.getString("returnMessage"));
      }
    });
  }
}
