/*
 * Shows the registration-success screen with one advertisement image. loadData asks MapiService
 * for ads at the "reg_success" position; on success it keeps the first one in ad and displays its
 * image. A tap on the image passes that ad to AdManager, and both the back icon and the confirm
 * button are bound to back.
 */
package com.velvarix.activity.member;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.garnoren.common.net.HttpRequestUtil;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.entity.MBBAdBean;
import com.velvarix.tools.AdManager;
import com.velvarix.tools.image.ImageUtils;
import com.britenix.android.velvarix.R;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.ViewInject;

/**
 * 注册成功界面
 */
public class MBBRegisterSuccessAct extends BaseActivity {

    @ViewInject(click = "back", id = R.id.back)
    ImageView back;
    @ViewInject(click = "back", id = R.id.comfirm)
    Button comfirm;
    @ViewInject(click = "onImgClick", id = R.id.img)
    ImageView img;

    /**
     * Stays null until the ad request succeeds with a reg_success entry, and onImgClick ignores
     * taps until then.
     */
    private MBBAdBean ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mbb_register_success);
        loadData();
    }

    private void loadData() {
        String[] positions = new String[] { "reg_success" };
        MapiService.getInstance().loadAds(positions, new HttpRequestUtil.DetailCallback<Map<String, List<MBBAdBean>>>() {
            @Override
            public void onSuccess(Map<String, List<MBBAdBean>> result) {
                // Only the first ad in the list is used. When the result lacks the key, the image
                // stays as the layout defines it.
                if (result.containsKey("reg_success")) {
                    ad = result.get("reg_success").get(0);
                    ImageUtils.getInstance().display(img, ad.getFileUrl());
                }
            }
        }, false);
    }

    public void onImgClick(View v) {
        if (ad != null) {
            AdManager.adClick(ad);
        }
    }
}
