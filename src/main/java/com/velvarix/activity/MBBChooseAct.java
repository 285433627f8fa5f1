/*
 * A category chooser screen with a search box. On create it lays out the page, gives both category
 * views the activity, installs the search and focus listeners, then fills ChooseCategoryView from
 * the bundled "xbzx.json" and links it to ChooseSubCategoryView. A search action packs a
 * SearchRequestModel into JSON and opens CategoriesGridActivity. editRequestFocus may be called
 * before the views exist; its flag is checked at the end of onCreate.
 */
package com.velvarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.A.Model.search.SearchRequestModel;
import com.google.gson.reflect.TypeToken;
import com.velvarix.activity.navigation.ChooseCategoryView;
import com.velvarix.activity.navigation.ChooseSubCategoryView;
import com.velvarix.activity.product.CategoriesGridActivity;
import com.velvarix.entity.MBBModuleCategoryBean;
import com.velvarix.others.JsonHelp;
import com.velvarix.tools.FileUtils;
import com.umeng.analytics.MobclickAgent;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.ViewInject;

import org.apache.commons.lang3.StringUtils;

public class MBBChooseAct extends BaseActivity {

	@ViewInject(id = R.id._1st_category)
	ChooseCategoryView mCategory;
	@ViewInject(id = R.id._2st_category)
	ChooseSubCategoryView mSubCategory;
	@ViewInject(click = "back", id = R.id.back)
	ImageView back;

	@ViewInject(id = R.id.search_edit)
	EditText searchEditText;

	/**
	 * Assigned after the listeners are installed but before the deferred requestFocus, so a focus
	 * change from that call can already use it.
	 */
	InputMethodManager mImm;

	/**
	 * 是否需要打开就输入
	 */
	private boolean shouldEditRequestFocus = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_choose);
		initPage();
		initListeners();
		loadData();
		mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		if (shouldEditRequestFocus) {
			searchEditText.requestFocus();
		}

	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd(this.getClass().getName());
		super.onPause();
	}

	private void initListeners() {

		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A hardware Enter delivers both a down and an up event; only the down runs the
				// search and the up returns false. IME actions pass a null event and always
				// proceed.
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					return false;
				}
				Intent intent = new Intent();
				// Only zero-length text is refused; a single space passes and is sent as the
				// search key.
				if (!StringUtils.isEmpty(searchEditText.getText())) {
					String search = searchEditText.getText().toString();
					SearchRequestModel srm = new SearchRequestModel();
					srm.setKey(search);
					srm.setSource(2);
					srm.setSort(0);
					// Asks for the first page with 20 results per page.
					srm.setPageId(1);
					srm.setPageSize(20);
					intent.putExtra("obj", JsonHelp.toJson(srm));
					intent.setClass(MBBChooseAct.this, CategoriesGridActivity.class);
					startActivityForResult(intent, 0);
				} else {
					AppContext.getInstance().showShortToast("搜索内容不能为空");
				}
				// Consumed, so TextView does not send the action on again as an Enter key.
				return true;
			}
		});

		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mImm.showSoftInput(searchEditText, 0);

				} else {
					// Hides the keyboard using the field's window token once the field loses
					// focus.
					mImm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0, new ResultReceiver(new Handler()));
				}
			}
		});

	}

	private void loadData() {
		String mcb = FileUtils.getJson(this, "xbzx.json");
		List<MBBModuleCategoryBean> categoryList = JsonHelp.json2Bean(mcb, new TypeToken<ArrayList<MBBModuleCategoryBean>>() {
		}.getType());
		// The list and the sub-category view must be set before initView, which builds from them.
		mCategory.setCategoryArray(categoryList);
		mCategory.setSubCategoryView(mSubCategory);
		mCategory.initView();
	}

	private void initPage() {
		mCategory.setActvity(this);
		mSubCategory.setActivity(this);

	}

	/**
	 * 让输入框请求焦点；输入框尚未初始化时，推迟到onCreate中处理.
	 */
	public void editRequestFocus() {
		// A null field means onCreate has not bound the views yet, so the request is deferred.
		if (searchEditText == null) {
			shouldEditRequestFocus = true;
		} else {
			searchEditText.requestFocus();
		}
	}

}
