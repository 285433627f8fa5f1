/*
 * Shows a paged list of share posts for the given uid and apId, inside a pull-to-refresh list.
 * Pulling down reloads from page one, and pulling up appends the next page. Both paths go through
 * addListDatas, which uses the shared page_index and isRefresh flags to choose between replacing
 * datas and appending to it. The adapter draws each post with an avatar, name, texts and up to
 * three square photos. Tapping a row opens the post's detail, and tapping the avatar or the name
 * opens that user's page unless the user is uid.
 */
package com.velvarix.oneyuan.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvarix.api.MapiService;
import com.velvarix.oneyuan.bean.OyShareItemBean;
import com.velvarix.oneyuan.util.OYUIHelp;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.widget.CircularImage;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.R;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class OYShareItenView extends RelativeLayout {

	@ViewInject(id = R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;
	MyAdapter adapter;
	/**
	 * Replaced by the server's list on a refresh and appended to on later pages; the adapter reads
	 * it directly.
	 */
	List<OyShareItemBean> datas;
	/**
	 * The next page to request; starts at 1 and advances after each successful response.
	 */
	private int page_index = 1;
	private int page_size = 10;
	@ViewInject(id = R.id.rl_loading)
	View rl_loading;
	@ViewInject(id = R.id.rl_nodata)
	View rl_nodata;
	/**
	 * Tells the next response to replace datas instead of appending; cleared after any successful
	 * response.
	 */
	private boolean isRefresh = true;
	/**
	 * Side length in pixels shared by the three photo slots of every row.
	 */
	int width = 0;
	
	Context context;
	String uid;
	String apId;

	public OYShareItenView(Context context, String uid,String apId) {
		super(context);
		this.context = context;
		this.uid = uid;
		this.apId = apId;
		init();
	}

	private void init() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// Divides the display width, less 115 dp, among three photos, e.g. 1080 px at density 3.0
		// gives (1080 - 345) / 3 = 245.
		width = (wm.getDefaultDisplay().getWidth() - dipToPx(115)) / 3;
		inflate(context, R.layout.layout_oy_shareitem, this);
		FinalActivity.initInjectedView(this, this);
		adapter = new MyAdapter();
		pull_refresh_list.setAdapter(adapter);
		pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				RefListData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				addListDatas();
			}
		});

		// Reads datas at position-1, treating the inner list's first row as not a data row.
		pull_refresh_list.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						OYUIHelp.gotaShareDetail(getContext(),
								datas.get(position-1).getAp_id(),
								datas.get(position-1).getIssue_no());
					}
				});
		RefListData();

	}

	private void RefListData() {
		// A short page earlier may have switched the list to pull-down only, so a reload turns
		// pull-up back on.
		if (pull_refresh_list.getMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		}
		isRefresh = true;
		page_index = 1;
		addListDatas();
	}

	private void addListDatas() {
		MapiService.getInstance().oygetShareList(uid,apId, page_index,
				page_size, new HttpRequestUtil.ListCallback<List<OyShareItemBean>>() {
					@Override
					public void onSuccess(List<OyShareItemBean> list,
							int totalCount) {
						// A refresh replaces the data and shows the no-data view when the list is
						// null or empty, and hides it otherwise.
						if (isRefresh) {
							datas = list;
							if(datas==null||datas.size()==0){
								if(!rl_nodata.isShown()){
									rl_nodata.setVisibility(View.VISIBLE);
								}
							}else{
								if(rl_nodata.isShown()){
									rl_nodata.setVisibility(View.GONE);
								}
							}
						} else if (list != null) {
							for (OyShareItemBean oyItemListBean : list) {
								datas.add(oyItemListBean);
							}
						}

						adapter.notifyDataSetChanged();
						pull_refresh_list.onRefreshComplete();
						// Fewer than page_size rows, e.g. 7 of 10, means no further page, so
						// pulling up is turned off.
						if (list == null || list.size() < page_size) {
							pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
						isRefresh = false;
						rl_loading.setVisibility(View.GONE);
						// After a refresh this becomes 2, so the first pull-up asks for the second
						// page.
						page_index++;
					}
				}, new HttpRequestUtil.RequestExceptionCallback() {
					@Override
					public void onException(JSONObject jo) {
						rl_loading.setVisibility(View.GONE);
						pull_refresh_list.onRefreshComplete();
					}
				});
	}

	/**
	 * getCount returns 0 while datas is still null, so no getView call runs before the first
	 * response.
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
			OyShareItemBean data = datas.get(position);
			ViewBean bean = null;
			// Views and click listeners are built only for new rows; a recycled row reuses its
			// ViewBean from the tag.
			if (convertView == null || convertView.getTag() == null) {
				convertView = View.inflate(context,
						R.layout.list_oy_share_item, null);
				bean = new ViewBean();
				bean.cl_img = (CircularImage) convertView
						.findViewById(R.id.cl_img);
				bean.cl_img.setVisibility(View.VISIBLE);
				bean.tv_username = (TextView) convertView
						.findViewById(R.id.tv_username);
				bean.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				bean.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				bean.tv_goodtitle = (TextView) convertView
						.findViewById(R.id.tv_goodtitle);
				bean.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				bean.iv_pc1 = (ImageView) convertView.findViewById(R.id.iv_pc1);
				bean.iv_pc2 = (ImageView) convertView.findViewById(R.id.iv_pc2);
				bean.iv_pc3 = (ImageView) convertView.findViewById(R.id.iv_pc3);
				
				// Each photo slot is made width by width so the three sit as equal squares.
				ViewGroup.LayoutParams lp =  bean.iv_pc1.getLayoutParams();
				lp.width = width;
				lp.height = width;
				bean.iv_pc1.setLayoutParams(lp);
				
				lp =  bean.iv_pc2.getLayoutParams();
				lp.width = width;
				lp.height = width;
				bean.iv_pc2.setLayoutParams(lp);
				
				lp =  bean.iv_pc3.getLayoutParams();
				lp.width = width;
				lp.height = width;
				bean.iv_pc3.setLayoutParams(lp);
				
				bean.tv_username.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Tapping the avatar or name of the user given as uid does
								// nothing; any other user's id, read from the tag, opens that
								// user's page.
								if(uid!=null&&uid.equals(v.getTag().toString())){
									
								}else{
									OYUIHelp.gotaPC(context, v.getTag().toString());
								}
							}
						});
				bean.cl_img.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(uid!=null&&uid.equals(v.getTag().toString())){
									
								}else{
									OYUIHelp.gotaPC(context, v.getTag().toString());
								}
							}
						});
				
				convertView.setTag(bean);
			} else {
				bean = (ViewBean) convertView.getTag();
			}
			// The user id is stored on the avatar and name on every bind, so a recycled row's
			// listeners read the current post's user.
			bean.cl_img.setTag(data.getUser_id());
			ImageUtils.getInstance().loadImage(bean.cl_img,
					data.getHead_image(), 100, 100,
					R.drawable.default_head_img, R.drawable.default_head_img);
			bean.tv_username.setText(data.getUser_name());
			bean.tv_username.setTag(data.getUser_id());
			bean.tv_time.setText(data.getCreated());
			bean.tv_title.setText(data.getTitle());
			bean.tv_goodtitle.setText("【第" + data.getIssue_no() + "期】"
					+ data.getProduct_title());
			bean.tv_content.setText(data.getContent());

			// Each photo slot is shown and loaded only when its URL is non-empty and otherwise
			// collapsed, so a recycled row never keeps an old picture.
			if (data.getImage_url_1() != null && !data.getImage_url_1().equals("")) {
				bean.iv_pc1.setVisibility(View.VISIBLE);
				ImageUtils.getInstance().loadImage(bean.iv_pc1,
						data.getImage_url_1(), width, width, R.drawable.img_loading, R.drawable.img_loading);
			}else{
				bean.iv_pc1.setVisibility(View.GONE);
			}
			if (data.getImage_url_2() != null && !data.getImage_url_2().equals("")) {
				bean.iv_pc2.setVisibility(View.VISIBLE);
				ImageUtils.getInstance().loadImage(bean.iv_pc2,
						data.getImage_url_2(), width, width, R.drawable.img_loading, R.drawable.img_loading);
			}else{
				bean.iv_pc2.setVisibility(View.GONE);
			}
			if (data.getImage_url_3() != null && !data.getImage_url_3().equals("")) {
				bean.iv_pc3.setVisibility(View.VISIBLE);
				ImageUtils.getInstance().loadImage(bean.iv_pc3,
						data.getImage_url_3(), width, width, R.drawable.img_loading, R.drawable.img_loading);
			}else{
				bean.iv_pc3.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewBean {
			CircularImage cl_img;
			TextView tv_username;
			TextView tv_time;
			TextView tv_title;
			TextView tv_goodtitle;
			TextView tv_content;
			ImageView iv_pc1;
			ImageView iv_pc2;
			ImageView iv_pc3;
		}
	}
	
	private int dipToPx(float dip) {
		// Rounds to the nearest pixel by adding 0.5 before truncating.
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}
}
