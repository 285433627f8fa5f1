/*
 * Collects the old password, a new one and its confirmation, and sends the old and new pair to the
 * server only after local checks pass. Local checks run in field order and stop at the first
 * failure, showing a toast for that field. A server refusal shows the server's own message, and in
 * both cases the page stays open.
 */
package com.velvarix.ershou.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

/**
 * Change-password page: the old password, the new one and its confirmation.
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

    /**
     * Checks the fields in order, then sends the old and new password; the page closes once the
     * server takes them, and shows the server's message when it refuses.
     */
    public void save(View v) {
        if (StringUtil.isEmpty(mOldPwdEdit.getText().toString())) {
            AppContext.getInstance().showShortToast("请输入原密码");
        } else if (StringUtil.isEmpty(mNewPwdEdit.getText().toString())) {
            AppContext.getInstance().showShortToast("请输入新密码");
        } else if (!mNewPwdEdit.getText().toString().equals(mConfirmPwdEdit.getText().toString())) {
            AppContext.getInstance().showShortToast("两次输入的新密码不一致");
        } else {
            MapiService.getInstance().changePwd(mOldPwdEdit.getText().toString(), mNewPwdEdit.getText().toString(), new HttpRequestUtil.RequestCallback() {
                @Override
                public void onResult(JSONObject object) {
                    AppContext.getInstance().showShortToast("密码修改成功");
                    // finish is reached only from the success callback, so after a refusal the
                    // user can retry with the fields still filled in.
                    finish();
                }
            }, new HttpRequestUtil.RequestExceptionCallback() {
                @Override
                public void onException(JSONObject object) {
                    // The toast text comes from the "returnMessage" field of the error JSON.
                    AppContext.getInstance().showShortToast(object.getString("returnMessage"));
                }
            });
        }
    }
}
