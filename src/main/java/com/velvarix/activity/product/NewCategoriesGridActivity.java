/*
 * Shows a paged, pull-to-refresh grid of products for the floor and category passed in the
 * launching intent. The grid is filled first from a floor product list API and, once a filter is
 * confirmed, from a search API driven by one shared SearchRequestModel. Both load paths append
 * each page to a per-sort list in itemListMap and record the server total in totalCountMap, which
 * loadMore checks before asking for another page. The reload methods reset the page counters and
 * clear the current list before loading, and isLoading keeps scroll-triggered loads from
 * overlapping. Tapping an item opens its detail screen, and the collection flag that comes back is
 * written onto the matching SKU of the tapped item.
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

import com.A.Model.productdetail.BrandModel;
import com.A.Model.productdetail.ProductSkuModel;
import com.A.Model.productdetail.ProductSkuSupplyPriceModel;
import com.A.Model.search.NewSearchModel;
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
import com.velvarix.view.MBBItemDetailFloatedLayout;
import com.velvarix.widget.dialog.FilterPopup;
import com.garnoren.common.string.StringUtil;
import com.garnoren.common.util.ToastUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.ViewInject;

public class NewCategoriesGridActivity extends BaseActivity {
	@ViewInject(id = R.id.category_items_gridview)
	PullToRefreshGridView pullToRefreshGridView;
	@ViewInject(click = "back", id = R.id.back)
	ImageView back;
	@ViewInject(id = R.id.title)
	TextView title;
	@ViewInject(click = "onFilter", id = R.id.filter)
	TextView filter;
	@ViewInject(id = R.id.floated_layout)
	MBBItemDetailFloatedLayout floatedLaout;
	@ViewInject(id = R.id.nothing_found)
	ImageView nothingFound;
	private MBBCategoryGridApapter adapter;
	/**
	 * Number of rows scrolled past before the floating back-to-top button appears; onScroll uses a
	 * strict comparison, so the button shows once the first visible index reaches 21.
	 */
	private static int SHOW_UP_TO_TOP_BTN_COUNT = 20;

	/**
	 * Key into itemListMap and totalCountMap; it is private and never reassigned, so all data
	 * lives under sort 0.
	 */
	private int currentSort = 0;
	/**
	 * Request shared by both load paths: its page id drives the bound check in loadMore and the
	 * page toast even on the floor path, and onFilter rewrites its filter fields.
	 */
	private SearchRequestModel srm;
	public static int FILTER_ITEM_ACTIVITY_REQUEST_CODE = 0x01;
	private String filterInt;
	private FilterPopup filterPopup;
	/**
	 * Items accumulated per sort key; each successful page appends, so the adapter always holds
	 * every page loaded so far.
	 */
	private SparseArray<List<ProductGroupModel>> itemListMap = new SparseArray<List<ProductGroupModel>>();
	private SparseIntArray totalCountMap = new SparseIntArray();
	/**
	 * Set before each request and cleared in both callbacks; loadMore ignores triggers while it is
	 * true.
	 */
	private boolean isLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = View.inflate(this, R.layout.new_categories_grid, null);
		setContentView(layout);
		initPage();
		initListener();
		// initData creates the adapter that the scroll listener uses and starts the first
		// floor-list load.
		initData();
		MBBNewUserDataCache.getInstance().init();
		// Refreshes the floating cart badge whenever the "mbb.cartCount" broadcast arrives.
		registerBroadcast(new BroadcastCallback() {

			@Override
			public void onReceive(Context context, Intent intent) {
				floatedLaout.updateCartCount();
			}
		}, "mbb.cartCount");
	}

	private void initListener() {
		pullToRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Fires each time the last cell becomes visible; loadMore itself filters out
				// overlapping and out-of-range requests.
				loadMore();
			}
		});
		floatedLaout.setOnUpClickListener(new MBBItemDetailFloatedLayout.IOnUpClickListener() {

			@Override
			public void onUpClick() {
				pullToRefreshGridView.getRefreshableView().setSelection(0);
			}
		});
		pullToRefreshGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Gives the adapter its visible range, e.g. first 10 with 6 visible gives 10..15;
				// it is skipped when nothing is visible, so last never ends up below first.
				if (visibleItemCount > 0) {
					adapter.setFirstVisiblePosition(firstVisibleItem);
					adapter.setLastVisiblePosition(firstVisibleItem
							+ visibleItemCount - 1);
				}
				if (firstVisibleItem > SHOW_UP_TO_TOP_BTN_COUNT) {
					floatedLaout.showUpToTopWithAnim();
				} else {
					floatedLaout.hideUpToTopWithAnim();
				}
			}
		});
		pullToRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// floor product list until a filter switches to the search API
						if (isNew) {
							new_reloadData();
						} else {
							reloadData();
						}

					}
				});
	}

	public void onFilter(View v) {
		// The popup is built once and reused, so filterInt matters only on the first open, while
		// the confirm listener is replaced on every open.
		if (filterPopup == null) {
			filterPopup = new FilterPopup(NewCategoriesGridActivity.this,
					filterInt);
		}
		filterPopup
				.setOnConfirmListener(new com.velvarix.widget.dialog.FilterPopup.FilterListner() {

					@Override
					public void onConfirm(
							Map<String, List<MBBFilterCategoryBean>> selectedCategoryListMap) {
						// Every filter field is cleared first, so the new selection replaces the
						// previous one instead of adding to it; both price bounds go back to -1.
						srm.setBrand(null);
						srm.setCategory(null);
						srm.setColor(null);
						srm.setProperty(null);
						srm.setPriceGte((float) -1);
						srm.setPriceLte((float) -1);
						srm.setTag(null);
						// Properties of every selected category bean are merged into srm, and each
						// property id chooses which field receives its values.
						Iterator<String> its = selectedCategoryListMap.keySet()
								.iterator();
						while (its.hasNext()) {
							String key = its.next();
							Iterator<?> iterator = selectedCategoryListMap.get(
									key).iterator();

							while (iterator.hasNext()) {
								MBBFilterCategoryBean category = (MBBFilterCategoryBean) iterator
										.next();
								Iterator<MBBFilterProperty> mfps = category
										.getPropertys().iterator();
								while (mfps.hasNext()) {
									MBBFilterProperty mfp = mfps.next();
									// Comma-separated ids become integers appended to the tag
									// list, so beans holding "3,5" and "7" give [3, 5, 7]; a
									// non-numeric part makes Integer.valueOf throw.
									if (mfp.getPropertyId().equals("标签")) {
										String[] tagstring = mfp
												.getPropertyNames().split(",");
										List<Integer> tagintlist = new ArrayList<Integer>();
										for (int i = 0; i < tagstring.length; i++) {
											tagintlist.add(Integer
													.valueOf(tagstring[i]));
										}
										if (srm.getTag() == null)
											srm.setTag(tagintlist);
										else
											srm.getTag().addAll(tagintlist);
									} else if (mfp.getPropertyId().equals("品牌")) {
										// The brand, color and category branches use the same
										// comma split and append, each into its own list in srm.
										String[] brandstring = mfp
												.getPropertyNames().split(",");
										List<Integer> brandintlist = new ArrayList<Integer>();
										for (int i = 0; i < brandstring.length; i++) {
											brandintlist.add(Integer
													.valueOf(brandstring[i]));
										}
										if(srm.getBrand()==null)
											srm.setBrand(brandintlist);
										else
											srm.getBrand().addAll(brandintlist);
									} else if (mfp.getPropertyId().equals("颜色")) {
										String[] colorstring = mfp
												.getPropertyNames().split(",");
										List<Integer> colorintlist = new ArrayList<Integer>();
										for (int i = 0; i < colorstring.length; i++) {
											colorintlist.add(Integer
													.valueOf(colorstring[i]));
										}
										if(srm.getColor()==null)
											srm.setColor(colorintlist);
										else
											srm.getColor().addAll(colorintlist);
									} else if (mfp.getPropertyId().equals("类别")) {
										String[] categorystring = mfp
												.getPropertyNames().split(",");
										List<Integer> categoryintlist = new ArrayList<Integer>();
										for (int i = 0; i < categorystring.length; i++) {
											categoryintlist
													.add(Integer
															.valueOf(categorystring[i]));
										}
										if(srm.getCategory()==null)
											srm.setCategory(categoryintlist);
										else
											srm.getCategory().addAll(categoryintlist);
									} else if (mfp.getPropertyId().equals("最高价")) {
										// Price bounds hold a single value, so a later bean with
										// the same key overwrites an earlier one.
										srm.setPriceLte(Float.parseFloat(mfp
												.getPropertyNames()));
									} else if (mfp.getPropertyId().equals("最低价")) {
										srm.setPriceGte(Float.parseFloat(mfp
												.getPropertyNames()));
									} else {
										// Any other property id must parse as an integer property
										// number; its comma-separated values stay strings, and
										// each property adds its own PropertyModel to srm.
										PropertyModel pm = new PropertyModel();
										pm.setPropertySysNo(Integer.valueOf(mfp
												.getPropertyId()));
										String[] propertystring = mfp
												.getPropertyNames().split(",");
										List<String> propertystringlist = new ArrayList<String>();
										for (int i = 0; i < propertystring.length; i++) {
											propertystringlist
													.add(propertystring[i]);
										}
										pm.setPropertyValues(propertystringlist);
										if(srm.getProperty()==null)
											srm.setProperty(new ArrayList<PropertyModel>());
										srm.getProperty().add(pm);
									}
								}

							}
						}
						// Reloads through the search API; a successful response there sets isNew
						// to false, so later refreshes and pages also use search.
						reloadData();
					}

					@Override
					public void onResetClick() {

					}

				});
		if (!filterPopup.isShowing()) {
			filterPopup.show();
		}
	}

	private void initData() {
		adapter = new MBBCategoryGridApapter(this, getTag());
		pullToRefreshGridView.setAdapter(adapter);
		if (getIntent().hasExtra("title"))
			title.setText(getIntent().getStringExtra("title"));
		// The launching intent must carry extras or getExtras returns null; keys that are absent
		// read as 0.
		floorId = getIntent().getExtras().getInt("floorId");
		CFSysNo = getIntent().getExtras().getInt("CFSysNo");
		// Search defaults are an empty key and the first page of 20; that page size also feeds the
		// bound in loadMore and the page toast on the floor path.
		srm = new SearchRequestModel();
		srm.setKey("");
		srm.setSource(2);
		srm.setSort(0);
		srm.setPageId(1);
		srm.setPageSize(20);
		filterInt = "";
		// The first load always goes through the floor API, since isNew starts true.
		new_reloadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!StringUtil.isEmpty(srm.getKey())) {
			title.setText(srm.getKey());
		}
		// The only place isShowDialog is set, so an empty result that arrives before the first
		// onResume does not show the nothing-found image.
		isShowDialog = true;

		// Redraws the grid so collection changes made in onActivityResult become visible.
		adapter.notifyDataSetChanged();
	}

	private void initPage() {
		GridView itemGridView = pullToRefreshGridView.getRefreshableView();
		int spacing = getResources().getDimensionPixelOffset(
				R.dimen.index_margin);
		itemGridView.setVerticalSpacing(spacing);
		itemGridView.setHorizontalSpacing(spacing);
		itemGridView.setPadding(spacing, spacing, spacing, spacing);
		itemGridView.setClipToPadding(true);
	}

	private void loadMore() {

		if (!isLoading) {
			// Another page exists while pageId times pageSize is below the total, e.g. page 2 of
			// 20 with total 45 gives 40 < 45 and loads page 3, then 60 >= 45 stops; a total of 0,
			// as after a reload, blocks loading.
			if (srm.getPageId() * srm.getPageSize() < totalCountMap
					.get(currentSort)) {
				srm.setPageId(srm.getPageId() + 1);
				// pageId mirrors srm's page id for the floor API, so the two are advanced
				// together.
				pageId++;
				adapter.setIsLoadMore(true);
				if (isNew) {
					new_loadData();
				} else {
					loadData();
				}
			}

		}
	}

	private void loadData() {
		showLoading();
		isLoading = true;
		// Sends the cached user's sysNo as cid when a user model is present.
		if (MBBNewUserDataCache.getInstance().getUserModel() != null)
			srm.setCid(MBBNewUserDataCache.getInstance().getUserModel()
					.getSysNo());
		MYunApi.searchproduct(srm, getTag(),
				new MYunRequestCallback<SearchModel>() {

					@Override
					public void onSuccess(SearchModel result) {
						isNew = false;
						hideLoading();
						isLoading = false;

						// The total is overwritten on every page while the list is appended to.
						totalCountMap.put(currentSort, result.getTotal());
						if (itemListMap.get(currentSort) == null) {
							itemListMap.put(currentSort,
									new ArrayList<ProductGroupModel>());
						}
						itemListMap.get(currentSort).addAll(result.getList());
						adapter.setData(itemListMap.get(currentSort));
						adapter.notifyDataSetChanged();
						// The listener is set again on every page; it stores the tapped position
						// for onActivityResult.
						adapter.setDetailListener(new MBBCategoryGridApapter.DetailListener() {

							@Override
							public void onClick(View v,
									ProductGroupModel item, int pos) {
								position = pos;
								Intent intent = new Intent();
								intent.setClass(AppContext.getInstance(),
										MBBItemDetailAct.class);
								intent.putExtra("spu", item.getSysNo());
								// The sku extra is the SKU number of the first supply price,
								// truncated to int, or 0 when there are no supply prices.
								intent.putExtra(
										"sku",
										item.getProductSkuSupplyPrices() != null
												&& item.getProductSkuSupplyPrices()
														.size() != 0 ? (int) (item
												.getProductSkuSupplyPrices()
												.get(0).getSkuSysNo().doubleValue())
												: 0);
								startActivityForResult(intent, 1002);
							}
						});
						pullToRefreshGridView.onRefreshComplete();
						// Page progress toast, e.g. page 3 with total 45 and size 20 gives (44 /
						// 20) + 1 = 3, shown as "3/3".
						if (srm.getPageId() > 1) {
							String text = srm.getPageId()
									+ "/"
									+ ((result.getTotal() - 1) / srm
											.getPageSize() + 1);
							ToastUtil.getInstance().showShortToast(
									NewCategoriesGridActivity.this, text);
						}
						// Any empty page, later pages included, shows the image once isShowDialog
						// is set.
						if (result.getList().size() == 0 && isShowDialog) {
							nothingFound.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(String result) {
						hideLoading();
						isLoading = false;
						// Undoes the page advance from loadMore so the next trigger retries the
						// same page; the first page stays at 1.
						if (srm.getPageId() > 1) {
							srm.setPageId(srm.getPageId() - 1);
							pageId--;
						}
						pullToRefreshGridView.onRefreshComplete();
					}
				});

	}

	private void reloadData() {
		srm.setPageId(1);
		if (itemListMap.get(currentSort) != null)
			itemListMap.get(currentSort).clear();
		// A zero total blocks loadMore until the new response stores a real total.
		totalCountMap.put(currentSort, 0);
		nothingFound.setVisibility(View.GONE);
		if (adapter != null) {
			adapter.setIsLoadMore(false);
		}

		loadData();
	}
	
	private boolean isShowDialog;
	private int floorId;
	private int pageId;
	private int CFSysNo;
	/**
	 * Chooses the API for refresh and loadMore; it starts true and only a successful search
	 * response sets it false.
	 */
	private boolean isNew = true;
	private void new_loadData() {
		showLoading();
		isLoading = true;
		// Asks for page pageId of floorId and CFSysNo with a fixed size of 20, independent of
		// srm's page size.
		MYunApi.getproductlist(floorId, pageId, 20,
				CFSysNo,
				getTag(),
				new MYunRequestCallback<NewSearchModel>() {

					@Override
					public void onSuccess(NewSearchModel result) {
						hideLoading();
						isLoading = false;

						totalCountMap.put(currentSort, result.getTotal());
						if (itemListMap.get(currentSort) == null) {
							itemListMap.put(currentSort,
									new ArrayList<ProductGroupModel>());
						}
						// Each floor entry becomes a ProductGroupModel with one SKU, its supply
						// price, brand name, product name, group number and SKU image, so the
						// shared adapter and click handler work with a single model type.
						List<ProductGroupModel> productGroupModel = new ArrayList<ProductGroupModel>();
						for (int i = 0; i < result.getList().size(); i++) {
							ProductGroupModel pgm = new ProductGroupModel();
							List<ProductSkuModel> psmlist = new ArrayList<ProductSkuModel>();
							psmlist.add(result.getList().get(i).getProductSku());
							pgm.setProductSkus(psmlist);
							List<ProductSkuSupplyPriceModel> psspmlist = new ArrayList<ProductSkuSupplyPriceModel>();
							psspmlist.add(pgm.getProductSkus().get(0)
									.getProductSkuSupplyPrice());
							pgm.setProductSkuSupplyPrices(psspmlist);
							BrandModel bm = new BrandModel();
							bm.setBrandName(result.getList().get(i)
									.getProductSku().getBrandName());
							pgm.setBrand(bm);
							pgm.setProductName(result.getList().get(i)
									.getProductSku().getProductName());
							pgm.setSysNo(result.getList().get(i)
                                    .getProductGroupSysNo());
                            pgm.setProductGroupImgUrl(result.getList().get(i)
                                    .getProductSku().getSkuImgUrl());
							productGroupModel.add(pgm);
						}
						itemListMap.get(currentSort).addAll(productGroupModel);
						adapter.setData(itemListMap.get(currentSort));
						adapter.notifyDataSetChanged();
						adapter.setDetailListener(new MBBCategoryGridApapter.DetailListener() {

							@Override
							public void onClick(View v,
									ProductGroupModel item, int pos) {
								position = pos;
								Intent intent = new Intent();
								intent.setClass(AppContext.getInstance(),
										MBBItemDetailAct.class);
								intent.putExtra("spu", item.getSysNo());
								intent.putExtra(
										"sku",
										item.getProductSkuSupplyPrices() != null
												&& item.getProductSkuSupplyPrices()
														.size() != 0 ? (int) (item
												.getProductSkuSupplyPrices()
												.get(0).getSkuSysNo().doubleValue())
												: 0);
								startActivityForResult(intent, 1002);
							}
						});
						pullToRefreshGridView.onRefreshComplete();
						// Uses srm's page id and size, which loadMore and onFailure keep in step
						// with pageId.
						if (srm.getPageId() > 1) {
							String text = srm.getPageId()
									+ "/"
									+ ((result.getTotal() - 1) / srm
											.getPageSize() + 1);
							ToastUtil.getInstance().showShortToast(
									NewCategoriesGridActivity.this, text);
						}
						if (result.getList().size() == 0 && isShowDialog) {
							nothingFound.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(String result) {
						hideLoading();
						isLoading = false;
						// Both counters roll back together so the next loadMore retries the failed
						// page.
						if (srm.getPageId() > 1) {
							srm.setPageId(srm.getPageId() - 1);
							pageId--;
						}
						pullToRefreshGridView.onRefreshComplete();
					}
				});

	}
	
	private void new_reloadData() {
		// Both page counters restart at 1 because the floor request reads pageId and the toast and
		// bound check read srm.
		pageId = 1;
		srm.setPageId(1);
		if (itemListMap.get(currentSort) != null)
			itemListMap.get(currentSort).clear();
		totalCountMap.put(currentSort, 0);
		nothingFound.setVisibility(View.GONE);
		if (adapter != null) {
			adapter.setIsLoadMore(false);
		}

		new_loadData();
	}
	
	/**
	 * Index of the last tapped item in the current list; onActivityResult uses it to find the item
	 * to update.
	 */
	private int position = 0;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1003 carries the SKU number and collection flag; the first SKU of the tapped
		// item with that number gets the flag and the grid is redrawn.
		if (requestCode == 1002 && resultCode == 1003) {
			int skuNo = data.getIntExtra("sku", 0);
			int iscollection = data.getIntExtra("iscollection", 0);
			for (ProductSkuModel entry : itemListMap.get(currentSort)
					.get(position).getProductSkus()) {
				if (entry.getSysNo() == skuNo) {
					entry.setIsInCollection(iscollection);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
