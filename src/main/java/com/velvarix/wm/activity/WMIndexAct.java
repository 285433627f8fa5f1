/*
 * Seller home screen. On create it shows a login prompt or loads three independent requests: shop
 * data and statistics for the dashboard, and notices for a closable list. Pull-to-refresh repeats
 * the same three. Login runs as an activity started for result, and result code 17 starts loading
 * while any other result shows the prompt again. A broadcast can reload shop data alone. Notices
 * the user closes are recorded by id through WMSpUtil, so later loads leave them out.
 */
package com.velvarix.wm.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.mbaobao.widget.MBBCustomScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velvarix.activity.BaseActivity;
import com.velvarix.activity.member.UserLoginActivity;
import com.velvarix.api.WMMapiService;
import com.velvarix.others.BroadcastCallback;
import com.velvarix.tools.DialogUtil;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.wm.bean.WMNoticeBean;
import com.velvarix.wm.bean.WMShopDataBean;
import com.velvarix.wm.bean.WMStatisBean;
import com.velvarix.wm.utils.WMSpUtil;
import com.velvarix.wm.view.WMIndexButtonLayout;
import com.velvarix.wm.view.WMIndexDashBoardLayout;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.R;

import java.util.List;

import net.tsz.afinal.ViewInject;

public class WMIndexAct extends BaseActivity{
	private static String TAG = "WMIndexAct";
	
	private WMShopDataBean shopData;
	
	@ViewInject(click="back" , id=R.id.back)
	ImageView back;
	@ViewInject(id=R.id.wm_button_layout)
	WMIndexButtonLayout buttonLayout;
	@ViewInject(id=R.id.wm_dashboard_layout)
	WMIndexDashBoardLayout dashboard;
	@ViewInject(id=R.id.wm_notice_container)
	LinearLayout noticeContainer;
	@ViewInject(id=R.id.pull_to_refresh_scrollview)
	PullToRefreshScrollView pullToRefreshScrollView;
	
	/**
	 * Tags the login activity result so onActivityResult can tell it apart.
	 */
	private static final int REQUEST_CODE_LOGIN = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wm_act_index);
		initListener();
		if (!isLogin()) {
			showLoginTip();
		}else{
			loadData();
		}
		
		registerBroadcast(new BroadcastCallback() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The "refresh" extra holds the name of a second extra. Example: refresh
				// "wmShopData" with a non-empty "wmShopData" extra reloads shop data. An empty
				// value does nothing.
				String refresh = intent.getStringExtra("refresh");
				String val = intent.getStringExtra(refresh);
				if(StringUtil.isEmpty(val)){
					return ;
				}
				if(refresh.contains("wmShopData")){
					loadShopData();
				}
				
			}
		}, "refresh");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_LOGIN:
			// Any code other than 17, including backing out of login, shows the prompt again, so
			// the screen never loads without login.
			if (resultCode == 17) {
				loadData();
			}else {
				showLoginTip();
			}
			break;

		default:
			break;
		}
	}
	
	private void showLoginTip() {
		// The positive button opens login for a result. The negative button dismisses and passes
		// the back view to back, leaving the screen.
		DialogUtil.getInstance().showDialog(this, null, "请先登录", "去登陆", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent( WMIndexAct.this, UserLoginActivity.class );
				startActivityForResult(intent, REQUEST_CODE_LOGIN);
				dialog.dismiss();
			}
		},"不看了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				back(back);
			}
        });
		
	}

	private void initListener() {
		 // A pull runs all three loads again.
		 pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MBBCustomScrollView>() {
             @Override
             public void onRefresh(PullToRefreshBase<MBBCustomScrollView> refreshView) {
                 loadData();
             }
         });
	}
	
	private void loadData() {
		// The three requests run with no ordering between them, and each callback updates only its
		// own part of the screen.
		loadShopData();
		loadStatis();
		loadAnnouncement();
	}
	
	private void loadShopData() {
		WMMapiService.getInstance().getShopData(new HttpRequestUtil.DetailCallback<WMShopDataBean>() {
			@Override
			public void onSuccess(WMShopDataBean result) {
				shopData = result;
				dashboard.setShopData(result);
			}
		});
	}
	
	private void loadStatis() {
		WMMapiService.getInstance().getStatis(new HttpRequestUtil.DetailCallback<WMStatisBean>() {
			@Override
			public void onSuccess(WMStatisBean result) {
				// Only a successful statistics response ends the pull-to-refresh spinner.
				pullToRefreshScrollView.onRefreshComplete();
				dashboard.setStatisData(result);
			}
		});
	}
	private void loadAnnouncement() {
		// Asks for page 1 with 20 items, so only the first 20 notices are ever considered.
		WMMapiService.getInstance().getNoticeList(1, 20, new HttpRequestUtil.ListCallback<List<WMNoticeBean>>() {
			@Override
			public void onSuccess(List<WMNoticeBean> result, int count) {
				// Cleared first so a refresh does not add the same notices twice.
				noticeContainer.removeAllViews();
				for (WMNoticeBean b : result) {
					// Notices closed earlier are left out.
					if (!WMSpUtil.getIntance().IsNoticesShowed(b.getId())) {
						noticeContainer.addView(createNoticeItem(b));
					}
				}
			}
		});
	}
	
	private View createNoticeItem (final WMNoticeBean noticeBean) {
		final View view = LayoutInflater.from(this).inflate(R.layout.wm_layout_index_notice_item, null);
		TextView typeAndTitleTextView = (TextView) view.findViewById(R.id.wm_announce_tv);
		ImageView close = (ImageView) view.findViewById(R.id.wm_announce_cancel);
		// Example: type "System" and title "Update" show as "System：Update" with a full-width
		// colon.
		typeAndTitleTextView.setText(noticeBean.getTypeName() + "：" + noticeBean.getTitle());
		// A row is clickable only when its link is non-empty.
		if (!StringUtil.isEmpty(noticeBean.getLinkUrl())) {
			typeAndTitleTextView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					MBBActDispatcher.goMBBActivityAct(WMIndexAct.this, noticeBean.getLinkUrl(), null);
				}
			});
		}
		close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				((LinearLayout)view.getParent()).removeView(view);
				new AsyncTask<Void, Void, Void>(){
					@Override
					protected Void doInBackground(Void... params) {
						WMSpUtil.getIntance().addShowedNoticeId(noticeBean.getId());
						return null;
					}
				}.execute();
			}
		});
		return view;
	}
}
