/*
 * Full-screen preview of one image from a listing being published, with buttons to delete it or to
 * make it the main image. The caller passes either a local filePath or a remote url, plus imgId
 * and isMain. Both buttons return RESULT_OK with an "action" extra ("delete" or "setMain") and the
 * imgId, then finish, leaving the caller to apply the change.
 */
package com.velvarix.ershou.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

public class ESPublishImgEditAct extends BaseActivity {

    @ViewInject(id = R.id.back, click = "back")
    private ImageView back;
    @ViewInject(id = R.id.delete_img, click = "onDeleteClick")
    private ImageView deleteImg;
    @ViewInject(id = R.id.image)
    private ImageView image;
    @ViewInject(id = R.id.set_main_img, click = "onSetMainImgClick")
    private TextView setMainImg;

    private String filePath;
    private String url;
    private boolean isMain;
    /**
     * Identifies the image to the caller in the result; it is 0 when the extra is missing.
     */
    private int imgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_es_publish_img_edit);
        initData();
        initView();
    }

    private void initData() {
        filePath = getIntent().getStringExtra("filePath");
        url = getIntent().getStringExtra("url");
        imgId = getIntent().getIntExtra("imgId", 0);
        isMain = getIntent().getBooleanExtra("isMain", false);
    }

    private void initView() {
        MBBLog.d(this, "filePath = " + filePath);
        // A local file wins: the url is loaded only when filePath is null or empty according to
        // StringUtil.isEmpty.
        if (!StringUtil.isEmpty(filePath)) {
            image.setImageBitmap(BitmapFactory.decodeFile(filePath));
        } else {
            ImageUtils.getInstance().display(image, url);
        }
        // For an image that is already the main one, the button turns into a transparent,
        // non-clickable label, so "setMain" can't be sent for it.
        if (isMain) {
            setMainImg.setText("主图");
            setMainImg.setBackgroundColor(Color.TRANSPARENT);
            setMainImg.setClickable(false);
        }
    }

    public void onSetMainImgClick(View v) {
        Intent i = new Intent();
        i.putExtra("action", "setMain");
        i.putExtra("imgId", imgId);
        setResult(RESULT_OK, i);
        finish();
    }

    public void onDeleteClick(View v) {
        Intent i = new Intent();
        i.putExtra("action", "delete");
        i.putExtra("imgId", imgId);
        setResult(RESULT_OK, i);
        finish();
    }
}
