/*
 * Shows the signed-in user's point balance and a paged history of point changes, split into a
 * usable tab and a frozen tab. onCreate adds a header view to the pinned-header list and requests
 * the balance. A positive total then triggers loadData for the current tab, while a zero total
 * hides the list and puts the header and strategy views straight into the root layout. Each tab
 * keeps its own list, page index and server total. Scrolling near the end calls loadMore, and the
 * section header's two tab buttons switch currentMpeaType, which every list accessor reads.
 */
package com.velvarix.activity.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.A.Model.Customer.CustomerPoints;
import com.A.Model.Customer.MaidouListItemModel;
import com.A.Model.Customer.MaidouListModel;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.cache.MBBNewUserDataCache;
import com.velvarix.activity.BaseActivity;
import com.velvarix.tools.MBBActDispatcher;
import com.britenix.android.velvarix.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.ViewInject;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;
import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class MBBMyMpeaAct extends BaseActivity {
	/**
	 * loadMore compares the server total against pageIndex * pageSize to decide whether another
	 * page exists.
	 */
	private static final int PAGE_SIZE = 20;

	@ViewInject(id=R.id.root_layout)
	LinearLayout rootLayout;

	@ViewInject(id=R.id.list_container)
	RelativeLayout listContainer;
	
	@ViewInject(id = R.id.no_data)
	TextView noData;

	@ViewInject(id = R.id.listview)
	PinnedHeaderListView listView;

	@ViewInject(id = R.id.record_count)
	TextView recordCount;

	private List<MaidouListItemModel> normalList;
	private List<MaidouListItemModel> freezeList;

	/**
	 * Page indices are 1-based and kept per tab; loadData replaces the tab's list on page 1 and
	 * appends on later pages.
	 */
	private int normalPageIndex = 1;
	private int freezePageIndex = 1;
	private int pageSize = PAGE_SIZE;
	/**
	 * True while a list request is pending; loadMore returns early while it is set, so scroll
	 * events do not stack requests.
	 */
	private boolean isLoading;
	
	/**
	 * Totals reported by the last list response for each tab, used both for paging and for the
	 * record count text.
	 */
	private int normalCount;
	private int freezeCount;
	
	/**
	 * Filled from the balance response; the frozen amount is derived rather than read directly.
	 */
	private int freezeMpeaCount;
	private int normalMpeaCount;

	@ViewInject(click = "back", id = R.id.back)
	ImageView back;
	
	LinearLayout countContainer;
	
	TextView mpeaCount;
	TextView mpeaFreeze;
	TextView noMpea;
	TextView moreInfo;
	
	LinearLayout mpeaHistoryLayout;
	LinearLayout mpeaStrategyLayout;
	
	/**
	 * Only "normal" is tested by isNormal, so any other value selects the frozen tab.
	 */
	private String currentMpeaType = "normal"; // normal, freeze
	
	private MpeaListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mbb_my_mpea);
		// The user data cache is initialised before loadMpeaCount reads the user's number from it.
		MBBNewUserDataCache.getInstance().init();
		// Passing false makes the header row not selectable; it is added here, before loadData
		// first sets the adapter.
		listView.addHeaderView(getHeaderView(), null, false);
		
		initLisener();
		loadMpeaCount();
	}
	
	private void initLisener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The record count overlay shows only while the finger drags the list and hides
				// once scrolling stops; a fling leaves it as it was.
				switch(scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					recordCount.setVisibility(View.GONE);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					if(normalMpeaCount + freezeMpeaCount > 0) {
						recordCount.setVisibility(View.VISIBLE);
					}
					break;
				default:break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// totalItemCount includes the header row, e.g. 21 items with first visible 14 and
				// 5 visible gives 19 >= 18, so the next page is requested.
				if(totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 3) {
					loadMore();
				}
			}
		});
	}
	
	/**
	 * Each call inflates a new header and rebinds the count fields to it, so the latest inflated
	 * header is the one the code updates.
	 */
	private View getHeaderView() {
		View container = LayoutInflater.from(MBBMyMpeaAct.this).inflate(R.layout.view_my_mpea_header, null);
		countContainer = (LinearLayout) container.findViewById(R.id.count_container);
		mpeaCount = (TextView) container.findViewById(R.id.mpea_count);
		mpeaFreeze = (TextView) container.findViewById(R.id.mpea_freeze);
		noMpea = (TextView) container.findViewById(R.id.no_mpea);
		moreInfo = (TextView) container.findViewById(R.id.more_info);
		moreInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MBBActDispatcher.goMBBActivityAct(MBBMyMpeaAct.this, "http://m.store.example/a-mpea.html", "更多麦豆信息");
			}
		});
		
		return container;
	}
	
	private View getMpeaStrategyView() {
		View view = LayoutInflater.from(MBBMyMpeaAct.this).inflate(R.layout.view_mp_mpea_stragety, null);
		return view;
	}
	
	/**
	 * 加载麦豆数量
	 */
	private void loadMpeaCount(){
		// The balance request carries the activity tag; its failure callback does nothing, so the
		// header keeps its initial text.
		MYunApi.get_mai_dou(MBBNewUserDataCache.getInstance().getUserModel().getSysNo(), this.getTag(),
				new MYunRequestCallback<CustomerPoints>() {
					@Override
					public void onSuccess(final CustomerPoints data) {
						normalMpeaCount = data.getUseFulPointsValue();
						// Frozen points are total minus usable, e.g. 150 total with 100 usable
						// gives 50 frozen.
						freezeMpeaCount = data.getPointsValue() - normalMpeaCount;
						mpeaCount.setText(String.valueOf(normalMpeaCount));
						mpeaFreeze.setText(getString(R.string.my_mpea_freezmpea , freezeMpeaCount));
						// The history list is only requested when the user has any points at all.
						if(normalMpeaCount + freezeMpeaCount > 0) {
							loadData();
							noMpea.setVisibility(View.GONE);
							countContainer.setVisibility(View.VISIBLE);
						} else {
							listContainer.setVisibility(View.GONE);
							rootLayout.addView(getHeaderView());
							rootLayout.addView(getMpeaStrategyView());
						}
					}

					@Override
					public void onFailure(String errorMsg) {
					}
				});
	}

	/**
	 * 加载麦豆列表
	 */
	private void loadData() {
		// Captured at request time so the response is filed under the tab that asked for it, even
		// if the user switches tabs before it arrives.
		final boolean normal = isNormal();
		isLoading = true;
		// Type 0 asks for usable records and 1 for frozen ones, together with the current time and
		// that tab's page index.
		MYunApi.get_mai_dou_list(MBBNewUserDataCache.getInstance()
				.getUserModel().getSysNo(), isNormal() ? 0 : 1, getStringDate(),
				isNormal() ? normalPageIndex : freezePageIndex, pageSize, getTag(),
				new MYunRequestCallback<MaidouListModel>() {
					@Override
					public void onSuccess(final MaidouListModel data) {
						isLoading = false;
						if (normal) {
							normalCount = data.getTotal();
							// Page 1 replaces the list and later pages append to it.
							if (normalPageIndex == 1)
								normalList = data.getList();
							else
								normalList.addAll(data.getList());
							if(normalList == null || normalList.isEmpty()) {
								noData.setVisibility(View.VISIBLE);
							} else {
								noData.setVisibility(View.GONE);
							}
						} else {
							freezeCount = data.getTotal();
							if (freezePageIndex == 1)
								freezeList = data.getList();
							else
								freezeList.addAll(data.getList());
							if(freezeList == null || freezeList.isEmpty()) {
								noData.setVisibility(View.VISIBLE);
							} else {
								noData.setVisibility(View.GONE);
							}
						}
						
						// The adapter is created on the first successful response; later responses
						// only refresh it.
						if(adapter == null) {
							adapter = new MpeaListAdapter();
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						
						// Uses the tab shown at response time, so the count matches what the user
						// currently sees.
						recordCount.setText(getString(R.string.my_mpea_record_count, isNormal() ? normalCount : freezeCount));
					}

					@Override
					public void onFailure(String errorMsg) {
						isLoading = false;
						// On failure the page index is stepped back so the next loadMore retries
						// the same page; page 1 is never decremented.
						if (normal && normalPageIndex > 1) {
							normalPageIndex--;
						} else if (!normal && freezePageIndex > 1) {
							freezePageIndex--;
						}
					}
				});
	}

	/**
	 * 获得当前系统时间
	 */
	private static String getStringDate() {
		Date currentTime = new Date();
		// Local time formatted as year-month-day hours:minutes:seconds.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	/**
	 * 翻页
	 */
	private void loadMore() {
		if (isLoading) return;
		// With a total of 45 and page 2 loaded, 45 > 40 so page 3 is requested; at page 3, 45 > 60
		// fails and paging stops.
		if (isNormal() && normalCount > normalPageIndex * pageSize) {
			normalPageIndex++;
			loadData();
		} else if (!isNormal() && freezeCount > freezePageIndex * pageSize) {
			freezePageIndex++;
			loadData();
		}
	}
	
	public void onMoreInfo(View v) {
		
	}

	/**
	 * May be null before the current tab's first load, so callers check for null.
	 */
	private List<MaidouListItemModel> getMpeaList() {
		return isNormal() ? normalList : freezeList;
	}
	
	private boolean isNormal() {
		return "normal".equals(currentMpeaType);
	}
	
	/**
	 * One section whose pinned header is the tab bar and whose rows are the current tab's records.
	 */
	class MpeaListAdapter extends SectionedBaseAdapter {

		@Override
		public Object getItem(int section, int position) {
			return null;
		}

		@Override
		public long getItemId(int section, int position) {
			return 0;
		}

		@Override
		public int getSectionCount() {
			return 1;
		}

		@Override
		public int getCountForSection(int section) {
			// A list not yet loaded counts as zero rows.
			return getMpeaList()!=null?getMpeaList().size():0;
		}

		@Override
		public View getItemView(int section, int position, View convertView,
				ViewGroup parent) {
			MpeaItemView itemView;
			if(convertView == null) {
				convertView = LayoutInflater.from(MBBMyMpeaAct.this).inflate(R.layout.view_mpea_histoty_item, parent, false);
				
				itemView = new MpeaItemView();
				itemView.circle = (ImageView) convertView.findViewById(R.id.circle);
				itemView.time = (TextView) convertView.findViewById(R.id.time);
				itemView.descTitle = (TextView) convertView.findViewById(R.id.desc_title);
				itemView.descValue = (TextView) convertView.findViewById(R.id.desc_value);
				itemView.mpeaCount = (TextView) convertView.findViewById(R.id.mpea_count);
				convertView.setTag(itemView);
			} else {
				itemView = (MpeaItemView) convertView.getTag();
			}

			// The first row gets the highlighted circle and every other row the gray one.
			if(position == 0) {
				itemView.circle.setImageResource(R.drawable.badge_circle);
			} else {
				itemView.circle.setImageResource(R.drawable.circle_gray);
			}
			
			MaidouListItemModel mpea = getMpeaList().get(position);
			
			itemView.time.setText(mpea.getCreateTime());
			itemView.descTitle.setText("来源：");
			itemView.descValue.setText(mpea.getMemo());
			
			// Positive changes get a plus sign, e.g. 5 shows "+5", while -3 and 0 show as "-3" and
			// "0".
			itemView.mpeaCount.setText(mpea.getChangePointsValue() > 0 ? "+" + mpea.getChangePointsValue() : mpea.getChangePointsValue() + "");
			// Green for positive changes, rose for zero and negative ones.
			itemView.mpeaCount.setTextColor(Integer.valueOf(mpea.getChangePointsValue()) > 0 ? getResources().getColor(R.color.text_green ) :getResources().getColor(R.color.rose));
			return convertView;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView,
				ViewGroup parent) {
			SectionItemView itemView;
			// The tab bar is wired once, with the usable tab selected; a recycled header keeps its
			// own selection state.
			if(convertView == null) {
				convertView = LayoutInflater.from(MBBMyMpeaAct.this).inflate(R.layout.view_my_mpea_section, parent, false);
				itemView = new SectionItemView();
				itemView.normalHistory = (TextView) convertView.findViewById(R.id.normal_history);
				itemView.freezeHistory = (TextView) convertView.findViewById(R.id.freeze_history);
				
				itemView.normalHistory.setSelected(true);
				itemView.normalHistory.setTextColor(getResources().getColor(R.color.rose));
				itemView.normalHistory.setOnClickListener(itemView.new OnClickImp("normal"));
				itemView.freezeHistory.setOnClickListener(itemView.new OnClickImp("freeze"));
				convertView.setTag(itemView);
			} else {
				itemView = (SectionItemView)convertView.getTag();
			}
			return convertView;
		}
		
		class MpeaItemView {
			ImageView circle;
			TextView time;
			TextView descTitle;
			TextView descValue;
			TextView mpeaCount;
		}
		
		class SectionItemView {
			TextView normalHistory;
			TextView freezeHistory;
			
			class OnClickImp implements View.OnClickListener{

				String mpeaType;
				
				public OnClickImp(String mpeaType) {
					this.mpeaType = mpeaType;
				}
				
				@Override
				public void onClick(View v) {
					// Both tabs are reset to unselected gray before the chosen one is highlighted,
					// so exactly one tab looks active.
					currentMpeaType = mpeaType;
					normalHistory.setSelected(false);
					normalHistory.setTextColor(getResources().getColor(R.color.text_dark_gray));
					freezeHistory.setSelected(false);
					freezeHistory.setTextColor(getResources().getColor(R.color.text_dark_gray));
					(isNormal() ? normalHistory : freezeHistory).setSelected(true);
					(isNormal() ? normalHistory : freezeHistory).setTextColor(getResources().getColor(R.color.rose));
					// The first switch to the frozen tab starts its load; otherwise the empty-data
					// notice follows the cached list.
					if(!isNormal() && freezeList == null) {
						loadData();
					} else {
						noData.setVisibility(getMpeaList() == null || getMpeaList().isEmpty() ? View.VISIBLE : View.GONE);
					}
					if(normalList!=null){
						if(adapter!=null)adapter.notifyDataSetChanged();
					}
					// The record count text is refreshed with the total for the newly chosen tab.
					recordCount.setText(getString(R.string.my_mpea_record_count, isNormal() ? normalCount : freezeCount));
				}
				
			}
			
		}
		
	}
}
