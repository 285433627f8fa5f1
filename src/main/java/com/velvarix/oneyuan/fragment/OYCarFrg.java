package com.velvarix.oneyuan.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.velvarix.activity.BaseFragment;
import com.velvarix.api.MapiService;
import com.velvarix.oneyuan.activity.OYMainAct;
import com.velvarix.oneyuan.bean.OyCarBaseBean;
import com.velvarix.oneyuan.bean.OyCarItemBean;
import com.velvarix.oneyuan.util.OYUIHelp;
import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

/**
 * 心愿清单: the shares chosen per issue; counts change within what is left, a line can be removed,
 * and 结算 checks the list out to OYConfirmOrderAct (10 麦豆 to the 元). As a tab of OYMainAct it has
 * no back button.
 */
public class OYCarFrg extends BaseFragment {
	@ViewInject(click = "back", id = R.id.back)
	View back;
	@ViewInject(id = R.id.listview)
	ListView listview;
	@ViewInject(id = R.id.tv_nodata)
	View tv_nodata;
	@ViewInject(id = R.id.tv_total)
	TextView tv_total;
	@ViewInject(click = "onSubmitClick", id = R.id.btn_submit)
	View btn_submit;

	List<OyCarItemBean> datas = new ArrayList<OyCarItemBean>();
	MyAdapter adapter = new MyAdapter();
	int total;

	public static OYCarFrg newInstance(boolean showBack) {
		OYCarFrg fragment = new OYCarFrg();
		Bundle bundle = new Bundle();
		bundle.putBoolean("showBack", showBack);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_oy_car, container, false);
		FinalActivity.initInjectedView(this, view);
		back.setVisibility(getArguments() != null && getArguments().getBoolean("showBack") ? View.VISIBLE : View.GONE);
		listview.setAdapter(adapter);
		showData();
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			showData();
		}
		super.onHiddenChanged(hidden);
	}

	public void showData() {
		MapiService.getInstance().oyGetCarList(new HttpRequestUtil.ListCallback<List<OyCarItemBean>>() {
			@Override
			public void onSuccess(List<OyCarItemBean> list, int totalCount) {
				if (getActivity() == null) {
					return;
				}
				datas = list;
				total = 0;
				for (OyCarItemBean item : datas) {
					total += Integer.parseInt(item.getQty());
				}
				tv_nodata.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
				tv_total.setText("共" + datas.size() + "件商品，合计：" + total + "元");
				adapter.notifyDataSetChanged();
				getActivity().sendBroadcast(new Intent(OYMainAct.BOARDCAST_CHANG_CARNUB));
			}
		});
	}

	/**
	 * qty 0 removes the line.
	 */
	private void update(OyCarItemBean item, int qty) {
		showLoading();
		MapiService.getInstance().oyUpdateCar(item.getApi_id(), String.valueOf(qty), new HttpRequestUtil.RequestCallback() {
			@Override
			public void onResult(JSONObject object) {
				hideLoading();
				showData();
			}
		}, new HttpRequestUtil.RequestExceptionCallback() {
			@Override
			public void onException(JSONObject jsonObj) {
				hideLoading();
				new AlertDialog.Builder(getActivity()).setTitle("提示消息").setMessage(jsonObj.getString("returnMessage")).setPositiveButton("确定", null).show();
			}
		});
	}

	/**
	 * The 麦豆 balance pays what it covers in whole 元; Alipay recharges the rest.
	 */
	public void onSubmitClick(View v) {
		if (datas.isEmpty()) {
			Toast.makeText(getActivity(), "心愿清单是空的", Toast.LENGTH_SHORT).show();
			return;
		}
		showLoading();
		MapiService.getInstance().getUserMPEInfo(new HttpRequestUtil.DetailCallback<Integer>() {
			@Override
			public void onSuccess(final Integer mpea) {
				MapiService.getInstance().oyGetsheetid(new HttpRequestUtil.DetailCallback<String>() {
					@Override
					public void onSuccess(String sheetId) {
						hideLoading();
						OyCarBaseBean bean = new OyCarBaseBean();
						bean.setTotalPrice(total);
						bean.setTotalOrderPrice(total);
						bean.setTotalMpeaPrice(Math.min(mpea / 10, total));
						bean.setMpea(bean.getTotalMpeaPrice() * 10);
						bean.setUseMpea(bean.getMpea() > 0);
						bean.setUseAlipay(bean.getTotalMpeaPrice() < total);
						bean.setSheet_id(sheetId);
						OYUIHelp.gotaConfirOrder(getActivity(), bean, datas);
					}
				});
			}
		});
	}

	public void back(View v) {
		getActivity().finish();
	}

	class MyAdapter extends BaseAdapter {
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
				convertView = View.inflate(getActivity(), R.layout.list_oy_car_item, null);
			}
			final OyCarItemBean data = datas.get(position);
			final int qty = Integer.parseInt(data.getQty());
			ImageUtils.getInstance().display((ImageView) convertView.findViewById(R.id.iv_img), data.getImage_url());
			((TextView) convertView.findViewById(R.id.tv_title)).setText("【第" + data.getIssue_no() + "期】" + data.getTitle());
			((TextView) convertView.findViewById(R.id.tv_syu)).setText("剩余" + data.getLeft_count() + "人次");
			((TextView) convertView.findViewById(R.id.tv_qty)).setText(data.getQty());
			convertView.findViewById(R.id.btn_minus).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (qty > 1) {
						update(data, qty - 1);
					}
				}
			});
			convertView.findViewById(R.id.btn_plus).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					update(data, qty + 1);
				}
			});
			convertView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					update(data, 0);
				}
			});
			return convertView;
		}
	}
}
