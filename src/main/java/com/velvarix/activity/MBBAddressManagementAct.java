/*
 * Lists the signed-in user's receiving addresses in a pull-to-refresh list, and either lets the
 * user add one or, in select mode, returns the chosen address. A boolean extra under IsSelectType
 * turns on select mode and is also passed to the adapter. A refresh fetches the user's addresses
 * through MYunApi.getreceivelist and refills addressList in place. loadData starts the first load,
 * and a return from the detail screen with result code 2 reloads.
 */
package com.velvarix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.A.Model.Customer.CustomerReceiveAddress;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.cache.MBBNewUserDataCache;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvarix.activity.member.MBBAddressDetailAct;
import com.velvarix.adapter.MBBAddressListAdapter;
import com.velvarix.others.JsonHelp;
import com.velvarix.tools.PullToRefreshListViewListener;
import com.velvarix.tools.PullToRefreshListViewUtil;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.ViewInject;

public class MBBAddressManagementAct extends BaseActivity {

	private static String TAG = "MBBAddressManagementAct";

	private MBBAddressListAdapter adapter;
	@ViewInject(id = R.id.pull_to_refresh_listview)
	private PullToRefreshListView pullToRefreshListView;

	@ViewInject(click = "addAddress", id = R.id.add_address_btn)
	private Button addAddress;

	@ViewInject(click = "back", id = R.id.back)
	private ImageView backBtn;

	private PullToRefreshListViewUtil pullToRefreshListViewUtil;

	private boolean isSelect = false;

	/**
	 * The same list object goes to the adapter; refresh clears and refills it rather than
	 * assigning a new list.
	 */
	private List<CustomerReceiveAddress> addressList = new ArrayList<CustomerReceiveAddress>();

	/**
	 * Intent extra key for the boolean that switches on select mode.
	 */
	public static String IsSelectType = "addressSelectType";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_mbb_addres_list);
		// Initialised before the refresh listener reads the user's number from getUserModel.
		MBBNewUserDataCache.getInstance().init();

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey(IsSelectType)) {
				isSelect = bundle.getBoolean(IsSelectType);
			}
		}

		adapter = new MBBAddressListAdapter(addressList, getTag(), this, isSelect);

		pullToRefreshListViewUtil = new PullToRefreshListViewUtil(pullToRefreshListView);
		pullToRefreshListViewUtil.setAdapter(adapter);
		pullToRefreshListViewUtil.setOnRefreshListener(new PullToRefreshListViewListener() {
			@Override
			public void onRefresh() {
				// Requests page 1 with 200 entries, so all addresses come back in one page.
				MYunApi.getreceivelist(MBBNewUserDataCache.getInstance().getUserModel().getSysNo(), 1, 200 // 地址列表请求全部数据
						, getTag(), new MYunRequestCallback<ArrayList<CustomerReceiveAddress>>() {
							@Override
							public void onSuccess(ArrayList<CustomerReceiveAddress> result) {
								Log.i(TAG, "onRefresh onSuccess");
								hideLoading();
								// Replaces the whole list with the result before ending the
								// refresh animation; on failure the old entries stay and the
								// message is toasted.
								addressList.clear();
								addressList.addAll(result);
								pullToRefreshListViewUtil.onRefreshComplete();
							}

							@Override
							public void onFailure(String result) {
								Log.i(TAG, "onRefresh onFailure");
								hideLoading();
								pullToRefreshListViewUtil.onRefreshComplete();
								Toast.makeText(MBBAddressManagementAct.this, result, Toast.LENGTH_SHORT).show();
							}
						});
			}

			@Override
			public void onNext(int nextPageIndex) {
				Log.i(TAG, "onNext onSuccess");

			}
		});

		// Runs after the refresh listener is set so that the first load goes through it.
		loadData();

		if (isSelect) {
			// In select mode the add button is hidden and tapping a row returns that address
			// instead.
			addAddress.setVisibility(View.GONE);

			pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = getIntent();
					// The position is offset by one to skip the list's header row, so the first
					// address arrives as position 1 and maps to index 0. The address is returned
					// as JSON under "data" in this activity's own intent.
					intent.putExtra("data", JsonHelp.toJson(addressList.get(position - 1)));
					setResult(Activity.RESULT_OK, intent);
					finish();
				}

			});

		}
	}

	public void loadData() {
		pullToRefreshListViewUtil.loadFirst();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked: 2 reloads the list, whatever the request code.
		if (resultCode == 2) {
			loadData();
		}
	}

	public void addAddress(View view) {
		Intent intent = new Intent();
		intent.setClass(this, MBBAddressDetailAct.class);
		// Request code 2; the reload in onActivityResult depends on the detail screen setting
		// result code 2.
		startActivityForResult(intent, 2);

	}

}
