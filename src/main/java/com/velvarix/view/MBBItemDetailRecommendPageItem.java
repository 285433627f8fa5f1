/*
 * Fills one recommendation page with similar items for a product. The three-argument constructor
 * stores the recommendation type and item before init, because init starts loadBFDData straight
 * away and both values are read there. loadBFDData asks BfdAgent for up to ITEM_NUM recommended
 * ids matched on the item's colour, material or style. Its callback joins the ids and passes them
 * to loadItemList, which fetches the items from MapiService, shows them in the grid and routes
 * grid taps to the recommend-item listener.
 */
package com.velvarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baifendian.mobile.BfdAgent;
import com.velvarix.activity.MBBItemDetailAct;
import com.velvarix.api.MapiService;
import com.velvarix.entity.MBBCategoryItemBean;
import com.velvarix.entity.MBBItemDetailBean;
import com.velvarix.form.ItemListForm;
import com.velvarix.widget.MBBGridList;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页推荐模块
 * 
 */
public class MBBItemDetailRecommendPageItem extends RelativeLayout {
	private static final String TAG = "MBBItemDetailRecommendPageItem";

	/**
	 * Used both as the recommendation count and as the page size of the item-list request.
	 */
	private static int ITEM_NUM = 6;

	private MBBGridList gridlist;

	private ProgressBar loading;

	private String recType;

	private MBBItemDetailBean itemDetail;
	
	private MBBItemDetailAct.OnRecommendItemClickListener onRecommendItemClickListener;

	public void setOnRecommendItemClickListener(
			MBBItemDetailAct.OnRecommendItemClickListener onRecommendItemClickListener) {
		this.onRecommendItemClickListener = onRecommendItemClickListener;
	}

	public MBBItemDetailRecommendPageItem(Context context, String recType,
			MBBItemDetailBean itemDetail) {
		super(context);
		this.recType = recType;
		this.itemDetail = itemDetail;
		init(context);
	}

	public MBBItemDetailRecommendPageItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MBBItemDetailRecommendPageItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.layout_mbb_item_detail_recommend_pageitem,
				this);
		gridlist = (MBBGridList) findViewById(R.id.mbb_gridlist);
		loading = (ProgressBar) findViewById(com.garnoren.common.R.id.loading);
		loadBFDData();
	}
	
	private void loadBFDData () {
		Map<String, String> params = new HashMap<String, String>();
		params.put("iid", itemDetail.getItemId());
		params.put("num", String.valueOf(ITEM_NUM));
		String recId = null;
		String recTypeValue = null;
		// recType picks the recommendation id and the attribute value sent under the recType key
		// itself; for example "mtl" sends the item's material as "mtl". Any other type leaves both
		// null.
		if ("sty".equals(recType)) {
			recId = "YOUR_BFD_STYLE_REC_ID";
			recTypeValue = itemDetail.getStyle();
		} else if ("mtl".equals(recType)) {
			recId = "YOUR_BFD_MATERIAL_REC_ID";
			recTypeValue = itemDetail.getMaterial();
		} else if ("clr".equals(recType)) {
			recId = "YOUR_BFD_COLOR_REC_ID";
			recTypeValue = itemDetail.getColorName();
		}
		params.put(recType, recTypeValue);
		BfdAgent.recommend(AppContext.getInstance(), recId, params, new BfdAgent.Runnable() {

			@Override
			public void run(String recommendRequestId, JSONArray result) {
				// The spinner is hidden whatever the result, so an empty result leaves an empty
				// grid with no loading indicator.
				loading.setVisibility(View.GONE);
				JSONObject item;
				String itemIds = "";
				try {
					for (int i = 0; i < result.length(); i++) {
						item = result.getJSONObject(i);
						// Two results with iid 11 and 12 build "11,12,"; the trailing comma is cut
						// below, giving "11,12". An entry without iid raises JSONException, which
						// is rethrown unchecked.
						itemIds +=  item.getString("iid") + ",";
					}
				} catch (JSONException e) {
					throw new RuntimeException(e.getMessage());
				}
				// With no results the string stays empty and no item-list request is made.
				if (!StringUtil.isEmpty(itemIds)) {
					loadItemList (itemIds.substring(0, itemIds.length() - 1));
				}
			}

		});
	}
	
	private void loadItemList(String itemIds) {
		MBBLog.d(TAG, "itemIds = " + itemIds);
		ItemListForm itemForm = new ItemListForm();
		itemForm.setItemIds(itemIds);
		// Requests page 1 with ITEM_NUM items for the joined ids.
		MapiService.getInstance().getItemList(itemForm, 1, ITEM_NUM, new HttpRequestUtil.ListCallback<List<MBBCategoryItemBean>>() {

			@Override
			public void onSuccess(final List<MBBCategoryItemBean> result, int count) {
				gridlist.setList(result);
				gridlist.setOnItemClickListener(new MBBGridList.OnItemClickListener() {

					@Override
					public void onItemClick(int position) {
						// The position indexes the same list that was given to the grid, and the
						// listener field is read at tap time, not when this callback ran.
						onRecommendItemClickListener.onRecommendItemClick(result.get(position));
					}
				});
			}
		}, false);
	}
}
