/*
 * A two-tab bar that switches between an on-sale tab and a my-account tab. Each tab's click first
 * forwards to the listener the owner registered, then restyles both tabs through updateView: the
 * tapped tab gets the highlight colours and the other gets the muted ones. The handlers call the
 * stored listeners without a null check, so setOnOnsellClick and setOnMyAccountClick must be
 * called before the user can tap. Owners can also call updateView with ONSELL or MYACCOUNT to set
 * the selection without a click.
 */
package com.velvarix.ershou.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britenix.android.velvarix.R;

public class MineTabBar extends LinearLayout{

    private TextView mOnsell;
    private TextView mMyAccount;
    private OnClickListener mOnsellClick;
    private OnClickListener mMyAccountClick;
    private Context mContext;
    /**
     * These are the tab ids updateView accepts. Any other value matches no case and leaves both
     * tabs as they were.
     */
    public static final int ONSELL = 1;
    public static final int MYACCOUNT = 2;
    public MineTabBar(Context context) {
        super(context);
        initView(context);
    }

    public MineTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.es_mine_bar, this);
        mOnsell = (TextView)findViewById(R.id.onsell);
        mMyAccount = (TextView)findViewById(R.id.my_account);
        mOnsell.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The owner's listener runs before the restyle, and mOnsellClick must be non-null
                // here.
                mOnsellClick.onClick(v);
                updateView(ONSELL);
            }
        });
        mMyAccount.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Same order as the on-sale tab: forward first, then highlight, and
                // mMyAccountClick must be set.
                mMyAccountClick.onClick(v);
                updateView(MYACCOUNT);
            }
        });
    }
    
    public void updateView(int type){
        switch(type){
        case ONSELL:
            // Selected tab: red text on white. The other tab gets grey text on light grey. The
            // MYACCOUNT case below is the exact mirror.
            mOnsell.setTextColor(Color.parseColor("#b72b45"));
            mOnsell.setBackgroundColor(Color.parseColor("#ffffff"));
            mMyAccount.setTextColor(Color.parseColor("#7e7e7e"));
            mMyAccount.setBackgroundColor(Color.parseColor("#f3f3f3"));
            break;
        case MYACCOUNT:
            mMyAccount.setTextColor(Color.parseColor("#b72b45"));
            mMyAccount.setBackgroundColor(Color.parseColor("#ffffff"));
            mOnsell.setTextColor(Color.parseColor("#7e7e7e"));
            mOnsell.setBackgroundColor(Color.parseColor("#f3f3f3"));
            break;
        }
    }
    
    public void setOnOnsellClick(OnClickListener listener){
        mOnsellClick = listener;
    }
    
    public void setOnMyAccountClick(OnClickListener listener){
        mMyAccountClick = listener;
    }
}
