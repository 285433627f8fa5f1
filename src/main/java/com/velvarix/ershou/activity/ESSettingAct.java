/*
 * A screen whose onCreate only calls BaseActivity and sets no content view.
 */
package com.velvarix.ershou.activity;

import android.os.Bundle;

import com.velvarix.activity.BaseActivity;

/**
 * 设置界面
 */
public class ESSettingAct extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
