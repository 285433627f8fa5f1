/*
 * Shows the second-hand category screen, which has a search box, a grid of fixed hot keywords and
 * a grid of tag images fetched from the server. Each of the three inputs opens ESSearchResultAct
 * with different extras: "keywords" for typed or hot searches, and "tagIds" plus "tagName" for
 * tags. The tag grid starts empty because mTagList is null until the asynchronous tag request
 * succeeds. The first success creates and attaches TagAdapter, and later successes only refresh
 * it. Views are injected from the inflated layout before listeners and data are set up.
 */
package com.velvarix.ershou.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvarix.activity.BaseFragment;
import com.velvarix.api.MapiService;
import com.velvarix.ershou.activity.ESSearchResultAct;
import com.velvarix.ershou.bean.ESTagBean;
import com.velvarix.tools.DensityUtil;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.widget.MyGridView;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.string.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

/**
 * Umeng page tracking pairs onPageStart in onResume with onPageEnd in onPause, keyed by the
 * runtime class name.
 */
public class ESCategoryFrg extends BaseFragment {
	private static final String TAG = "ESCategoryFrg";
	@ViewInject(id = R.id.tag_gridview)
	MyGridView mTagGridView;
	@ViewInject(id = R.id.hot_search_gridview)
	MyGridView mHotGridview;
	@ViewInject(id = R.id.search_edit)
	EditText mSearchEdit;

	private Gson mGson = new Gson();
	private List<String> mHotList;
	private TagAdapter mTagAdapter;

	/**
	 * Stays null until esGetTagList succeeds, so TagAdapter reads it with null checks.
	 */
	private List<ESTagBean> mTagList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.act_es_category, container,
				false);
		// Injection must run before initListener and initData, because both dereference the
		// injected grid and edit views.
		FinalActivity.initInjectedView(this, rootView);
		initListener();
		initData();
		return rootView;
	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart(getClass().getName());
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd(getClass().getName());
		super.onPause();
	}

	private void initData() {
		mHotList = new ArrayList<String>();
		mHotList.add("真皮");
		mHotList.add("PU");
		mHotList.add("浪美");
		mHotList.add("双肩包");
		mHotGridview.setAdapter(new HotAdapter());

		// The callback replaces mTagList wholesale. The adapter is built lazily here rather than
		// in onCreateView, so the grid has no adapter until the first response arrives.
		MapiService.getInstance().esGetTagList(
				new HttpRequestUtil.ListCallback<List<ESTagBean>>() {

					@Override
					public void onSuccess(List<ESTagBean> tagList,
							int totalCount) {
						mTagList = tagList;
						// A repeated success reuses the existing adapter and just notifies it,
						// since getCount reads the new mTagList directly.
						if (mTagAdapter == null) {
							mTagAdapter = new TagAdapter();
							mTagGridView.setAdapter(mTagAdapter);
						} else {
							mTagAdapter.notifyDataSetChanged();
						}
					}
				});
	}

	private void initListener() {
		mSearchEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on ACTION_UP makes one Enter press trigger the search once instead
				// of on both key-down and key-up.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					// 跳转到搜索
					Intent intent = new Intent(getBaseActivity(),
							ESSearchResultAct.class);
					// Empty input is consumed with a toast and no navigation. Only whitespace-free
					// emptiness is checked here, as decided by StringUtil.isEmpty.
					if (StringUtil.isEmpty(mSearchEdit.getText().toString())) {
						AppContext.getInstance().showShortToast("请输入关键词");
						return true;
					}
					intent.putExtra("keywords", mSearchEdit.getText()
							.toString());
					startActivity(intent);
					return true;
				}
				return false;
			}
		});
		mHotGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getBaseActivity(),
						ESSearchResultAct.class);
				// The position indexes mHotList directly, since HotAdapter shows that list in
				// order.
				intent.putExtra("keywords", mHotList.get(position));
				startActivity(intent);

			}
		});
		mTagGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getBaseActivity(),
						ESSearchResultAct.class);
				// The numeric id is turned into a String with + "", so the receiver gets the extra
				// as text rather than as a number.
				intent.putExtra("tagIds", mTagList.get(position).getId() + "");
				intent.putExtra("tagName", mTagList.get(position).getTitle());
				startActivity(intent);

			}
		});
	}

	/**
	 * Builds each cell in code as a centred 16sp TextView with 5dp padding, with no layout file.
	 * Recycled cells keep that styling and only get new text.
	 */
	private class HotAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mHotList.size();
		}

		@Override
		public Object getItem(int position) {
			return mHotList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			if (convertView == null) {
				convertView = new TextView(getBaseActivity());
				convertView
						.setBackgroundResource(R.drawable.button_bg_trans_b72b45);
				int _5dp = DensityUtil.dip2px(5);
				convertView.setPadding(_5dp, _5dp, _5dp, _5dp);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				TextView textView = (TextView) convertView;
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				textView.setTextColor(Color.parseColor("#b72b45"));
				convertView.setLayoutParams(lp);
			}
			((TextView) convertView).setText(mHotList.get(position));
			return convertView;

		}
	}

	/**
	 * Renders each tag as a square image cell whose side is a quarter of the screen width.
	 */
	private class TagAdapter extends BaseAdapter {

		/**
		 * Captured once when the adapter is created. For example, a 1080px-wide screen gives a
		 * 270px square image.
		 */
		private int mScreenW = getDisplayMetrics().widthPixels;

		@Override
		public int getCount() {
			return mTagList != null ? mTagList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mTagList != null ? mTagList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView img;
			if (convertView == null) {
				convertView = LayoutInflater.from(getBaseActivity()).inflate(
						R.layout.es_category_tag_gridview_item, null);
				img = (ImageView) convertView.findViewById(R.id.img);
				int imgW = mScreenW / 4;
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						imgW, imgW);
				img.setLayoutParams(lp);
				// The ImageView is kept in the view tag as a holder, so recycled cells skip
				// findViewById.
				convertView.setTag(img);
			} else {
				img = (ImageView) convertView.getTag();
			}
			// The image is requested at the same quarter-width size as the cell, so it matches the
			// square laid out above.
			if (mTagList != null) {
				ImageUtils.getInstance().display(img,
						mTagList.get(position).getImageUrl(),
						getDisplayMetrics().widthPixels / 4,
						getDisplayMetrics().widthPixels / 4);
			}

			return convertView;
		}
	}

}
