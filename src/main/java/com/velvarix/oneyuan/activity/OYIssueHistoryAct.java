/*
 * Shows a paged, pull-to-refresh history of issues for the item id passed in the launching intent,
 * and lets the user open a drawn issue's detail or its winner's profile. Pull-down and pull-up
 * both go through addListDatas; the shared fields isRefresh and page_index decide whether a
 * response replaces the list or is appended to it. A page shorter than page_size switches the list
 * to pull-down only, and the next pull-down turns pull-up back on. Rows for issues still running
 * show only a waiting title, and the other rows show winner, lucky number and participant count.
 */
package com.velvarix.oneyuan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.oneyuan.bean.OyIssueHistoryBean;
import com.velvarix.oneyuan.util.OYUIHelp;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.widget.CircularImage;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.R;

import java.util.List;

import net.tsz.afinal.ViewInject;

public class OYIssueHistoryAct extends BaseActivity {
	List<OyIssueHistoryBean> datas;
	@ViewInject(id = R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;
	@ViewInject(click = "back", id = R.id.back)
	View back;
	MyAdapter adapter;
	/**
	 * Next page to request: 1 after a refresh, then raised by one after each successful response.
	 */
	private int page_index = 1;// 搜索页面数
	private int page_size = 10;// 搜索数量
	/**
	 * True means the next response replaces datas instead of being appended; every response sets
	 * it back to false.
	 */
	private boolean isRefresh = true;// 是否为刷新（替换列表）
	String apId;
	@ViewInject(id = R.id.rl_loading)
	View rl_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_oy_issuehistory);
		Bundle b = getIntent().getExtras();
		// Without an "apid" extra the screen finishes at once, and init never runs, so no adapter
		// or listener is bound.
		if (null != b && b.containsKey("apid")) {
			apId = b.getString("apid");
			init();
		} else {
			this.finish();
		}
	}

	private void init() {
		adapter = new MyAdapter();
		pull_refresh_list.setAdapter(adapter);
		pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				RefListData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				addListDatas();
			}

		});
		// The first load uses the refresh path, so page 1 replaces the still-null datas.
		RefListData();
	}

	/**
	 * 刷新数据
	 */
	private void RefListData() {

		// A fresh page 1 may be full again, so pull-up is restored if an earlier short page had
		// turned it off.
		if (pull_refresh_list.getMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		}
		isRefresh = true;
		page_index = 1;
		addListDatas();
	}

	/**
	 * 加载更多数据
	 */
	private void addListDatas() {
		MapiService.getInstance().oygetIssueHistoryList(apId, page_index, page_size, new HttpRequestUtil.ListCallback<List<OyIssueHistoryBean>>() {
			@Override
			public void onSuccess(List<OyIssueHistoryBean> list, int tag) {
				// On refresh the returned list becomes datas itself; a null result gives getCount
				// zero rows.
				if (isRefresh) {
					datas = list;
				} else if (list != null) {
					for (OyIssueHistoryBean oyItemListBean : list) {
						datas.add(oyItemListBean);
					}
				}
				adapter.notifyDataSetChanged();
				pull_refresh_list.onRefreshComplete();

				// A short page, e.g. 7 rows with page_size 10, is taken as the last one, and
				// pull-up stays off until the next refresh.
				if (list == null || list.size() < page_size) {
					pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}

				isRefresh = false;
				if (rl_loading.isShown()) {
					rl_loading.setVisibility(View.GONE);
				}
				// After page 1 arrives, the next pull-up asks for page 2.
				page_index++;
			}

		});
	}

	/**
	 * Reads datas directly; getItem and getItemId return placeholders, so rows are built from the
	 * position alone.
	 */
	class MyAdapter extends BaseAdapter {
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
			// Captured so the click handlers read the row's entry from datas at click time.
			final int datasize = position;
			OyIssueHistoryBean data = datas.get(position);
			ViewBean bean;
			// A recycled view without a ViewBean tag is inflated again rather than cast.
			if (convertView == null || convertView.getTag() == null) {
				convertView = View.inflate(OYIssueHistoryAct.this, R.layout.list_oy_item_issuehistory, null);
				bean = new ViewBean();
				bean.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				bean.ll_luck = convertView.findViewById(R.id.ll_luck);
				bean.cl_img = (CircularImage) convertView.findViewById(R.id.cl_img);
				bean.cl_img.setVisibility(View.VISIBLE);
				bean.tv_luckpeo = (TextView) convertView.findViewById(R.id.tv_luckpeo);
				bean.tv_lucknub = (TextView) convertView.findViewById(R.id.tv_lucknub);
				bean.tv_Luckbqrc = (TextView) convertView.findViewById(R.id.tv_Luckbqrc);
				convertView.setTag(bean);
			} else {
				bean = (ViewBean) convertView.getTag();
			}
			// Issues with this status hide the winner block and show a waiting title instead.
			if (data.getStatus().equals("进行中")) {
				bean.ll_luck.setVisibility(View.GONE);
				bean.tv_title.setText("第" + data.getIssue_no() + "期 请等待，正在揭晓~");
			} else {

				bean.ll_luck.setVisibility(View.VISIBLE);
				bean.tv_title.setText("第" + data.getIssue_no() + "期 揭晓时间：" + data.getLuck_shot_time());
				ImageUtils.getInstance().loadImage(bean.cl_img, data.getLuck_head_image(), R.drawable.default_head_img, R.drawable.default_head_img);
				SpannableStringBuilder sb = new SpannableStringBuilder("获奖者：" + data.getLuck_user_name());
				ForegroundColorSpan fsp = new ForegroundColorSpan(Color.BLUE);
				// Index 4 is the length of the "获奖者：" prefix, so only the winner's name is
				// coloured.
				sb.setSpan(fsp, 4, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				bean.tv_luckpeo.setText(sb);
				SpannableStringBuilder sb1 = new SpannableStringBuilder("幸运号码：" + data.getLuck_shot_number());
				ForegroundColorSpan fsp1 = new ForegroundColorSpan(Color.parseColor("#c9234e"));
				// Index 5 skips the five-character "幸运号码：" prefix, so only the number takes the
				// colour.
				sb1.setSpan(fsp1, 5, sb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				bean.tv_lucknub.setText(sb1);

				SpannableStringBuilder sb2 = new SpannableStringBuilder("本期参与人次" + data.getLuck_amount());
				ForegroundColorSpan fsp2 = new ForegroundColorSpan(Color.parseColor("#c9234e"));
				// Index 6 skips the six-character "本期参与人次" prefix, colouring only the count.
				sb2.setSpan(fsp2, 6, sb2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				bean.tv_Luckbqrc.setText(sb2);
				// Listeners are set on each bind of a drawn issue, so a recycled row uses the
				// current position.
				bean.ll_luck.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						OYUIHelp.gotaDetail(OYIssueHistoryAct.this, datas.get(datasize).getAp_id(), datas.get(datasize).getIssue_no(), "1");
					}
				});
				bean.cl_img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						OYUIHelp.gotaPC(OYIssueHistoryAct.this, datas.get(datasize).getLuck_user_id());

					}
				});
			}

			return convertView;
		}

		class ViewBean {
			TextView tv_title;
			TextView tv_luckpeo;
			TextView tv_lucknub;
			TextView tv_Luckbqrc;
			CircularImage cl_img;
			View ll_luck;
		}
	}

}
