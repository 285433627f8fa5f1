/*
 * Runs registration as three fragments that share the R.id.input_content container. They are:
 * submit an account, enter a verification code and set a password. Each show method builds its
 * fragment on the first call, hides the other two, shows its own and commits. status picks the
 * progress image and decides what the back button does.
 */
package com.velvarix.activity.member;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.velvarix.activity.BaseFragmentActivity;
import com.velvarix.fragment.MBBRegisterInputVcodeFrg;
import com.velvarix.fragment.MBBRegisterSetPasswordFrg;
import com.velvarix.fragment.MBBRegisterSubmitAccountFrg;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

/**
 * 注册页面
 */
public class UserRegisterActivity extends BaseFragmentActivity {

    public static final int SET_EMAIL_PW = 0;
    public static final int SET_MOBILE_PW = 1;
    public static final int INPUT_VCODE = 2;
    @ViewInject(id = R.id.back,click = "onBack")
    ImageView back;
    @ViewInject(id = R.id.status_img)
    ImageView statusImg;
    private MBBRegisterSubmitAccountFrg submitAccountFrg;
    private MBBRegisterInputVcodeFrg inputVcodeFrg;
    private MBBRegisterSetPasswordFrg setPasswordFrg;
    /**
     * Starts at 0, which equals SET_EMAIL_PW, so the back button finishes the activity until
     * setStatus is called.
     */
    private int status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mbb_register);
        showSubmitAccountFrg();
    }

    public void onBack(View v){
        // Only the mobile password step steps back, to the code page; if the code fragment was
        // never built, nothing happens. Every other status closes the screen.
        if(status == SET_MOBILE_PW) {
            if(inputVcodeFrg!=null){
                showInputVcodeFrg(inputVcodeFrg.getMobile());
                setStatus(INPUT_VCODE);
            }
        } else {
            finish();
        }
    }

    public void setStatus(int status) {
        this.status = status;
        // Any value other than the three constants only stores status and leaves the image as it
        // was.
        switch (status) {
            case SET_EMAIL_PW:
                statusImg.setVisibility(View.VISIBLE);
                statusImg.setImageResource(R.drawable.register_status_bar_email_setpw);
                break;
            case SET_MOBILE_PW:
                statusImg.setVisibility(View.VISIBLE);
                statusImg.setImageResource(R.drawable.register_status_bar_phone_setpw);
                break;
            case INPUT_VCODE:
                statusImg.setVisibility(View.VISIBLE);
                statusImg.setImageResource(R.drawable.register_status_bar_phone_vcode);
                break;
        }
    }


    /**
     * Submit email or mobile's Frg
     */
    public void showSubmitAccountFrg() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (submitAccountFrg == null) {
            // The flag is true when the starting intent carried any extras.
            submitAccountFrg = MBBRegisterSubmitAccountFrg.getBase(getIntent().getExtras()!=null);
            ft.add(R.id.input_content, submitAccountFrg, "submit");
        }
        if (inputVcodeFrg != null) {
            ft.hide(inputVcodeFrg);
        }
        if (setPasswordFrg != null) {
            ft.hide(setPasswordFrg);
        }
        ft.show(submitAccountFrg);
        ft.commit();
    }

    /**
     * show active mobile's input verify code Frg
     */
    public void showInputVcodeFrg(String mobile) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The mobile number is set only when the fragment is first created; later calls show the
        // existing fragment with its first number.
        if (inputVcodeFrg == null) {
            inputVcodeFrg = new MBBRegisterInputVcodeFrg();
            inputVcodeFrg.setMobile(mobile);
            ft.add(R.id.input_content, inputVcodeFrg);
        }
        if (submitAccountFrg != null) {
            ft.hide(submitAccountFrg);
        }
        if (setPasswordFrg != null) {
            ft.hide(setPasswordFrg);
        }
        ft.show(inputVcodeFrg);
        ft.commit();
    }

    /**
     * show active email or mobile's Frg for setting Password
     */
    public void showSetPasswordFrg(String account,String smsCode) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Account and code are applied only on first creation; later calls reuse the fragment with
        // its first values.
        if (setPasswordFrg == null) {
            setPasswordFrg = new MBBRegisterSetPasswordFrg();
            setPasswordFrg.setAccount(account);
            setPasswordFrg.setSmsCode(smsCode);
            ft.add(R.id.input_content, setPasswordFrg);
        }
        if (inputVcodeFrg != null) {
            ft.hide(inputVcodeFrg);
        }
        if (submitAccountFrg != null) {
            ft.hide(submitAccountFrg);
        }
        ft.show(setPasswordFrg);
        ft.commit();
    }
}
