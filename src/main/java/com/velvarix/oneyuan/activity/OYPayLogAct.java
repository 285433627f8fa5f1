package com.velvarix.oneyuan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.oneyuan.bean.OyPayLogBean;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.ViewInject;

/**
 * 充值记录: the user's recharges of 麦豆, newest first, all at once.
 */
public class OYPayLogAct extends BaseActivity {
	@ViewInject(click = "back", id = R.id.back)
	View back;
	@ViewInject(id = R.id.listview)
	ListView listview;
	@ViewInject(id = R.id.tv_nodata)
	View tv_nodata;

	List<OyPayLogBean> datas = new ArrayList<OyPayLogBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_oy_paylog);
		final BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return datas.size();
			}

			@Override
			public Object getItem(int position) {
				return datas.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(OYPayLogAct.this, R.layout.list_oy_item_paylog, null);
				}
				OyPayLogBean data = datas.get(position);
				((TextView) convertView.findViewById(R.id.tv_amount)).setText("充值" + data.getAmount() + "元");
				((TextView) convertView.findViewById(R.id.tv_time)).setText(data.getCreated());
				((TextView) convertView.findViewById(R.id.tv_state)).setText(data.getStatus());
				return convertView;
			}
		};
		listview.setAdapter(adapter);
		showLoading();
		MapiService.getInstance().oyGetPayLog(new HttpRequestUtil.ListCallback<List<OyPayLogBean>>() {
			@Override
			public void onSuccess(List<OyPayLogBean> list, int totalCount) {
				hideLoading();
				datas = list;
				tv_nodata.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
				adapter.notifyDataSetChanged();
			}
		});
	}
}
