/*
 * Shows one issue of a one-yuan item, with its detail in a list header and a paged list of
 * participation records below it. onCreate reads apid, issueNo and current from the extras.
 * RefDetailData loads the detail, picks the bottom bar to show, keeps api_id for cart adds, and
 * then calls RefListData, which resets paging and loads page one through addListDatas. Pulling
 * down repeats that chain, and pulling up loads the next page. addCar and gotoCar send a
 * logged-out user to the login screen. The cart count is refreshed in onStart and after each
 * successful add.
 */
package com.velvarix.oneyuan.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvarix.activity.BaseActivity;
import com.velvarix.activity.member.UserLoginActivity;
import com.velvarix.api.MapiService;
import com.velvarix.oneyuan.bean.OyIssueItemBean;
import com.velvarix.oneyuan.bean.OyIssueListBean;
import com.velvarix.oneyuan.fragment.FragmentEnum;
import com.velvarix.oneyuan.util.OYUIHelp;
import com.velvarix.oneyuan.view.OYGoodDetailHeadLayout;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.widget.CircularImage;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.List;

import net.tsz.afinal.ViewInject;

public class OYGoodDetailAct extends BaseActivity{
	@ViewInject(id = R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;
	@ViewInject(click="goBack",id = R.id.back)
	View back;
	@ViewInject(click="goBack",id = R.id.gohome)
	View gohome;
	@ViewInject(id = R.id.rl_loading)
	View rl_loading;
	@ViewInject(click="addCar",id=R.id.ll_addljcy)
	View ll_addljcy;
	@ViewInject(click="addCar",id=R.id.ll_addxy)
	View ll_addxy;
	
	@ViewInject(id=R.id.ll_bbq)
	View ll_bbq;
	@ViewInject(id=R.id.ll_bwq)
	View ll_bwq;
	@ViewInject(id=R.id.ll_ljqw)
	View ll_ljqw;
	@ViewInject(id=R.id.tv_qnub)
	TextView tv_qnub;
	
	@ViewInject(click="gotoCar",id=R.id.rl_tocar)
	View rl_tocar;
	
	@ViewInject(id=R.id.tv_carnub)
	TextView tv_carnub;
	
	MyDataadapter adapter;
	List<OyIssueListBean> datas;
	/**
	 * Filled from the loaded detail's api_id and sent when adding to the cart; it stays null until
	 * RefDetailData succeeds.
	 */
	String apiId;
	 
	/**
	 * Next 1-based page to request. It is reset by RefListData and advanced after each load.
	 */
	private int page_index=1;
	private int page_size=10;
	/**
	 * When true, the next loaded page replaces datas instead of being appended to it.
	 */
	private boolean isRefresh=true;
	OYGoodDetailHeadLayout headlayout;
	
	/**
	 * Keys taken from the intent extras and passed to every detail and record-log request.
	 */
	String apid;
	String issueNo;
	String current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_oy_gooddetail);
		initdata();
		init();
	}
	
	private void initdata(){
		Bundle bundle=getIntent().getExtras();
		if(bundle==null){
			finish();
		}else{
			apid=bundle.getString("apid");
			issueNo=bundle.getString("issueNo");
			current=bundle.getString("current");
		}
	}
	
	private void init(){
		headlayout=new OYGoodDetailHeadLayout(this);
		pull_refresh_list.getRefreshableView().addHeaderView(headlayout);
		adapter = new MyDataadapter();
		pull_refresh_list.setAdapter(adapter);
		pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				RefDetailData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				addListDatas();
			}
		});
		RefDetailData();
	}
	public void addCar(View v){
		if (!AppContext.getInstance().isLogin()) {
			Intent intent = new Intent(AppContext.getInstance(), UserLoginActivity.class);
			// The activity is started from the application context, which requires a new task
			// flag.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppContext.getInstance().startActivity(intent);
			return;
		}
		// The ll_addljcy button opens the cart after adding; ll_addxy only adds.
		final boolean isgotocar=v.getId()==R.id.ll_addljcy;
		showLoading();
		// Adds one share of this item, identified by apiId.
		MapiService.getInstance().oyAddCar("1", apiId, new  HttpRequestUtil.RequestCallback(){
			@Override
			public void onResult(JSONObject jsonObj) {
				hideLoading();
				Toast.makeText(OYGoodDetailAct.this, "加入成功", Toast.LENGTH_SHORT).show();
				showCarNub();
				if(isgotocar){
					startActivity(new Intent(OYGoodDetailAct.this,OYCarAct.class));
				}
			}
			
		}, new  HttpRequestUtil.RequestExceptionCallback(){
			@Override
			public void onException(JSONObject jsonObj) {	
				String msg=jsonObj.getString("returnMessage");
				// A server message about the per-item limit is replaced with a shorter, friendlier
				// text; other messages are shown as they are.
				if(msg.contains("当前活动最大允许添加人次")){
					msg="超过了本商品最大参与数哦!";
				}
				new AlertDialog.Builder(OYGoodDetailAct.this).setTitle("提示消息").setMessage(msg).setPositiveButton("确定", null).show();
				hideLoading();
			}});
	}
	
	public void gotoCar(View v){
		if (!AppContext.getInstance().isLogin()) {
			Intent intent = new Intent(AppContext.getInstance(), UserLoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppContext.getInstance().startActivity(intent);
			return;
		}
		startActivity(new Intent(this,OYCarAct.class));
	}
		

	private void RefDetailData(){
		MapiService.getInstance().oyGetIssueItem(apid, issueNo, current, new HttpRequestUtil.DetailCallback<OyIssueItemBean>(){
				@Override
				public void onSuccess(OyIssueItemBean detail) {
					apiId=detail.getApi_id();
					// Three cases. The first: IsSue() is true and the status is 进行中, so the bbq
					// bar is shown. The second: the status is anything else, so both bars are
					// hidden and the list's bottom margin is set to 0 so it fills that space. The
					// third: the status is 进行中 but IsSue() is false, so the bwq bar shows the
					// current issue number and links to that issue.
					if(detail.IsSue()&&detail.getCurrent_status().equals("进行中")){
						ll_bbq.setVisibility(View.VISIBLE);
						ll_bwq.setVisibility(View.GONE);
					}else if(!detail.getCurrent_status().equals("进行中")){
						ll_bbq.setVisibility(View.GONE);
						ll_bwq.setVisibility(View.GONE);
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pull_refresh_list.getLayoutParams();
						lp.bottomMargin=0;
						pull_refresh_list.setLayoutParams(lp);
					}else{
						// Copied to a final local so the click listener can reach it.
						final String curissueNo=detail.getCurrent_issue_no();
						ll_bbq.setVisibility(View.GONE);
						ll_bwq.setVisibility(View.VISIBLE);
						tv_qnub.setText("第"+curissueNo+"期正在火热进行中...");
						ll_ljqw.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								OYUIHelp.gotaDetail(OYGoodDetailAct.this, apid, curissueNo, "1");
							}
						});
					}
					// Records are loaded only after the detail arrives, so the header is filled
					// before the list.
					headlayout.RefData(detail);
					RefListData();
				}
		});
	}
	@Override
	protected void onStart() {
		// Runs every time the screen becomes visible, so the count is fresh after returning from
		// the cart.
		showCarNub();
		super.onStart();
	}
	
	
	private void showCarNub(){
		if(AppContext.getInstance().isLogin()){
			MapiService.getInstance().oyGetCarNub(new HttpRequestUtil.DetailCallback<String>(){
				@Override
				public void onSuccess(String detail) {
					tv_carnub.setText(detail);
				}
			});
		}
	}
	
	
	private void RefListData(){
		// A previous short page may have disabled pull-up; a fresh load turns it back on.
		if(pull_refresh_list.getMode() == PullToRefreshBase.Mode.PULL_FROM_START){
			pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		}
		isRefresh=true;
		page_index=1;
		addListDatas();
	}
	
	
	private void addListDatas(){
		MapiService.getInstance().oygetIssueRecordLog(apid, issueNo, page_index, page_size, new HttpRequestUtil.ListCallback<List<OyIssueListBean>>(){
			@Override
			public void onSuccess(List<OyIssueListBean> list, int totalCount) {
				if(isRefresh){
					// On a refresh the list is replaced outright; if the server sends null, datas
					// becomes null and the adapter shows its blank placeholder.
					datas=list;
				}else if(list!=null){
					for (OyIssueListBean oyItemListBean : list) {
						datas.add(oyItemListBean);
					}
				}
				adapter.notifyDataSetChanged();
				pull_refresh_list.onRefreshComplete();
				// A short page means there is no more data. For example, 7 rows with page_size 10
				// switches to pull-down only.
				if(list==null||list.size()<page_size){
					pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				isRefresh=false;
				hideLoading();
				if(rl_loading.isShown()){
					rl_loading.setVisibility(View.GONE);
				}
				// Advances even when the page came back empty.
				page_index++;
			}
		});
	}
	public void goBack(View v){
		// The home button switches the main screen to its main fragment and returns to the
		// existing OYMainAct instead of stacking a new one; both buttons then close this screen.
		if(v.getId()==R.id.gohome){
			OYMainAct.listener.commitAllowingStateLossByTag(FragmentEnum.main);
			Intent intent=new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this,OYMainAct.class);
			startActivity(intent);
		}
		finish();
	}

	class MyDataadapter extends BaseAdapter{

		@Override
		public int getCount() {
			// An empty or missing list still reports one row, so the placeholder view can be
			// shown.
			return datas==null||datas.size()==0?1:datas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(datas==null||datas.size()==0){
				// The placeholder has no tag, so the check below never reuses it as a record row.
				return  new TextView(OYGoodDetailAct.this);
			}
			ViewBean bean=null;
			if(convertView!=null&&convertView.getTag()!=null){
				bean=(ViewBean)convertView.getTag();
			}else{
				convertView=View.inflate(OYGoodDetailAct.this, R.layout.list_oy_gooddetail_item, null);
				bean=new ViewBean();
				bean.v_head=convertView.findViewById(R.id.v_head);
				bean.cl_img=(CircularImage)convertView.findViewById(R.id.cl_img);
				bean.cl_img.setVisibility(View.VISIBLE);
				bean.tv_username=(TextView)convertView.findViewById(R.id.tv_username);
				bean.tv_nub=(TextView)convertView.findViewById(R.id.tv_nub);
				bean.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
				convertView.setTag(bean);
			}
			OyIssueListBean data=datas.get(position);
			// The first row hides its v_head and all later rows show it; recycled views can come
			// from either position, so both branches are needed.
			if(position==0){
				if(bean.v_head.getVisibility()!=View.GONE){
					bean.v_head.setVisibility(View.GONE);
				}
			}else{
				if(bean.v_head.getVisibility()==View.GONE){
					bean.v_head.setVisibility(View.VISIBLE);
				}
			}
			// Loads the avatar at 100×100, with the default head image as both placeholder and
			// error image.
			ImageUtils.getInstance().loadImage(bean.cl_img, data.getHead_image(),100,100,R.drawable.default_head_img,R.drawable.default_head_img);
			bean.tv_username.setText(data.getUser_name());
			bean.tv_nub.setText(data.getAmount());
			bean.tv_time.setText(data.getCreated());
			return convertView;
		}
		/**
		 * Holder stored in the row's tag so recycled rows skip findViewById.
		 */
		class ViewBean{
			TextView tv_username;
			TextView tv_nub;
			CircularImage cl_img;
			TextView tv_time;
			View v_head;
		}
	}

}
