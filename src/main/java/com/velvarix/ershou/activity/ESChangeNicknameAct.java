/*
 * Lets the user edit a nickname: the current value arrives as the "nickname" extra and fills the
 * text field, and save sends the edited text to the server.
 */
package com.velvarix.ershou.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

public class ESChangeNicknameAct extends BaseActivity{

    @ViewInject(id = R.id.back,click = "back")
    TextView mBack;
    @ViewInject(id = R.id.save,click = "save")
    TextView mSave;

    @ViewInject(id = R.id.nickname_edit)
    EditText mNicknameEdit;

    private String mNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_es_change_nickname);

        initData();
        initView();
    }

    private void initData(){
        // Null when the caller passes no extra, in which case setText shows an empty field.
        mNickname = getIntent().getStringExtra("nickname");
    }

    private void initView(){
        mNicknameEdit.setText(mNickname);
    }

    public void save(View v){
        mNickname = mNicknameEdit.getText().toString();
        if (!StringUtil.isEmpty(mNickname)){
            // No callback is passed and the page closes at once, so it neither waits for nor
            // reports the server's answer.
            MapiService.getInstance().setNickName(mNickname,null);
            finish();
        } else {
            AppContext.getInstance().showShortToast("昵称不能为空");
        }
    }

}
