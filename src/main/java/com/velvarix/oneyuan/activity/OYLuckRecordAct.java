/*
 * Lists the current user's winning records in one request without paging, and from each row opens
 * a claim or share-order screen depending on the row's confirm status. A pull-to-refresh, or a
 * RESULT_OK return from either of those screens, reruns the same request, which replaces the whole
 * list. An empty or null response leaves the earlier rows in place and shows the no-data view.
 * Button text doubles as its tag, and the click handler picks the screen by comparing that tag.
 */
package com.velvarix.oneyuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.oneyuan.bean.OyLuckRecordBean;
import com.A.cache.MBBNewUserDataCache;
import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.R;

import java.util.List;

import net.tsz.afinal.ViewInject;

public class OYLuckRecordAct extends BaseActivity {
	MyDataadapter adapter;
	List<OyLuckRecordBean> datas;
	@ViewInject(id = R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;
	@ViewInject(click = "back", id = R.id.back)
	View back;
	@ViewInject(id = R.id.tv_nodata)
	View tv_nodata;
	/**
	 * Request codes let onActivityResult recognise a return from either screen; both lead to a
	 * reload.
	 */
	public static int addBaskLuckrequestCode = 2231;// 晒单跳转
	public static int SLBaskLuckrequestCode = 2232;// 申领跳转

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_oy_luckrecord);
		init();
	}

	private void init() {
		adapter = new MyDataadapter();
		pull_refresh_list.setAdapter(adapter);

		// One-direction listener: every pull fetches the full list again rather than another page.
		pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				addListDatas();
			}
		});
		showLoading();
		// The loading overlay is hidden in both branches of the response.
		addListDatas();

	}

	/**
	 * 获得列表 首次全部拉取 不用分页
	 */
	private void addListDatas() {
		MapiService.getInstance().oygetIssueRecordList("1", MBBNewUserDataCache.getInstance().getUserModel().getSysNo(), new HttpRequestUtil.ListCallback<List<OyLuckRecordBean>>() {

			@Override
			public void onSuccess(List<OyLuckRecordBean> list, int tag) {
				// Only a non-empty result replaces datas; otherwise datas is kept, so earlier rows
				// stay visible beside the no-data view.
				if (list != null && list.size() != 0) {
					datas = list;
					tv_nodata.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					pull_refresh_list.onRefreshComplete();
					hideLoading();
				} else {
					tv_nodata.setVisibility(View.VISIBLE);
					hideLoading();
					pull_refresh_list.onRefreshComplete();
				}

			}
		});
	}

	class MyDataadapter extends BaseAdapter {
		@Override
		public int getCount() {
			return datas == null ? 0 : datas.size();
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
			BeanItem bean;
			// A recycled view without a BeanItem tag is inflated again rather than cast.
			if (convertView == null || convertView.getTag() == null) {
				convertView = View.inflate(OYLuckRecordAct.this, R.layout.list_oy_luckrecord, null);
				bean = new BeanItem();
				bean.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
				bean.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				bean.tv_bqrc = (TextView) convertView.findViewById(R.id.tv_bqrc);
				bean.tv_lucknub = (TextView) convertView.findViewById(R.id.tv_lucknub);
				bean.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
				bean.btn_cz = (Button) convertView.findViewById(R.id.btn_cz);
				convertView.setTag(bean);
			} else {
				bean = (BeanItem) convertView.getTag();
			}
			OyLuckRecordBean data = datas.get(position);
			ImageUtils.getInstance().display(bean.iv_img, data.getImage_url());
			SpannableStringBuilder sb = new SpannableStringBuilder("【第" + data.getIssue_no() + "期】" + data.getTitle());
			StyleSpan bss = new StyleSpan(Typeface.BOLD);
			// The bold span ends at issue length plus 3, covering "【第", the issue number and "期";
			// for issue "12" it spans indices 0 to 4, so "】" and the title stay plain.
			sb.setSpan(bss, 0, data.getIssue_no().length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			bean.tv_title.setText(sb);
			bean.tv_bqrc.setText(data.getLuck_amount());
			bean.tv_lucknub.setText(data.getShot_number());
			bean.tv_state.setText("状态：" + data.getConfirm_status());
			// The confirm status picks the action: unclaimed shows a claim button, shipping shows
			// a share button, any other status hides it.
			if (data.getConfirm_status().equals("未领奖")) {
				if (bean.btn_cz.getVisibility() == View.GONE) {
					bean.btn_cz.setVisibility(View.VISIBLE);
				}
				bean.btn_cz.setText("申领");
				// The tag, not the visible text, is what the click handler compares.
				bean.btn_cz.setTag("申领");
				// 申领
			} else if (data.getConfirm_status().equals("发货中")) {
				if (bean.btn_cz.getVisibility() == View.GONE) {
					bean.btn_cz.setVisibility(View.VISIBLE);
				}
				bean.btn_cz.setText("晒单");
				bean.btn_cz.setTag("晒单");
				// 晒单
			} else {
				if (bean.btn_cz.getVisibility() == View.VISIBLE) {
					bean.btn_cz.setVisibility(View.GONE);
				}
				// An empty tag makes the click handler match neither branch, so the hidden button
				// does nothing.
				bean.btn_cz.setTag("");
			}
			final int size = position;
			// Set again on every bind so a recycled button acts on this row's position.
			bean.btn_cz.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v.getTag().equals("晒单")) {
						Intent intent = new Intent(OYLuckRecordAct.this, OYBaskLuckAct.class);
						intent.putExtra("apId", datas.get(size).getAp_id());
						intent.putExtra("issueNo", datas.get(size).getIssue_no());

						// Both screens receive the same apId and issueNo extras; only the target
						// class and request code differ.
						startActivityForResult(intent, addBaskLuckrequestCode);
					} else if (v.getTag().equals("申领")) {
						Intent intent = new Intent(OYLuckRecordAct.this, OYClaimsWinningAct.class);
						intent.putExtra("apId", datas.get(size).getAp_id());
						intent.putExtra("issueNo", datas.get(size).getIssue_no());
						startActivityForResult(intent, SLBaskLuckrequestCode);
					}
				}
			});
			return convertView;
		}

		class BeanItem {
			ImageView iv_img;
			TextView tv_title;
			TextView tv_bqrc;
			TextView tv_lucknub;
			TextView tv_state;
			Button btn_cz;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 晒单或申领成功后重新加载
		if ((requestCode == addBaskLuckrequestCode || requestCode == SLBaskLuckrequestCode) && resultCode == Activity.RESULT_OK) {

			// The overlay is shown again because addListDatas hides it when the reload response
			// arrives.
			showLoading();
			addListDatas();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
