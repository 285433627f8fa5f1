/*
 * Customer-service screen offering three contact routes, wired by ViewInject click names. The
 * online route opens OnlineConsultActivity. The phone route calls the number held in resources.
 * The email route opens a mail composer prefilled with a subject and body and addressed to the
 * email held in resources.
 */
package com.velvarix.activity.member;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.activity.product.OnlineConsultActivity;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

public class MBBCustomerServiceAct extends BaseActivity{
	@ViewInject(click = "onOnline", id = R.id.online)
	TextView online;
	@ViewInject(click = "onPhone", id = R.id.phone)
	TextView phone;
	@ViewInject(click = "onEmail", id = R.id.email)
	TextView email;
	@ViewInject(click = "back", id = R.id.back)
	ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mbb_customer_service);
	}

	public void onEmail(View v){
		
		// ACTION_SENDTO with a mailto URI limits the handlers to mail apps.
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:" + getString(R.string.customer_service_email)));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Android客户端用户反馈");
		intent.putExtra(Intent.EXTRA_TEXT, "请输入");
		// Without the catch, having no app that handles mailto would throw
		// ActivityNotFoundException.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No mail application is installed; stay on this screen.
		}
	}

	public void onOnline(View v){
		Intent intent = new Intent();
		intent.setClass(this, OnlineConsultActivity.class);
		startActivity(intent);
	}

	public void onPhone(View v){
		Uri uri = Uri.parse("tel:" + getString(R.string.customer_service_phone_number));
		// ACTION_CALL places the call at once, without showing the dialer, and needs the
		// CALL_PHONE permission at run time.
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		startActivity(intent);
	}
}
