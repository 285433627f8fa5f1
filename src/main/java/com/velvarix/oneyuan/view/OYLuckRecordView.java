package com.velvarix.oneyuan.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvarix.api.MapiService;
import com.velvarix.oneyuan.bean.OyLuckRecordBean;
import com.velvarix.oneyuan.util.OYUIHelp;
import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.R;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

/**
 * The wins of uid, loaded whole like OYLuckRecordAct's, without its claim and share buttons. A row
 * opens the issue.
 */
public class OYLuckRecordView extends RelativeLayout {
	@ViewInject(id = R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;
	@ViewInject(id = R.id.rl_loading)
	View rl_loading;
	@ViewInject(id = R.id.rl_nodata)
	View rl_nodata;
	@ViewInject(id = R.id.tv_nodata)
	TextView tv_nodata;

	MyAdapter adapter;
	List<OyLuckRecordBean> datas;
	String uid;

	public OYLuckRecordView(Context context, String uid) {
		super(context);
		this.uid = uid;
		inflate(context, R.layout.layout_oy_shareitem, this);
		FinalActivity.initInjectedView(this, this);
		adapter = new MyAdapter();
		pull_refresh_list.setAdapter(adapter);
		pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				RefListData();
			}
		});
		pull_refresh_list.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the list's header.
				OyLuckRecordBean data = datas.get(position - 1);
				OYUIHelp.gotaDetail(getContext(), data.getAp_id(), data.getIssue_no(), "1");
			}
		});
		tv_nodata.setText("暂时还没有中奖记录");
		RefListData();
	}

	private void RefListData() {
		MapiService.getInstance().oygetIssueRecordList("1", uid, new HttpRequestUtil.ListCallback<List<OyLuckRecordBean>>() {
			@Override
			public void onSuccess(List<OyLuckRecordBean> list, int totalCount) {
				datas = list;
				rl_nodata.setVisibility(datas == null || datas.isEmpty() ? View.VISIBLE : View.GONE);
				adapter.notifyDataSetChanged();
				pull_refresh_list.onRefreshComplete();
				rl_loading.setVisibility(View.GONE);
			}
		});
	}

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
			BeanItem bean;
			if (convertView == null || convertView.getTag() == null) {
				convertView = View.inflate(getContext(), R.layout.list_oy_luckrecord, null);
				bean = new BeanItem();
				bean.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
				bean.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				bean.tv_bqrc = (TextView) convertView.findViewById(R.id.tv_bqrc);
				bean.tv_lucknub = (TextView) convertView.findViewById(R.id.tv_lucknub);
				bean.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
				convertView.findViewById(R.id.btn_cz).setVisibility(View.GONE);
				convertView.setTag(bean);
			} else {
				bean = (BeanItem) convertView.getTag();
			}
			OyLuckRecordBean data = datas.get(position);
			ImageUtils.getInstance().display(bean.iv_img, data.getImage_url());
			SpannableStringBuilder sb = new SpannableStringBuilder("【第" + data.getIssue_no() + "期】" + data.getTitle());
			sb.setSpan(new StyleSpan(Typeface.BOLD), 0, data.getIssue_no().length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			bean.tv_title.setText(sb);
			bean.tv_bqrc.setText(data.getLuck_amount());
			bean.tv_lucknub.setText(data.getShot_number());
			bean.tv_state.setText("状态：" + data.getConfirm_status());
			return convertView;
		}

		class BeanItem {
			ImageView iv_img;
			TextView tv_title;
			TextView tv_bqrc;
			TextView tv_lucknub;
			TextView tv_state;
		}
	}
}
