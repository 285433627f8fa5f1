/*
 * Review form for one order item: setOrderItem shows the product image, name with colour, quantity
 * and unit price, and the user taps stars and types text. getItemCommentBean then packs the item's
 * ids, the text and the rating into a CommentRequestModel. setOrderItem must run first, because
 * the ids come from the stored model.
 */
package com.velvarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.A.Model.addorder.CommentDetailModel;
import com.A.Model.addorder.OrderItemModel;
import com.A.requestModel.CommentRequestModel;
import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

public class MBBCommentView extends RelativeLayout {
	
	private ImageView itemImg;
	
	private TextView itemTitle;
	
	private TextView itemPrice;
	
	private TextView itemCount;
	
	private EditText commentEdit;
	
	private OrderItemModel itemBean;
	
	/**
	 * Filled in init from star_layout's children in child order; every child must be an ImageView.
	 */
	private List<ImageView> stars = new ArrayList<ImageView>();
	
	/**
	 * Number of selected stars; stays 0 until a star is tapped.
	 */
	private int starCount = 0;
	
	public MBBCommentView(Context context) {
		super(context);
		init(context);
	}
	
	public MBBCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public MBBCommentView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		inflate(context, R.layout.view_mbb_comment_item, this);
		View item = findViewById(R.id.item);
		itemImg = (ImageView) item.findViewById(R.id.img);
		itemTitle = (TextView) item.findViewById(R.id.item_title);
		itemPrice = (TextView) item.findViewById(R.id.item_price);
		itemCount = (TextView) item.findViewById(R.id.item_count);
		LinearLayout starLayout = (LinearLayout) findViewById(R.id.star_layout);
		for (int i = 0; i < starLayout.getChildCount(); i++) {
			stars.add((ImageView) starLayout.getChildAt(i));
			stars.get(i).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// indexOf gives the tapped star's 0-based position, so tapping the third star
					// selects 3.
					selectStars(stars.indexOf(v) + 1);
				}
			});
		}
		commentEdit = (EditText) findViewById(R.id.comment_edit);
	}
	
	private void selectStars(int count) {
		// A count above the number of stars is ignored and the previous rating is kept.
		if (count > stars.size()) {
			return;
		}
		starCount = count;
		// All stars are cleared first, so lowering the rating from 4 to 2 unselects stars 3 and 4.
		for (ImageView star : stars) {
			star.setSelected(false);
		}
		for (int i = 0; i < count; i++) {
			stars.get(i).setSelected(true);
		}
	}
	
	private int getStarCount() {
		return starCount;
	}
	
	private String getComment() {
		String comment = commentEdit.getText().toString();
		// A blank comment is replaced by fixed default text rather than sent empty.
		if (StringUtil.isEmpty(comment)) {
			comment = "好评！";
		}
		
		return comment;
	}
	
	public CommentRequestModel getItemCommentBean() {
		CommentRequestModel itemComment = new CommentRequestModel();
		itemComment.setOrderItemSysNo(itemBean.getSysNo());
		itemComment.setProductGroupSysNo(itemBean.getProductSku().getProductGroupSysNo());
		itemComment.setSkuSysNo(itemBean.getSkuSysNo());
		itemComment.setCommentContent(getComment());
		ArrayList<CommentDetailModel> CommentDetailModelList = new ArrayList<CommentDetailModel>();
		CommentDetailModel mCommentDetailModel = new CommentDetailModel();
		// The rating goes in a single detail entry with key 1, holding the star count as a string
		// such as "4".
		mCommentDetailModel.setCommentKey(1);
		mCommentDetailModel.setCommentValue(getStarCount() + "");
		CommentDetailModelList.add(mCommentDetailModel);
		itemComment.setCommentDetails(CommentDetailModelList);
		
		return itemComment;
	}
	
	public void setOrderItem(OrderItemModel itemBean) {
		this.itemBean = itemBean;
		ImageUtils.getInstance().display(itemImg, itemBean.getProductSku().getSkuImgUrl());
		itemTitle.setText(itemBean.getProductGroup().getProductName() + " " + itemBean.getProductSku().getColorOtherName());
		itemCount.setText("x" + itemBean.getQuantity());
		itemPrice.setText("￥" + itemBean.getUnitPrice());
	}
}
