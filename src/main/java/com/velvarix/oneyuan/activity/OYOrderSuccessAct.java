/*
 * Shows a confirmation after an order: a JSON list of order items from the "items" extra is
 * parsed, a summary line with the item count and total quantity in a highlight colour is built,
 * and one row per item is added with its title, number and quantity. Both buttons leave the
 * screen, one to the issue record list and one back to the main tab of OYMainAct.
 */
package com.velvarix.oneyuan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.velvarix.activity.BaseActivity;
import com.velvarix.oneyuan.bean.OyOrderItemBean;
import com.velvarix.oneyuan.fragment.FragmentEnum;
import com.britenix.android.velvarix.R;

import java.util.List;

import net.tsz.afinal.ViewInject;

public class OYOrderSuccessAct extends BaseActivity {
	@ViewInject(id = R.id.tv_msg)
	TextView tv_msg;
	@ViewInject(id = R.id.ll_goods)
	LinearLayout ll_goods;
	@ViewInject(click = "onBtnclick", id = R.id.btn_gojl)
	View btn_gojl;
	@ViewInject(click = "onBtnclick", id = R.id.btn_gohome)
	View btn_gohome;
	@ViewInject(click = "back", id = R.id.back)
	View back;
	
	/**
	 * Parsed from the "items" extra in onCreate; init loops over it, so it must be non-null there.
	 */
	List<OyOrderItemBean> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_oy_orersuccess);
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			 // The date pattern governs how date strings in the items' JSON are parsed.
			 Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			 items = (List<OyOrderItemBean>)gson.fromJson(bundle.getString("items"), new TypeToken<List<OyOrderItemBean>>(){}.getType());
			
		}else{
			// Without extras the screen closes, and the return keeps init from running.
			finish();
			return;
		}
		init();
	}

	private void init() {
		// Total quantity over all items; an empty list gives a count of 0 and 0 quantity.
		int num = 0;
		for (OyOrderItemBean bean : items) {
			num=num+bean.getQty();
		}
		SpannableStringBuilder s=new SpannableStringBuilder("您成功参与了"+items.size()+"件商品,共"+num+"人次夺包,信息如下:");
		String tw1=String.valueOf(items.size());
		 // The count starts at index 6 because the fixed prefix before it is six characters long.
		 s. setSpan( new ForegroundColorSpan(Color.parseColor("#c9234e")), 6, (6+tw1.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		// Example: 3 items with quantities totalling 12 give a 24-character text; the quantity
		// span runs 24-2-10 = 12 to 14, exactly where "12" sits after the 6+1+5 characters before
		// it.
		String tw2=String.valueOf(num);
		 // 10 is the length of the text that follows the count
		 s. setSpan( new ForegroundColorSpan(Color.parseColor("#c9234e")), (s.length()-tw2.length()-10), (s.length()-10), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		tv_msg.setText(s);
		
		
		// These parameter objects are built once and shared by every row added in the loop below.
		LayoutParams lpmain =new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lpmain.topMargin=dipToPx(15);
		
		LayoutParams lptitle =new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lptitle.topMargin=dipToPx(10);
		lptitle.leftMargin=dipToPx(10);
		lptitle.rightMargin=dipToPx(10);
		
		// With wrap-content widths, weights 3 and 1 split the row's leftover width 3:1 between the
		// number text and the quantity text.
		LayoutParams lptv =new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,3);
		lptv.topMargin=dipToPx(3);
		lptv.bottomMargin=dipToPx(10);
		lptv.leftMargin=dipToPx(10);
		
		LayoutParams lptv1 =new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1);
		lptv1.topMargin=dipToPx(3);
		lptv1.rightMargin=dipToPx(10);
		lptv1.bottomMargin=dipToPx(10);
		for (OyOrderItemBean bean : items) {
			LinearLayout llmain = new LinearLayout(OYOrderSuccessAct.this);
			llmain.setBackgroundColor(Color.WHITE);
			llmain.setOrientation(LinearLayout.VERTICAL);
			
			TextView tvtitle = new TextView(OYOrderSuccessAct.this);
			tvtitle.setText(bean.getTitle());
			tvtitle.setTextSize(11);
			tvtitle.setTextColor(getResources().getColor(R.color.text_gray_2));
			llmain.addView(tvtitle,lptitle);
			
			LinearLayout llmain2 = new LinearLayout(OYOrderSuccessAct.this);
			llmain2.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView tvtitle1 = new TextView(OYOrderSuccessAct.this);
			tvtitle1.setText("夺包号码:"+bean.getShot_number());
			tvtitle1.setTextSize(11);
			// Long numbers stay on one line and are cut with an ellipsis after 18 ems.
			tvtitle1.setMaxEms(18);
			tvtitle1.setEllipsize(TextUtils.TruncateAt.END);
			tvtitle1.setSingleLine(true);
			tvtitle1.setTextColor(getResources().getColor(R.color.text_gray_2));
			llmain2.addView(tvtitle1,lptv);
			
			SpannableStringBuilder s1=new SpannableStringBuilder("夺包人次"+bean.getQty());
			// Index 4 skips the four-character label, so only the quantity is coloured.
			s1. setSpan( new ForegroundColorSpan(Color.parseColor("#c9234e")), 4, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			 TextView tvtitle2 = new TextView(OYOrderSuccessAct.this);
			 tvtitle2.setText(s1);
			 tvtitle2.setGravity(Gravity.RIGHT);
			 tvtitle2.setTextSize(11);
			 tvtitle2.setTextColor(getResources().getColor(R.color.text_gray_2));
			 llmain2.addView(tvtitle2,lptv1);
			
			llmain.addView(llmain2);
			ll_goods.addView(llmain,lpmain);
			
		}
		
	}
	
	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 +
	 * 0.5 = 23px.
	 */
	private int dipToPx(float dip) {
		float scale = getResources().getDisplayMetrics().density;
		int distance = (int) (dip * scale + 0.5f);
		return distance;

	}
	
	public void onBtnclick(View v) {
		switch (v.getId()) {
		case R.id.btn_gojl:
			startActivity(new Intent(this, OYIssueRecordListAct.class));
			break;
		case R.id.btn_gohome:
			// Switches the main activity's tab with a state-loss commit, since it is stopped
			// behind this screen; then CLEAR_TOP brings that existing instance forward. The static
			// listener must be set.
			OYMainAct.listener.commitAllowingStateLossByTag(FragmentEnum.main);

			Intent intent=new Intent();
			
			intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(OYOrderSuccessAct.this, OYMainAct.class);
			startActivity(intent);
			
			break;
		}
		// Runs for either button, so this screen always closes after a click.
		finish();
	}
}
