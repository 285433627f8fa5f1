/*
 * Renders one order card in an order list: order number, creation time, colored status label, item
 * count, total amount, a stack of item rows and a bar of action buttons. Owners fill it through
 * the setters, then `addItemView` and `addButton`. `addItemView` shows only the first three item
 * rows and reveals the show-more toggle. `onShowMoreClick` flips that toggle's selected state and,
 * through `showItems`, shows or hides every row past the third.
 */
package com.velvarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.tools.DensityUtil;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class MBBOrderListItemView extends LinearLayout {

	@ViewInject(id = R.id.order_id)
	TextView orderId;

	@ViewInject(id = R.id.create_time)
	TextView createTime;

	@ViewInject(id = R.id.order_status)
	TextView orderStatus;

	@ViewInject(id = R.id.item_count)
	TextView itemCount;

	@ViewInject(id = R.id.total_amount)
	TextView totalAmount;

	@ViewInject(id = R.id.item_container)
	LinearLayout itemContainer;

	@ViewInject(id = R.id.controll_layout)
	LinearLayout controllLayout;

	@ViewInject(id = R.id.show_more, click = "onShowMoreClick")
	TextView showMore;

	public MBBOrderListItemView(Context context) {
		super(context);
		init();
	}

	public MBBOrderListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * The injected fields are looked up by id in the hierarchy inflated just before, so injection
	 * must come after `inflate`. If the screen is under 360dp wide the order number is hidden,
	 * e.g. 480px at density 1.5 is 320dp, so it is hidden.
	 */
	private void init() {
		inflate(AppContext.getInstance(), R.layout.view_mbb_order_list_item,
				this);
		FinalActivity.initInjectedView(this, this);
		int vw = getResources().getDisplayMetrics().widthPixels;
		int dpWidth = DensityUtil.px2dip(vw);
		if (dpWidth < 360) {
			orderId.setVisibility(View.GONE);
		}
	}

	public void setOrderId(int orderId) {
		this.orderId.setText(AppContext.getInstance().getString(
				R.string.orderlist_order_id, orderId));
	}

	public void setCreateTime(String createTime) {
		this.createTime.setText(createTime);
	}

	public void setTotalAmout(String totalAmount) {
		this.totalAmount.setText("¥" + totalAmount);
	}

	/**
	 * The child count is read before the add, so with five rows the rows at positions 0–2 show and
	 * the toggle is hidden. The fourth row (count 3) is hidden and the toggle is shown, and the
	 * fifth stays hidden. After `clearItemViews`, the first new row hides the toggle again.
	 */
	public void addItemView(View itemView) {
		if (this.itemContainer.getChildCount() >= 3) {
			itemView.setVisibility(View.GONE);
			this.showMore.setVisibility(View.VISIBLE);
		} else {
			this.showMore.setVisibility(View.GONE);
		}
		this.itemContainer.addView(itemView);
	}

	public void clearItemViews() {
		this.itemContainer.removeAllViews();
	}

	/**
	 * Rows 0–2 are never touched. With three or fewer rows there is nothing to fold, so it returns
	 * early.
	 */
	private void showItems(boolean show) {
		MBBLog.d(this, "==> " + this.itemContainer.getChildCount());
		if (this.itemContainer.getChildCount() <= 3) {
			return;
		}

		for (int i = 3; i < this.itemContainer.getChildCount(); i++) {
			MBBLog.d(this, "  i = " + i + " show = " + show);
			this.itemContainer.getChildAt(i).setVisibility(
					show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The selected state marks the expanded state. It starts unselected, so the first click
	 * expands and relabels the toggle, and the next click collapses it.
	 */
	public void onShowMoreClick(View v) {
		MBBLog.d(this, "onShowMoreClick");
		if (this.showMore.isSelected()) {
			this.showMore.setText("查看更多商品");
			showItems(false);
		} else {
			this.showMore.setText("收起商品");
			showItems(true);
		}
		this.showMore.setSelected(!this.showMore.isSelected());
	}

	public void setItemCount(int count) {
		this.itemCount.setText(AppContext.getInstance().getString(
				R.string.orderlist_item_count, count));
	}

	/**
	 * A status that matches none of these strings leaves the previous text and color as they were.
	 * The fourth-checked status is shown with the same label as the completed branch, but in dark
	 * gray.
	 */
	public void setOrderStatus(String status) {
		if ("待确认".equals(status)) {
			this.orderStatus.setTextColor(AppContext.getInstance()
					.getResources().getColor(R.color.rose));
			this.orderStatus.setText("待确认");
		}else if ("待发货".equals(status)) {
			this.orderStatus.setText("待发货");
			this.orderStatus.setTextColor(AppContext.getInstance()
					.getResources().getColor(R.color.text_orange));
		}
		 else if ("待评论".equals(status)) {
			this.orderStatus.setText("已完成");
			this.orderStatus.setTextColor(AppContext.getInstance()
					.getResources().getColor(R.color.text_dark_gray));
		} else if ("已取消".equals(status)) {
			this.orderStatus.setText("已取消");
			this.orderStatus.setTextColor(AppContext.getInstance()
					.getResources().getColor(R.color.text_gray));
		} else if ("已完成".equals(status)) {
			this.orderStatus.setText("已完成");
			this.orderStatus.setTextColor(AppContext.getInstance()
					.getResources().getColor(R.color.text_gray));
		} else if ("待收货".equals(status)) {
			this.orderStatus.setText("待收货");
			this.orderStatus.setTextColor(AppContext.getInstance()
					.getResources().getColor(R.color.text_gray));
		}
		
	}

	/**
	 * Each button gets the normal button height from resources and a 9dp left margin, and is
	 * appended after the existing children.
	 */
	public void addButton(View btn) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, AppContext.getInstance()
						.getResources()
						.getDimensionPixelSize(R.dimen.btn_height_normal));

		lp.setMargins(DensityUtil.dip2px(9), 0, 0, 0);
		btn.setLayoutParams(lp);
		this.controllLayout.addView(btn);
	}

	/**
	 * Keeps the first three children of the control bar and removes the rest, so the bar must hold
	 * at least three children.
	 */
	public void clearButtons() {
		this.controllLayout.removeViews(3,
				controllLayout.getChildCount() - 3);
	}
}
