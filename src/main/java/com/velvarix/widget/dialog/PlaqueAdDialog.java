/*
 * Shows an advertisement image in a dialog that appears only after the image has loaded.
 * showAdImage stores the ad and starts the load; the completion callback fills the image and shows
 * the dialog, while a failed load leaves it hidden. Tapping the image reports a click for the
 * stored ad and closes the dialog, and the close button only closes it.
 */
package com.velvarix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.velvarix.entity.MBBAdBean;
import com.velvarix.tools.AdManager;
import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.image.CommonImageUtils;
import com.britenix.android.velvarix.R;

/**
 * 牌匾广告弹窗
 */
public class PlaqueAdDialog extends Dialog {
    private ImageView adImg, close;
    private MBBAdBean ad;

    public PlaqueAdDialog(Context context, int theme) {
        super(context, theme);
    }

    protected PlaqueAdDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only this constructor applies the plaque_ad_dialog style and calls initView, which assigns
     * the views that showAdImage and the click handlers use.
     */
    public PlaqueAdDialog(Context context) {
        super(context, R.style.plaque_ad_dialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.plaque_ad_view);
        setCanceledOnTouchOutside(true);
        adImg = (ImageView) findViewById(R.id.ad_img);
        adImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the click for the ad most recently passed to showAdImage before the
                // dialog goes away.
                AdManager.adClick(ad);
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        close = (ImageView) findViewById(R.id.ad_close);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });

    }
    public void showAdImage(MBBAdBean ad){    
        this.ad = ad;
        ImageUtils.getInstance().loadImage(ad.getFileUrl(),  new CommonImageUtils.ImageLoaderCallback() {
            
            @Override
            public void onLoadingStarted(String imgUrl) {
                
            }
            
            @Override
            public void onLoadingFailed(String imgUrl) {
                
            }
            
            @Override
            public void onLoadingComplete(String imgUrl, Bitmap loadedImage) {
                adImg.setImageBitmap(loadedImage);
                // FIT_XY stretches the bitmap to the view bounds whatever its aspect ratio.
                adImg.setScaleType(ImageView.ScaleType.FIT_XY);
                // Skips show when the dialog is already visible, e.g. when a second ad is loaded
                // into it.
                if(!isShowing()){
                    show();
                }
            }
        });
    }

}
