/*
 * Shows a paged product grid for a search request passed in the launching intent as JSON, with
 * sort tabs, a filter popup and pull-to-refresh. Every fetch goes through loadData, which sends
 * the shared SearchRequestModel srm and appends the returned page to a list kept per sort tab.
 * reloadData resets to page 1 and clears that tab's list; loadMore advances the page when the last
 * item shows. A sequence counter drops responses to superseded requests. Returning from a product
 * detail screen with a result updates the favourite flag of the matching SKU in place.
 */
package com.velvarix.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.A.Model.productdetail.ProductSkuModel;
import com.A.Model.productdetail.ProductSkuSupplyPriceModel;
import com.A.Model.search.ProductGroupModel;
import com.A.Model.search.PropertyModel;
import com.A.Model.search.SearchModel;
import com.A.Model.search.SearchRequestModel;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.cache.MBBNewUserDataCache;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velvarix.activity.BaseActivity;
import com.velvarix.activity.MBBItemDetailAct;
import com.velvarix.adapter.MBBCategoryGridApapter;
import com.velvarix.entity.MBBFilterCategoryBean;
import com.velvarix.entity.MBBFilterProperty;
import com.velvarix.others.BroadcastCallback;
import com.velvarix.others.JsonHelp;
import com.velvarix.tools.UserInfoUtil;
import com.velvarix.view.MBBItemDetailFloatedLayout;
import com.velvarix.view.MBBItemListTabLayout;
import com.velvarix.widget.dialog.FilterPopup;
import com.garnoren.common.string.StringUtil;
import com.garnoren.common.util.ToastUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.ViewInject;

public class CategoriesGridActivity extends BaseActivity {

	@ViewInject(id = R.id.category_items_gridview)
	PullToRefreshGridView pullToRefreshGridView;

	@ViewInject(id = R.id.floated_layout)
	MBBItemDetailFloatedLayout floatedLaout;

	@ViewInject(id = R.id.tab)
	MBBItemListTabLayout sortTab;

	@ViewInject(id = R.id.title)
	TextView title;

	@ViewInject(click = "back", id = R.id.back)
	ImageView back;

	@ViewInject(click = "onFilter", id = R.id.filter)
	TextView filter;

	private MBBCategoryGridApapter adapter;

	private static final String TAG = "CategoriesGrid";

	/**
	 * Index of the selected sort tab (0 to 4), also the key into itemListMap and totalCountMap;
	 * srm holds the separate server sort code.
	 */
	private int currentSort = 0;

	private SearchRequestModel srm;

	/**
	 * Loaded products per sort tab index, not per server sort code; after each response the
	 * adapter is pointed at the current tab's list.
	 */
	private SparseArray<List<ProductGroupModel>> itemListMap = new SparseArray<List<ProductGroupModel>>();

	/**
	 * Server-reported total per tab index, compared in loadMore with pageId * pageSize to stop
	 * paging; reloadData resets it to 0.
	 */
	private SparseIntArray totalCountMap = new SparseIntArray();

	// 是否正则請求數據
	private boolean isLoading = false;

	// Incremented for each request; only the response of the latest request is applied.
	private int requestSeq = 0;

	// 当上滚了20个size时显示回到顶部按钮
	private static int SHOW_UP_TO_TOP_BTN_COUNT = 20;

	@ViewInject(id = R.id.nothing_found)
	ImageView nothingFound;

	private FilterPopup filterPopup;

	/**
	 * Taken from the "filter" intent extra and handed to FilterPopup when the popup is first
	 * built.
	 */
	private String filterInt;

	public static int FILTER_ITEM_ACTIVITY_REQUEST_CODE = 1;

	/**
	 * Set in onResume; onSuccess shows the nothing-found image only when this is true and the page
	 * came back empty.
	 */
	private boolean isShowDialog;

	/**
	 * Grid position of the product last opened, used by onActivityResult to find the item whose
	 * SKU changed.
	 */
	private int position = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = View.inflate(this, R.layout.categories_grid, null);
		setContentView(view);

		initPage();
		initListener();
		initData();

		MBBNewUserDataCache.getInstance().init();

		// Refreshes the cart count on the floating layout whenever the mbb.cartCount broadcast
		// arrives.
		registerBroadcast(new BroadcastCallback() {
			@Override
			public void onReceive(Context context, Intent intent) {
				floatedLaout.updateCartCount();
			}
		}, "mbb.cartCount");
	}

	private void initListener() {
		// 设置上拉加载响应事件监听
		pullToRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				loadMore();
			}
		});

		// 回到顶部事件
		floatedLaout.setOnUpClickListener(new MBBItemDetailFloatedLayout.IOnUpClickListener() {

			@Override
			public void onUpClick() {
				pullToRefreshGridView.getRefreshableView().setSelection(0);
			}
		});

		// 监听listview滚动事件
		pullToRefreshGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// With no visible items, firstVisibleItem + visibleItemCount - 1 would point one
				// before the first, e.g. 5 + 0 - 1 = 4, so the range is only set when something is
				// visible.
				if (visibleItemCount > 0) {
					adapter.setFirstVisiblePosition(firstVisibleItem);
					adapter.setLastVisiblePosition(firstVisibleItem + visibleItemCount - 1);
				}

				// Shown once the first visible item is past index 20, e.g. at 21; at 20 or less it
				// is hidden.
				if (firstVisibleItem > SHOW_UP_TO_TOP_BTN_COUNT) {
					floatedLaout.showUpToTopWithAnim();
				} else {
					floatedLaout.hideUpToTopWithAnim();
				}
			}
		});

		pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				reloadData();
			}
		});

		// 设置排序，切换tab事件监听
		sortTab.setOnTabChangedListener(new MBBItemListTabLayout.OnTabChangedListener() {

			@Override
			public void onTabChanged(int index) {

				// Tab index maps to server sort code 0→0, 1→4, 2→2, 3→6, 4→5. Tapping the already
				// selected tab returns early so nothing reloads.
				switch (index) {
					case 0:
						if (currentSort != 0) {
							currentSort = 0;
							srm.setSort(0);
						}
						else {
							return;
						}
						break;
					case 1:
						if (currentSort != 1) {
							currentSort = 1;
							srm.setSort(4);
						}
						else {
							return;
						}
						break;
					case 2:
						if (currentSort != 2) {
							currentSort = 2;
							srm.setSort(2);
						}
						else {
							return;
						}
						break;
					case 3:
						if (currentSort != 3) {
							currentSort = 3;
							srm.setSort(6);
						}
						else {
							return;
						}
						break;
					case 4:
						if (currentSort != 4) {
							currentSort = 4;
							srm.setSort(5);
						}
						else {
							return;
						}
						break;
				}
				// Emptying the adapter first keeps the previous tab's items off screen while the
				// new tab's page 1 is pending.
				adapter.setData(null);
				adapter.notifyDataSetChanged();
				reloadData();
			}
		});
	}

	/**
	 * The popup is built once and reused, but the confirm listener is replaced on every call. On
	 * confirm, every filter field of srm is cleared, rebuilt from the selection, and page 1 is
	 * reloaded.
	 */
	public void onFilter(View v) {
		if (filterPopup == null) {
			filterPopup = new FilterPopup(CategoriesGridActivity.this, filterInt);
		}
		filterPopup.setOnConfirmListener(new FilterPopup.FilterListner() {

			@Override
			public void onConfirm(Map<String, List<MBBFilterCategoryBean>> selectedCategoryListMap) {
				srm.setBrand(null);
				srm.setCategory(null);
				srm.setColor(null);
				srm.setProperty(null);
				// Both price bounds go back to -1 unless the selection below sets them again.
				srm.setPriceGte(-1);
				srm.setPriceLte(-1);
				srm.setTag(null);
				// Each selected property's propertyNames is a semicolon-separated list. For tag,
				// brand, color and category it is parsed into integer ids and appended, e.g. "3;7"
				// adds 3 and 7. The price bounds are parsed as single floats. Any other property
				// id is read as a number, and its string values become a PropertyModel.
				for (String key : selectedCategoryListMap.keySet()) {
					for (MBBFilterCategoryBean category : selectedCategoryListMap.get(key)) {
						List<MBBFilterProperty> mfplist = category.getPropertys();
						for (MBBFilterProperty mfp : mfplist) {
							//标签
							if (mfp.getPropertyId().equals("标签")) {
								String[] tagstring = mfp.getPropertyNames().split(";");
								List<Integer> tagintlist = new ArrayList<Integer>();
								for (int i = 0; i < tagstring.length; i++) {
									tagintlist.add(Integer.valueOf(tagstring[i]));
								}
								// Several selected categories may carry the same key, so the first
								// one creates the list and later ones append to it.
								if (srm.getTag() == null) {
									srm.setTag(tagintlist);
								}
								else {
									srm.getTag().addAll(tagintlist);
								}
							}
							//品牌
							else if (mfp.getPropertyId().equals("品牌")) {
								String[] brandstring = mfp.getPropertyNames().split(";");
								List<Integer> brandintlist = new ArrayList<Integer>();
								for (int i = 0; i < brandstring.length; i++) {
									brandintlist.add(Integer.valueOf(brandstring[i]));
								}
								if (srm.getBrand() == null) {
									srm.setBrand(brandintlist);
								}
								else {
									srm.getBrand().addAll(brandintlist);
								}
							}
							//颜色
							else if (mfp.getPropertyId().equals("颜色")) {
								String[] colorstring = mfp.getPropertyNames().split(";");
								List<Integer> colorintlist = new ArrayList<Integer>();
								for (int i = 0; i < colorstring.length; i++) {
									colorintlist.add(Integer.valueOf(colorstring[i]));
								}
								if (srm.getColor() == null) {
									srm.setColor(colorintlist);
								}
								else {
									srm.getColor().addAll(colorintlist);
								}
							}
							//类别
							else if (mfp.getPropertyId().equals("类别")) {
								String[] categorystring = mfp.getPropertyNames().split(";");
								List<Integer> categoryintlist = new ArrayList<Integer>();
								for (int i = 0; i < categorystring.length; i++) {
									categoryintlist.add(Integer.valueOf(categorystring[i]));
								}
								if (srm.getCategory() == null) {
									srm.setCategory(categoryintlist);
								}
								else {
									srm.getCategory().addAll(categoryintlist);
								}
							}
							//最高价
							else if (mfp.getPropertyId().equals("最高价")) {
								srm.setPriceLte(Float.parseFloat(mfp.getPropertyNames()));
							}
							//最低价
							else if (mfp.getPropertyId().equals("最低价")) {
								srm.setPriceGte(Float.parseFloat(mfp.getPropertyNames()));
							}

							else {
								PropertyModel pm = new PropertyModel();
								// Integer.valueOf throws NumberFormatException if the property id
								// is not numeric.
								pm.setPropertySysNo(Integer.valueOf(mfp.getPropertyId()));
								String[] propertystring = mfp.getPropertyNames().split(";");
								List<String> propertystringlist = new ArrayList<String>();
								for (int i = 0; i < propertystring.length; i++) {
									propertystringlist.add(propertystring[i]);
								}
								pm.setPropertyValues(propertystringlist);
								if (srm.getProperty() == null) {
									srm.setProperty(new ArrayList<PropertyModel>());
								}
								srm.getProperty().add(pm);
							}

						}
					}
				}

				reloadData();

			}

			@Override
			public void onResetClick() {

			}
		});
		// show is skipped when the popup is already open, so a repeated tap only rebinds the
		// listener.
		if (!filterPopup.isShowing()) {
			filterPopup.show();
		}
	}

	private void initData() {
		adapter = new MBBCategoryGridApapter(this, getTag());
		UserInfoUtil.getInstance().getLocationSkuFavs();
		pullToRefreshGridView.setAdapter(adapter);
		// srm comes from the "obj" JSON extra. Every later method reads it, so it must parse to a
		// model here.
		srm = JsonHelp.json2Bean(getIntent().getStringExtra("obj"), SearchRequestModel.class);
		if (getIntent().hasExtra("title")) {
			title.setText(getIntent().getStringExtra("title"));
		}
		if (getIntent().hasExtra("filter")) {
			filterInt = getIntent().getStringExtra("filter");
		}
		// When the request already asks for server sort code 2, tab 2 is selected to match.
		if (srm.getSort() == 2) {
			sortTab.change(2);
		}

		reloadData();
	}

	@Override
	protected void onResume () {
		super.onResume();
		// The search keyword, when srm has one, overrides the title from the "title" extra.
		if (!StringUtil.isEmpty(srm.getKey())) {
			title.setText(srm.getKey());
		}
		isShowDialog = true;
		adapter.notifyDataSetChanged();
	}

	private void initPage() {
		// 设置间距
		GridView itemGridView = pullToRefreshGridView.getRefreshableView();
		int spacing = getResources().getDimensionPixelOffset(R.dimen.index_margin);
		itemGridView.setVerticalSpacing(spacing);
		itemGridView.setHorizontalSpacing(spacing);
		itemGridView.setPadding(spacing, spacing, spacing, spacing);
		itemGridView.setClipToPadding(true);
		// The sortFlag extra defaults to true; only an explicit false hides both the sort tabs and
		// the filter button.
		if (!getIntent().getBooleanExtra("sortFlag", true)) {
			sortTab.setVisibility(View.GONE);
			filter.setVisibility(View.GONE);
		}
		else {
			sortTab.setVisibility(View.VISIBLE);
			filter.setVisibility(View.VISIBLE);
		}
	}

	// 加载后拉数据
	private void loadMore() {
		// 每次加載一页數據，当加載中/加载完了时不响应加载事件
		if (isLoading || srm.getPageId() * srm.getPageSize() >= totalCountMap.get(currentSort)) {
			return;
		}
		srm.setPageId(srm.getPageId() + 1);
		adapter.setIsLoadMore(true);
		loadData();
	}

	// 加载数据
	private void loadData() {
		showLoading();
		isLoading = true;
		// Each call takes a new sequence number. Callbacks return early when a newer request has
		// started, so a slow response for an earlier tab or filter can't touch the current list.
		final int seq = ++requestSeq;

		// The signed-in user's system number is sent as cid whenever a cached user model exists.
		if (MBBNewUserDataCache.getInstance().getUserModel() != null) {
			srm.setCid(MBBNewUserDataCache.getInstance().getUserModel().getSysNo());
		}
		MYunApi.searchproduct(srm, getTag(), new MYunRequestCallback<SearchModel>() {

			@Override
			public void onSuccess(SearchModel result) {
				if (seq != requestSeq) {
					return;
				}
				hideLoading();
				isLoading = false;
				// currentSort here is this request's tab, because responses to older requests were
				// dropped above.
				totalCountMap.put(currentSort, result.getTotal());

				if (itemListMap.get(currentSort) == null) {
					itemListMap.put(currentSort, new ArrayList<ProductGroupModel>());
				}
				// Pages are appended to the tab's list; reloadData empties it before page 1 is
				// fetched.
				itemListMap.get(currentSort).addAll(result.getList());
				adapter.setData(itemListMap.get(currentSort));
				adapter.notifyDataSetChanged();
				// Rebound on each response: it records the tapped position for onActivityResult
				// and opens the detail screen with request code 1002.
				adapter.setDetailListener(new MBBCategoryGridApapter.DetailListener () {

					@Override
					public void onClick(View v, ProductGroupModel item, int pos) {
						position = pos;
						// Product detail activity.
						Intent intent = new Intent();
						intent.setClass(AppContext.getInstance(), MBBItemDetailAct.class);
						intent.putExtra("spu", item.getSysNo());
						// The SKU extra is the first supply price's SKU number, or 0 when the
						// product has no supply prices.
						intent.putExtra("sku", (int)((item.getProductSkuSupplyPrices() == null || item.getProductSkuSupplyPrices().size() == 0) ? 0.0 : ((ProductSkuSupplyPriceModel) item.getProductSkuSupplyPrices().get(0)).getSkuSysNo().doubleValue()));
						startActivityForResult(intent, 1002);
					}

				});

				pullToRefreshGridView.onRefreshComplete();

				if (srm.getPageId() > 1) {
					// Page toast as current/total pages, with the total rounded up: total 45 and
					// pageSize 20 give (45 - 1) / 20 + 1 = 3.
					String text = srm.getPageId() + "/" + ((result.getTotal() - 1) / srm.getPageSize() + 1);
					ToastUtil.getInstance().showShortToast(CategoriesGridActivity.this, text);
				}

				// This checks only the page just received, not the accumulated list.
				if (result.getList().size() == 0 && isShowDialog) {
					nothingFound.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(String result) {
				// The loading state is cleared and a pageId advanced by loadMore is stepped back.
				if (seq != requestSeq) {
					return;
				}
				hideLoading();
				isLoading = false;
				if (srm.getPageId() > 1) {
					srm.setPageId(srm.getPageId() - 1);
				}
				pullToRefreshGridView.onRefreshComplete();
			}
		});
	}

	// 重新加载数据
	private void reloadData() {
		srm.setPageId(1);
		// The list is cleared in place rather than replaced, so the reference the adapter got from
		// setData stays valid and shows empty until new data arrives.
		if (itemListMap.get(currentSort) != null) {
			itemListMap.get(currentSort).clear();
		}
		totalCountMap.put(currentSort, 0);
		nothingFound.setVisibility(View.GONE);
		if (adapter != null) {
			// Load-more mode is switched off for the page-1 fetch; loadMore switches it back on.
			adapter.setIsLoadMore(false);
		}

		loadData();
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Only result code 1003 from the detail screen opened with 1002 is handled. The product at
		// position gets its matching SKU's collection flag set to the returned iscollection value,
		// and the grid redraws once a match is found.
		if (arg0 == 1002 && arg1 == 1003) {
			int skuno = arg2.getIntExtra("sku", 0);
			int iscollection = arg2.getIntExtra("iscollection", 0);

			for (ProductSkuModel entry : itemListMap.get(currentSort).get(position).getProductSkus()) {
				if (entry.getSysNo() == skuno) {
					entry.setIsInCollection(iscollection);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
		super.onActivityResult(arg0, arg1, arg2);
	}
}
