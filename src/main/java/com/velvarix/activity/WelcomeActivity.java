/*
 * Shows a three-page first-run guide in a ViewPager. It clears the show-welcome setting as soon as
 * the activity is created, so the guide counts as seen even if the user leaves early. The three
 * pages are inflated from separate layouts and passed in order to WelcomeViewPagerAdapter. Tapping
 * the image on the third page finishes the activity. setResizeImageView decodes a drawable with a
 * sample size chosen from its width relative to the screen width.
 */
package com.velvarix.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.velvarix.adapter.WelcomeViewPagerAdapter;
import com.velvarix.others.MBBSettingSP;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity implements ViewPager.OnPageChangeListener {
    private ViewPager vp;
    private WelcomeViewPagerAdapter vpAdapter;
    private List<View> views;
    private View welcomeOne;
    private View welcomeTwo;
    private View welcomeThree;
    private ImageView imgOne;
    private ImageView imgTwo;
    private ImageView imgThree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Cleared before any view is built, so a crash or early exit still counts the guide as
        // shown.
        MBBSettingSP.getInstance().setShowWelcome(false);
        initViews();
    }

    private void initViews() {
        // 初始化引导页视图列表
        LayoutInflater inflater = LayoutInflater.from(this);
        // With a null parent, the inflated roots get no layout params from their XML; the adapter
        // receives the views as they are.
        welcomeOne = inflater.inflate(R.layout.welcome_one, null);
        welcomeTwo = inflater.inflate(R.layout.welcome_two, null);
        welcomeThree = inflater.inflate(R.layout.welcome_three, null);
        imgOne= (ImageView) welcomeOne.findViewById(R.id.welcome_img_1);
        imgTwo= (ImageView) welcomeTwo.findViewById(R.id.welcome_img_2);
        imgThree = (ImageView) welcomeThree.findViewById(R.id.welcome_img_3);
        // Only the last page's image closes the guide; the first two pages have no click handling
        // here.
        imgThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WelcomeActivity.this.finish();
            }
        });

        // List order sets the page order: index 0 is the first page shown.
        views = new ArrayList<View>();
        views.add(welcomeOne);
        views.add(welcomeTwo);
        views.add(welcomeThree);
        // 初始化Adapter
        vpAdapter = new WelcomeViewPagerAdapter(views,this);
        // 绑定Adapter
        vp = (ViewPager) findViewById(R.id.welcome_viewpager);
        vp.setAdapter(vpAdapter);
        // 绑定回调
        vp.setOnPageChangeListener(this);

    }

    /**
     * A first pass with inJustDecodeBounds reads only the bitmap width. The ratio of that width to
     * the screen width picks the sample size: below 1.5 full size, from 1.5 up to 2.5 half, and
     * 2.5 or more a quarter. On a 720-pixel screen, a 1440-wide image (ratio 2.0) decodes at 720
     * wide, and a 2160-wide image (ratio 3.0) at 540.
     */
    private void setResizeImageView(ImageView imageView,int resId){
        DisplayMetrics outMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        float width = outMetrics.widthPixels;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, opt);
        float factor = opt.outWidth;
        if(factor / width>=1.5&&factor / width<2.5)
            opt.inSampleSize = 2;
        else if(factor / width>=2.5)
            opt.inSampleSize = 4;
        // Turned back off so the second decode returns an actual bitmap at the chosen sample size.
        opt.inJustDecodeBounds = false;

        Bitmap bm = BitmapFactory.decodeResource(getResources(), resId, opt);
        imageView.setImageBitmap(bm);
    }
    @Override
    public void onPageScrolled(int arg0, float offsetPercent,
                               int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
