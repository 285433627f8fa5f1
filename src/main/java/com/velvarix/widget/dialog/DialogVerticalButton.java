/*
 * A dialog pinned to the bottom of the screen that stacks buttons added at run time into
 * root_layout. initView sets the content, the gravity and a width equal to the display width. Each
 * addButton or addHighlightButton call appends one styled button, in call order. The two methods
 * differ only in text colour and background drawable.
 */
package com.velvarix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velvarix.tools.DensityUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

/**
 * 竖直排列的多按钮弹出框
 */
public class DialogVerticalButton extends Dialog{
	private LinearLayout rootLayout;
	public DialogVerticalButton(Context context) {
		super(context,R.style.my_dialog);
		initView();
	}
	private void initView(){
		setContentView(R.layout.dialog_3_buttons);
		getWindow().setGravity(Gravity.BOTTOM);
		rootLayout = (LinearLayout)findViewById(R.id.root_layout);
		// The display width comes from the application's resources, and the height wraps the
		// buttons that are added later.
		setSize(AppContext.getInstance().getResources().getDisplayMetrics().widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	public void setSize(int width,int height){
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = height;
		p.width = width;
		getWindow().setAttributes(p);
	}

	public void addButton(String btnText,View.OnClickListener clickListener){
		Button btn = new Button(getContext());
		// Each button is 40dp tall with 10dp margins on every side. Margins between neighbours add
		// up, so in a vertical stack each button takes 60dp and three take 180dp.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(40));
		lp.setMargins(DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10));
		btn.setLayoutParams(lp);
		btn.setGravity(Gravity.CENTER);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		btn.setTextColor(Color.parseColor("#333333"));
		btn.setBackgroundResource(R.drawable.button_bg_ffffff_c2c5c9);
		btn.setText(btnText);
		btn.setOnClickListener(clickListener);
		// The button is added as the last child, so buttons appear in the order the methods are
		// called.
		rootLayout.addView(btn);
	}
	
	public void addHighlightButton(String btnText,View.OnClickListener clickListener){
		Button btn = new Button(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(40));
		lp.setMargins(DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10));
		btn.setLayoutParams(lp);
		btn.setGravity(Gravity.CENTER);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// White text on the darker background marks this button out from those added by addButton.
		btn.setTextColor(Color.parseColor("#ffffff"));
		btn.setBackgroundResource(R.drawable.button_bg_899098_91979f);
		btn.setText(btnText);
		btn.setOnClickListener(clickListener);
		rootLayout.addView(btn);
	}
}
