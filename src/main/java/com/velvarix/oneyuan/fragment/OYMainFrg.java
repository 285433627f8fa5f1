/*
 * Shows a paged, pull-to-refresh list of one-yuan activity issues loaded from MapiService, under a
 * tab header that picks the sort order. init wires the header tabs and both pull gestures to
 * RefListData, which restarts at page 1, and addListDatas, which requests the page in page_index.
 * The shared fields order, status, page_index and isRefresh decide which page is requested and
 * whether its result replaces or extends datas. The adapter draws each issue with its remaining
 * count and a progress bar, opens the detail screen on a row tap, and adds the issue to the cart
 * from its button, sending a logged-out user to login first.
 */
package com.velvarix.oneyuan.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvarix.activity.BaseFragment;
import com.velvarix.activity.member.UserLoginActivity;
import com.velvarix.api.MapiService;
import com.velvarix.oneyuan.activity.OYMainAct;
import com.velvarix.oneyuan.bean.OyItemListBean;
import com.velvarix.oneyuan.util.OYUIHelp;
import com.velvarix.oneyuan.view.OYMainFrgListHeadLayout;
import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

/**
 * 1元活动主界面
 */
public class OYMainFrg extends BaseFragment {

	/**
	 * The click attribute binds the view's click to the public method named goBack, so renaming
	 * that method silently drops the binding.
	 */
	@ViewInject(click = "goBack", id = R.id.back)
	View back;
	@ViewInject(id = R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;
	@ViewInject(id = R.id.rl_loading)
	View rl_loading;

	OYMainFrgListHeadLayout headLayout;
	mainDataadapter adapter;
	/**
	 * Shared by the adapter and the load callback; it stays null until the first successful load,
	 * and getCount reports 0 while it is null.
	 */
	List<OyItemListBean> datas;

	/**
	 * Sent as the sort parameter of every request; a tab click replaces it with that tab's name.
	 */
	private String order = "popularity";
	private String status = "underway";
	/**
	 * page_index is the 1-based page the next request asks for; page_size is both the request size
	 * and the threshold for spotting the last page.
	 */
	private int page_index = 1, page_size = 10;
	/**
	 * Starts true so the first success assigns datas; appending instead would call add on a null
	 * list.
	 */
	private boolean isRefresh = true;

	public static OYMainFrg newInstance() {
		OYMainFrg fileViewFragment = new OYMainFrg();
		return fileViewFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_oy_main, container, false);
		// Must run before init, which dereferences the injected pull_refresh_list.
		FinalActivity.initInjectedView(this, view);
		init();
		return view;
	}

	/**
	 * 返回
	 * @param v
	 */
	public void goBack(View v) {
		getActivity().finish();
	}

	private void init() {
		headLayout = new OYMainFrgListHeadLayout(getActivity());
		headLayout.setOnTabClickListener(new OYMainFrgListHeadLayout.OnTabClickListener() {

			@Override
			public void onTabClick(int tabId, String tabName) {
				order = tabName;
				showLoading();
				RefListData();
			}
		});
		// The header is added before the adapter is set, the order older ListView versions require
		// for header views.
		pull_refresh_list.getRefreshableView().addHeaderView(headLayout);
		adapter = new mainDataadapter();
		pull_refresh_list.setAdapter(adapter);

		pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads the header's own data and restarts the list from page 1.
				headLayout.RefData();
				RefListData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				addListDatas();
			}

		});

		// Initial load: page_index is 1 and isRefresh is true, so page 1 fills datas.
		addListDatas();
	}

	private void RefListData() {
		// A short page earlier switched the list to PULL_FROM_START; restoring BOTH re-enables
		// pull-up paging for the fresh list.
		if (pull_refresh_list.getMode().equals(PullToRefreshBase.Mode.PULL_FROM_START))
			pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		isRefresh = true;
		page_index = 1;
		addListDatas();
	}

	private void addListDatas() {
		// Only onSuccess is handled, and it reads isRefresh and page_index at response time, so
		// they must not change while a request is pending.
		MapiService.getInstance().oyGetIssueList(order, status, page_index, page_size,
			new HttpRequestUtil.ListCallback<List<OyItemListBean>>() {

				@Override
				public void onSuccess(List<OyItemListBean> list, int totalCount) {
					if (isRefresh) {
						// On refresh, datas becomes the returned list itself, which may be null.
						datas = list;
					} else if (list != null) {
						for (OyItemListBean oyItemListBean : list) {
							datas.add(oyItemListBean);
						}
					}
					adapter.notifyDataSetChanged();
					pull_refresh_list.onRefreshComplete();
					// A short page ends paging: with page_size 10, a page of 7 items leaves only
					// pull-down enabled.
					if (list == null || list.size() < page_size) {
						pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					isRefresh = false;
					hideLoading();
					if (rl_loading.isShown())
					rl_loading.setVisibility(View.GONE);
					// After page 1 loads, page_index becomes 2, so the next pull-up requests page
					// 2.
					page_index++;
				}
			});
	}

	class mainDataadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas == null ? 0 : datas.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			BeanItem bean = null;
			// Rows reuse the BeanItem stored in the view's tag; a new row is inflated only when
			// none is recycled or it has no tag.
			if (convertView == null || convertView.getTag() == null) {
				convertView = View.inflate(getActivity(), R.layout.list_oy_main_item, null);
				bean = new BeanItem();
				bean.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
				bean.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				bean.tv_jdu = (TextView) convertView.findViewById(R.id.tv_jdu);
				bean.tv_syu = (TextView) convertView.findViewById(R.id.tv_syu);
				bean.pb_jdu = (ProgressBar) convertView.findViewById(R.id.pb_jdu);
				bean.btn_addcar = (Button) convertView.findViewById(R.id.btn_addcar);
				bean.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				bean.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				convertView.setTag(bean);
			} else {
				bean = (BeanItem) convertView.getTag();
			}
			OyItemListBean data = datas.get(position);
			ImageUtils.getInstance().loadImage(bean.iv_img, data.getImage_url(), R.drawable.img_loading,
				R.drawable.img_loading);
			bean.tv_title.setText(data.getTitle());
			bean.tv_content.setText(data.getContent());
			bean.tv_price.setText(data.getMbb_price());
			bean.tv_jdu.setText("总需人次：" + data.getNeed_participation_count());
			// Remaining equals need minus participation; an empty participation string means none
			// taken. For example, need "100" and participation "37" show 63 remaining, and the bar
			// gets max 100 and progress 37. Both values must be numeric text here or
			// Integer.valueOf throws.
			bean.tv_syu.setText(data.getParticipation_count().equals("") ? data.getNeed_participation_count()
				: String.valueOf(Integer.valueOf(data.getNeed_participation_count())
					- Integer.valueOf(data.getParticipation_count())));
			bean.pb_jdu.setMax(Integer.valueOf(data.getNeed_participation_count()));
			if (data.getParticipation_count().equals("")) {
				bean.pb_jdu.setProgress(0);
			} else {
				bean.pb_jdu.setProgress(Integer.valueOf(data.getParticipation_count()));
			}

			// The listeners keep the position and read datas again at click time.
			final int datasize = position;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final OyItemListBean data = datas.get(datasize);
					OYUIHelp.gotaDetail(getActivity(), data.getAp_id(), data.getIssue_no(), "1");
				}
			});

			// 加入购物车
			bean.btn_addcar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!AppContext.getInstance().isLogin()) {
						// Launched from the application context, so FLAG_ACTIVITY_NEW_TASK is
						// required because it is not an Activity.
						Intent intent = new Intent(AppContext.getInstance(), UserLoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						AppContext.getInstance().startActivity(intent);
					} else {
						showLoading();
						// Requests adding "1" with the issue's getApi_id value; the loading view
						// is hidden in both the result and the exception callback.
						MapiService.getInstance().oyAddCar("1", datas.get(datasize).getApi_id(), new HttpRequestUtil.RequestCallback() {

							@Override
							public void onResult(JSONObject object) {
								hideLoading();
								Toast.makeText(getActivity(), "加入成功", Toast.LENGTH_SHORT).show();
								// Receivers registered for this OYMainAct action are told the cart
								// changed.
								getActivity().sendBroadcast(new Intent(OYMainAct.BOARDCAST_CHANG_CARNUB));
							}

						}, new HttpRequestUtil.RequestExceptionCallback() {

							@Override
							public void onException(JSONObject object) {
								String msg = object.getString("returnMessage");
								// The server's returnMessage is shown as is, except the
								// maximum-count message, which is replaced with shorter text.
								if (msg.contains("当前活动最大允许添加人次")) {
									msg = "超过了本商品最大参与数哦!";
								}
								new AlertDialog.Builder(getActivity()).setTitle("提示消息").setMessage(msg)
									.setPositiveButton("确定", null).show();
								hideLoading();
							}

						});
					}
				}
			});

			return convertView;
		}

		class BeanItem {
			ImageView iv_img;
			TextView tv_title;
			TextView tv_jdu;
			TextView tv_syu;
			ProgressBar pb_jdu;
			Button btn_addcar;
			TextView tv_content;
			TextView tv_price;
		}
	}
}
