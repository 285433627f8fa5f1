/*
 * Shows the user's account balance and three entries: withdraw, withdrawal history and complaint
 * history, each opening its own activity. Both constructors inflate the same layout into this
 * LinearLayout and wire the click handlers once. The owner passes the account with setAccount and
 * then calls updateView to draw the balance. The withdraw handler reads that same stored account
 * when tapped, so the handler and updateView share mAccount.
 */
package com.velvarix.ershou.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.ershou.activity.ESComplainHistoryAct;
import com.velvarix.ershou.activity.ESWithdrawAct;
import com.velvarix.ershou.activity.ESWithdrawHistoryAct;
import com.velvarix.ershou.bean.ESUserAccountBean;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

public class MineMyAccountView extends LinearLayout{

    private Context mContext;
    private TextView mBalance;
    private TextView mWithDraw;
    private TextView mWithDrawHistory;
    private TextView mComplainHistory;
    /**
     * Set only by setAccount and null until then. The withdraw click checks for null, but
     * updateView reads it directly, so setAccount must run before updateView.
     */
    private ESUserAccountBean mAccount;
    public MineMyAccountView(Context context) {
        super(context);
        initView(context);
    }

    public MineMyAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    private void initView(Context context){
        mContext = context;
        // Inflating with this as root attaches the layout's views to this view, so findViewById on
        // this can find them below.
        LayoutInflater.from(mContext).inflate(R.layout.es_mine_my_account_view, this);
        mBalance = (TextView)findViewById(R.id.balance);
        mWithDraw = (TextView)findViewById(R.id.withdraw);
        mWithDrawHistory = (TextView)findViewById(R.id.withdraw_history);
        mComplainHistory = (TextView)findViewById(R.id.complain_history);
        initListener();
    }
    
    private void initListener(){
        mWithDraw.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // With no account there is no balance to pass on, so a short toast is shown and no
                // activity starts.
                if(mAccount == null){
                    AppContext.getInstance().showShortToast("无账户信息");
                     return;
                }
                Intent intent = new Intent(mContext, ESWithdrawAct.class);
                // A null normal amount is sent as 0, otherwise its int value, under the key
                // balance. This is the same figure updateView shows.
                intent.putExtra("balance", mAccount.getNormalAmount() == null ? 0 : mAccount.getNormalAmount().intValue());
                mContext.startActivity(intent);
            }
        });
        mWithDrawHistory.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ESWithdrawHistoryAct.class);
                mContext.startActivity(intent);
            }
        });
        mComplainHistory.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ESComplainHistoryAct.class);
                mContext.startActivity(intent);
            }
        });
    }
    
    public void setAccount(ESUserAccountBean bean){
        mAccount = bean;
    }
    
    public void updateView(){
        // Uses the same null-to-zero int conversion as the withdraw extra, so an amount of 35 is
        // shown as ￥35.
        mBalance.setText("￥" + (mAccount.getNormalAmount() == null ? 0 : mAccount.getNormalAmount().intValue()));
    }
}
