/*
 * Bottom sheet dialog listing share targets: a tap on any target closes it and reports the
 * matching ShareUtil.SharePlafrom value to the registered listener, while cancel only closes it.
 * The title embeds the commission when it is positive and otherwise shows a plain prompt.
 */
package com.velvarix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvarix.tools.ShareUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

public class ShareDialog extends Dialog implements View.OnClickListener {

	/**
	 * HTML title with a single %.2f slot for the commission, shown in colored text once parsed by
	 * Html.fromHtml.
	 */
	private static final String BDR_SHARE_TITLE = "分享商品被购买，您可获得<font color=\"#c71547\">￥%.2f</font> 的现金返利";
	private static final String NORMAL_SHARE_TITLE = "分享到：";
	private TextView tvWeixin, tvWeixinTimeLine, tvSinaWeibo, tvQQWeibo,
			tvQQFriend, tvQzone, tvSms, tvCopy;
	private OnSharePlatformSelectedListener onSharePlatformSelectedListener;
	@ViewInject(id = R.id.title)
	private TextView tvTitle;
	@ViewInject(id = R.id.cancel, click = "onCancel")
	private TextView tvCancel;
	/**
	 * Read only in initView; zero or a negative value selects the plain title.
	 */
	private double commission = 0d;

	public ShareDialog(Context context, double commission) {
		super(context, R.style.my_dialog);
		this.commission = commission;
		initView();
	}

	private void initView() {
		setContentView(R.layout.dialog_share);
		tvTitle = (TextView) findViewById(R.id.title);
		if (commission > 0) {
			// Formats to two decimals before the markup is parsed, so 3.5 shows as 3.50;
			// String.format uses the default locale, so the decimal separator follows it.
			tvTitle.setText(Html.fromHtml(String.format(BDR_SHARE_TITLE, commission)));
		} else {
			tvTitle.setText(NORMAL_SHARE_TITLE);
		}
		tvWeixin = (TextView) findViewById(R.id.weixin);
		tvWeixinTimeLine = (TextView) findViewById(R.id.weixin_timeline);
		tvSinaWeibo = (TextView) findViewById(R.id.sina_weibo);
		tvQQWeibo = (TextView) findViewById(R.id.qqweibo);
		tvQQFriend = (TextView) findViewById(R.id.qqfriend);
		tvQzone = (TextView) findViewById(R.id.qzone);
		tvSms = (TextView) findViewById(R.id.sms);
		tvCopy = (TextView) findViewById(R.id.copy);
		tvCancel = (TextView) findViewById(R.id.cancel);

		tvWeixin.setOnClickListener(this);
		tvWeixinTimeLine.setOnClickListener(this);
		tvSinaWeibo.setOnClickListener(this);
		tvQQWeibo.setOnClickListener(this);
		tvQQFriend.setOnClickListener(this);
		tvQzone.setOnClickListener(this);
		tvSms.setOnClickListener(this);
		tvCopy.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		// Full screen width with content height at the bottom edge makes the dialog a bottom
		// sheet.
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = AppContext.getInstance().getResources().getDisplayMetrics().widthPixels                ;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT ;
        getWindow().setAttributes(lp);
	}

	/**
	 * Must be set before the dialog is shown, because every platform case in onClick calls this
	 * listener without checking it for null.
	 */
	public void setOnSharePlatformSelectedListener(
			OnSharePlatformSelectedListener onSharePlatformSelectedListener) {
		this.onSharePlatformSelectedListener = onSharePlatformSelectedListener;
	}

	public static interface OnSharePlatformSelectedListener {
		public void onSharePlatformSelected(ShareUtil.SharePlafrom platform);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means the dialog is already closing when the listener runs, whichever
		// view was tapped.
		this.dismiss();
		// Each target view id maps to one platform value; the cancel id reports nothing to the
		// listener.
		switch (v.getId()) {
		case R.id.weixin:
			onSharePlatformSelectedListener
					.onSharePlatformSelected(ShareUtil.SharePlafrom.WEIXIN);
			break;
		case R.id.weixin_timeline:
			onSharePlatformSelectedListener
					.onSharePlatformSelected(ShareUtil.SharePlafrom.WEIXIN_TIMELINE);
			break;
		case R.id.sina_weibo:
			onSharePlatformSelectedListener
					.onSharePlatformSelected(ShareUtil.SharePlafrom.SINAWEIBO);
			break;
		case R.id.qqweibo:
			onSharePlatformSelectedListener
					.onSharePlatformSelected(ShareUtil.SharePlafrom.QQWEIBO);
			break;
		case R.id.qqfriend:
			onSharePlatformSelectedListener
					.onSharePlatformSelected(ShareUtil.SharePlafrom.QQFRIEND);
			break;
		case R.id.sms:
			onSharePlatformSelectedListener
					.onSharePlatformSelected(ShareUtil.SharePlafrom.SMS);
			break;
		case R.id.copy:
			onSharePlatformSelectedListener
					.onSharePlatformSelected(ShareUtil.SharePlafrom.COPY);
			break;
		case R.id.qzone:
			onSharePlatformSelectedListener
					.onSharePlatformSelected(ShareUtil.SharePlafrom.QZONE);
			break;
		case R.id.cancel:
			this.dismiss();
			break;
		}

	}
}
