package com.velvarix.ershou.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

/**
 * Change-password page. It currently only inflates the layout and binds the three password fields.
 */
public class ESChangePwdAct extends BaseActivity{

    @ViewInject(id = R.id.back,click = "back")
    TextView mBack;
    @ViewInject(id = R.id.save,click = "save")
    TextView mSave;

    @ViewInject(id = R.id.old_pwd_edit)
    EditText mOldPwdEdit;
    @ViewInject(id = R.id.new_pwd_edit)
    EditText mNewPwdEdit;
    @ViewInject(id = R.id.confirm_pwd_edit)
    EditText mConfirmPwdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_es_change_pwd);
    }
}
