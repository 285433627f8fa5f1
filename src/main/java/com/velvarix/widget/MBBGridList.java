/*
 * Lays out item cards in rows of two inside an inflated container. setList and setListForTop store
 * a list and rebuild the rows; setListForTop also marks the first three cards with rank icons. A
 * click goes to the listener when one is set. Otherwise it opens the item detail screen by sku
 * and, for items with a recommendation id, reports the click to the recommendation agent.
 */
package com.velvarix.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baifendian.mobile.BfdAgent;
import com.velvarix.entity.MBBCategoryItemBean;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.SharedPreferencesUtil;
import com.velvarix.view.MBBItemListItemLaout;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 双列的列表控件
 * 
 */
public class MBBGridList extends RelativeLayout {
	private static final String TAG = "MBBGridList";

	private LinearLayout container;
	private List<MBBCategoryItemBean> itemList;
	private OnItemClickListener onItemClickListener;
	/**
	 * One icon per rank; only indexes below 3 read it, which matches its length.
	 */
	private int[] topIconResList ={R.drawable.top1_icon,R.drawable.top2_icon,R.drawable.top3_icon};

	public MBBGridList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MBBGridList(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.layout_mbb_gridlist, this);
		container = (LinearLayout) findViewById(R.id.container);
	}

	public void setList(List<MBBCategoryItemBean> list) {
		this.itemList = list;
		updateView(false);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;

	}

	public void setListForTop(List<MBBCategoryItemBean> list) {
		this.itemList = list;
		updateView(true);
	}
	
	
	private void updateView(boolean isTopIcom) {
		// A null or empty list returns at once and leaves the previously built rows in place.
		if (itemList != null && !itemList.isEmpty()) {
			container.removeAllViews();
			LinearLayout row = null;
			for (int i = 0; i < itemList.size(); i++) {
				// Even indexes start a new row, so 5 items give rows [0,1], [2,3] and [4], and the
				// last row holds one card. Index 0 always creates a row, so row is set before the
				// first addView.
				if (i % 2 == 0) {
					row = new LinearLayout(AppContext.getInstance());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					row.setLayoutParams(lp);
					row.setOrientation(LinearLayout.HORIZONTAL);

					container.addView(row);
				}

				MBBItemListItemLaout itemView = new MBBItemListItemLaout(AppContext.getInstance());

				final MBBCategoryItemBean item = itemList.get(i);
				itemView.updateView(item);

				final int index = i;
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The listener is read at click time, so one set after the list still
						// takes effect.
						if (onItemClickListener != null) {
							onItemClickListener.onItemClick(index);
						} else {
							Intent intent = new Intent();
							intent.putExtra("sku", item.getItemId());
							MBBActDispatcher.goMBBItemDetailAct(AppContext.getInstance(), intent);
							// 百分点相关推荐需要做上报
							callBfdFeedbackIfNeed(item);
						}
					}
				});
				if (isTopIcom&&i<3){
					itemView.setTopIconImg(topIconResList[i]);
				}
				row.addView(itemView);
			}
		}
	}

	/**
	 * 当推荐ID不为空的时候 我们调用百分点的上报功能
	 */
	private void callBfdFeedbackIfNeed(MBBCategoryItemBean categoryItemBean) {
		if (!StringUtil.isEmpty(categoryItemBean.getBfdRecId())) {
			// A logged-in user adds a uid parameter from the user preferences, defaulting to an
			// empty string; otherwise the report carries only the recommendation and item ids.
			if (AppContext.getInstance().isLogin()) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getInstance().getUserSP().getString("userId", ""));
				BfdAgent.onFeedback(AppContext.getInstance(), categoryItemBean.getBfdRecId(), categoryItemBean.getItemId(), params);
			} else {
				// 当没有登陆的时候，不传递登陆相关的业务参数
				BfdAgent.onFeedback(AppContext.getInstance(), categoryItemBean.getBfdRecId(), categoryItemBean.getItemId());
			}
		}
	}

	public interface OnItemClickListener {
		/**
		 * position is the card's index in the list last passed to setList or setListForTop.
		 */
		public void onItemClick(int position);
	}

}
