package com.velvarix.wm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.wm.utils.WMSpUtil;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

/**
 * Guide pages of the micro-shop. A tap on the last page marks the guide as seen and opens the shop
 * home.
 */
public class WMGuideAct extends BaseActivity {

	@ViewInject(id = R.id.pager)
	ViewPager viewpager;

	int[] guides = { R.drawable.wm_guide_1, R.drawable.wm_guide_2, R.drawable.wm_guide_3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wm_act_guide);
		viewpager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return guides.length;
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = (ImageView) View.inflate(WMGuideAct.this, R.layout.wm_guide_item, null);
				iv.setImageResource(guides[position]);
				if (position == guides.length - 1) {
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							WMSpUtil.getIntance().setIndexTeachShowed(true);
							MBBActDispatcher.goWMIndexAct(WMGuideAct.this, new Intent());
							finish();
						}
					});
				}
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
