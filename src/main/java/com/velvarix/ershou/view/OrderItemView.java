/*
 * A reusable row that shows one goods entry with image, title, price and optional extras, for
 * order, complaint, liked and own-item lists. setLocation picks which sub-views are visible for a
 * given screen. One of three updateView overloads then fills them from an order, a complaint or an
 * item. The order overload also keeps the order, so the follow-logistics button can pass its id
 * and express details to the logistics screen. Getters expose the inner views so callers can
 * restyle them or attach their own handlers.
 */
package com.velvarix.ershou.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvarix.ershou.activity.ESLogisticsAct;
import com.velvarix.ershou.bean.ESComplainBean;
import com.velvarix.ershou.bean.ESItemBean;
import com.velvarix.ershou.bean.OrderBean;
import com.velvarix.ershou.bean.OrderItemBean;
import com.velvarix.tools.Tools;
import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.R;

import java.text.SimpleDateFormat;

public class OrderItemView extends RelativeLayout {

    private Context mContext;
    private ImageView mItemImg;
    private TextView mTitle;
    private TextView mTransactionPrice;
    private TextView mPrice;
    private TextView mShippingFreeTag;
    private TextView mDate;
    private Button mFollowLogistics;
    private Button mCancelLike;
    private LinearLayout mOrderStateLayout;
    private TextView mOrderState;
    private View mUpLine;
    private LinearLayout mLikeCommentLayout;
    private TextView mLikeCount;
    private TextView mCommentCount;
    private ImageView mLikeIcon;
    /**
     * Read once at construction. Each updateView sizes the image to a square of a quarter of the
     * screen width.
     */
    private int mScreenW, mScreenH;
    private LOCATION mLocation;
    /**
     * Set only by updateView(OrderBean). The logistics click reads it, so an order must have been
     * shown before that button is tapped.
     */
    private OrderBean mOrder;
    /**
     * The item state label. setItemState fills it, and setOnDeleteClick makes it clickable.
     */
    private TextView itemState;
    private ESItemBean mItem;

    public OrderItemView(Context context) {
        super(context);
        initView(context);
    }

    public OrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mScreenH = mContext.getResources().getDisplayMetrics().heightPixels;
        mScreenW = mContext.getResources().getDisplayMetrics().widthPixels;
        LayoutInflater.from(mContext).inflate(R.layout.es_order_item_view, this);
        mItemImg = (ImageView) findViewById(R.id.item_img);
        mTitle = (TextView) findViewById(R.id.title);
        mTransactionPrice = (TextView) findViewById(R.id.transaction_price);
        mPrice = (TextView) findViewById(R.id.price);
        mDate = (TextView) findViewById(R.id.date);
        mShippingFreeTag = (TextView) findViewById(R.id.shiping_free_tag);
        mFollowLogistics = (Button) findViewById(R.id.follow_logistics);
        mCancelLike = (Button) findViewById(R.id.cancel_like);
        mOrderStateLayout = (LinearLayout) findViewById(R.id.order_state_layout);
        mOrderState = (TextView) findViewById(R.id.order_state);
        mUpLine = (View) findViewById(R.id.up_line);
        mLikeCommentLayout = (LinearLayout) findViewById(R.id.like_comment_layout);
        itemState = (TextView) findViewById(R.id.item_state);
        mCommentCount = (TextView) findViewById(R.id.comment_count);
        mLikeCount = (TextView) findViewById(R.id.like_count);
        mLikeIcon = (ImageView) findViewById(R.id.like_icon);
        initListener();
    }

    private void initListener() {
        mFollowLogistics.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, ESLogisticsAct.class);
                // The order id is sent as a string, while the express number and company go as the
                // order returns them.
                i.putExtra("orderId", String.valueOf(mOrder.getId()));
                i.putExtra("expressNum", mOrder.getExpressNum());
                i.putExtra("expressCompany", mOrder.getExpressCompany());
                mContext.startActivity(i);
            }
        });

    }

    /**
     * A view that a case does not touch keeps its earlier visibility, from the layout or a
     * previous call. mUpLine is not set by ORDER_DETAIL, ORDER_CHECK or DELIVERY_LIST. mPrice's
     * visibility is changed only by COMPLAIN_LIST.
     */
    public void setLocation(LOCATION location) {
        mLocation = location;
        switch (mLocation) {
            case ORDER_DETAIL:
                mTransactionPrice.setVisibility(View.VISIBLE);
                mOrderStateLayout.setVisibility(View.GONE);
                mDate.setVisibility(View.GONE);
                mFollowLogistics.setVisibility(View.GONE);
                mCancelLike.setVisibility(View.GONE);
                mShippingFreeTag.setVisibility(View.GONE);
                mLikeCommentLayout.setVisibility(View.GONE);
                itemState.setVisibility(View.GONE);
                break;
            case BAUGHT:
                mTransactionPrice.setVisibility(View.VISIBLE);
                mOrderStateLayout.setVisibility(View.VISIBLE);
                mDate.setVisibility(View.VISIBLE);
                mFollowLogistics.setVisibility(View.VISIBLE);
                mCancelLike.setVisibility(View.GONE);
                mShippingFreeTag.setVisibility(View.GONE);
                mUpLine.setVisibility(View.VISIBLE);
                mLikeCommentLayout.setVisibility(View.GONE);
                itemState.setVisibility(View.GONE);
                break;
            case SOLD:
                mTransactionPrice.setVisibility(View.VISIBLE);
                mOrderStateLayout.setVisibility(View.VISIBLE);
                mDate.setVisibility(View.VISIBLE);
                mFollowLogistics.setVisibility(View.GONE);
                mCancelLike.setVisibility(View.GONE);
                mShippingFreeTag.setVisibility(View.GONE);
                mUpLine.setVisibility(View.VISIBLE);
                mLikeCommentLayout.setVisibility(View.GONE);
                itemState.setVisibility(View.GONE);
                break;
            case ORDER_CHECK:
                mTransactionPrice.setVisibility(View.GONE);
                // The 18sp size is not reset by any other case, so it stays if the same row later
                // gets another location.
                mPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                mOrderStateLayout.setVisibility(View.GONE);
                mDate.setVisibility(View.GONE);
                mFollowLogistics.setVisibility(View.GONE);
                mCancelLike.setVisibility(View.GONE);
                mShippingFreeTag.setVisibility(View.VISIBLE);
                mLikeCommentLayout.setVisibility(View.GONE);
                itemState.setVisibility(View.GONE);
                break;
            case DELIVERY_LIST:
                mTransactionPrice.setVisibility(View.VISIBLE);
                mOrderStateLayout.setVisibility(View.GONE);
                mDate.setVisibility(View.VISIBLE);
                mFollowLogistics.setVisibility(View.GONE);
                mCancelLike.setVisibility(View.GONE);
                mShippingFreeTag.setVisibility(View.GONE);
                mLikeCommentLayout.setVisibility(View.GONE);
                itemState.setVisibility(View.GONE);
                break;
            case LIKE:
                mTransactionPrice.setVisibility(View.GONE);
                mPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                mOrderStateLayout.setVisibility(View.GONE);
                mDate.setVisibility(View.GONE);
                mFollowLogistics.setVisibility(View.GONE);
                mCancelLike.setVisibility(View.VISIBLE);
                mShippingFreeTag.setVisibility(View.GONE);
                mUpLine.setVisibility(View.VISIBLE);
                mLikeCommentLayout.setVisibility(View.GONE);
                itemState.setVisibility(View.GONE);
                break;
            case MINE_LIST:
                mTransactionPrice.setVisibility(View.GONE);
                mPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                mOrderStateLayout.setVisibility(View.GONE);
                mDate.setVisibility(View.GONE);
                mFollowLogistics.setVisibility(View.GONE);
                mCancelLike.setVisibility(View.GONE);
                mShippingFreeTag.setVisibility(View.GONE);
                mLikeCommentLayout.setVisibility(View.VISIBLE);
                itemState.setVisibility(View.VISIBLE);
                mUpLine.setVisibility(View.VISIBLE);
                break;
            case COMPLAIN_LIST:
                mTransactionPrice.setVisibility(View.GONE);
                // Price is hidden here, and no other case sets it visible again. The complaint
                // overload of updateView never writes a price.
                mPrice.setVisibility(View.GONE);
                mOrderStateLayout.setVisibility(View.VISIBLE);
                mDate.setVisibility(View.VISIBLE);
                mFollowLogistics.setVisibility(View.GONE);
                mCancelLike.setVisibility(View.GONE);
                mShippingFreeTag.setVisibility(View.GONE);
                mLikeCommentLayout.setVisibility(View.GONE);
                itemState.setVisibility(View.GONE);
                mUpLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void updateView(OrderBean order) {
        if (order != null) {
            this.mOrder = order;
            // Only the first item of the order and the first entry of its comma-separated pics
            // string are used, so the order needs at least one item. On a 1080-pixel-wide screen,
            // the image is requested and shown at 270x270.
            ImageUtils.getInstance().display(mItemImg,
                    Tools.getRightSizeImgUrl(order.getItems().get(0).getPics().split(",")[0], mScreenW / 4, mScreenW / 4),
                    mScreenW / 4, mScreenW / 4);
            mTitle.setText(order.getItems().get(0).getContent());
            // The total fee is shown as its int value after the ￥ sign.
            mPrice.setText("￥" + order.getTotalFee().intValue());
            MBBLog.d(this, "===>  " + order.getId() + "    " + order.getStatus() + "    " + OrderBean.getStatus(order.getStatus()));
            // The static OrderBean.getStatus turns the order's status into the label text. The
            // debug log above prints both the raw status and this text.
            mOrderState.setText(OrderBean.getStatus(order.getStatus()));
            // Orders show only year, month and day, while the complaint overload below adds hours
            // and minutes. Both use the default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            mDate.setText(sdf.format(order.getCreateTime()));
        }
    }

    public void updateView(ESComplainBean complain) {
        if (complain != null) {
            // As with orders, only the first listed item and the first entry of its
            // comma-separated pics are shown.
            ImageUtils.getInstance().display(
                    mItemImg,
                    Tools.getRightSizeImgUrl(complain.getItemList().get(0).getPics().split(",")[0], mScreenW / 4,
                            mScreenW / 4), mScreenW / 4, mScreenW / 4);
            mTitle.setText(complain.getItemList().get(0).getContent());
            // The state label shows the complaint's handle status, mapped by
            // ESComplainBean.getStatus.
            mOrderState.setText(ESComplainBean.getStatus(complain.getHandleStatus()));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            mDate.setText(sdf.format(complain.getCreateTime()));
        }
    }

    public void updateView(ESItemBean item) {
        if (item != null) {
            mItem = item;
            // pics is a list here. When it is null or empty, the image view is cleared.
            if (item.getPics() != null && !item.getPics().isEmpty()) {
                ImageUtils.getInstance().display(mItemImg,
                        Tools.getRightSizeImgUrl(item.getPics().get(0).getUrl(), mScreenW / 4, mScreenW / 4),
                        mScreenW / 4, mScreenW / 4);
            } else {
                // Both the drawable and the tag are reset, so no image from an earlier item stays
                // on the view.
                mItemImg.setImageDrawable(null);
                mItemImg.setTag(null);
            }
            mTitle.setText(item.getContent());
            // Unlike the other two overloads, this one also fills the comment count, the like
            // count and the heart icon, which only MINE_LIST shows.
            mPrice.setText("￥" + item.getPrice().intValue());
            mCommentCount.setText(String.valueOf(item.getCommentCount()));
            mLikeCount.setText(String.valueOf(item.getLoveCount()));
            // The filled heart is used when the item is loved, the plain heart otherwise.
            if (item.isLoved()) {
                mLikeIcon.setImageResource(R.drawable.es_like_heart_small_sel);
            } else {
                mLikeIcon.setImageResource(R.drawable.es_like_heart_small);
            }
        }
    }

    /**
     * The item state label acts as the delete target. The listener goes on itemState, not on a
     * separate button.
     */
    public void setOnDeleteClick(OnClickListener lis) {
        itemState.setOnClickListener(lis);
    }

    public enum LOCATION {
        ORDER_DETAIL, ORDER_CHECK, LIKE, BAUGHT, SOLD, DELIVERY_LIST, MINE_LIST, COMPLAIN_LIST;
    }

    /**
     * The getters return the live inner views, so any change a caller makes stays on this row
     * until setLocation or updateView overrides it.
     */
    public TextView getTitle() {
        return mTitle;
    }

    public TextView getPrice() {
        return mPrice;
    }

    public ImageView getImage() {
        return mItemImg;
    }

    public TextView getDate() {
        return mDate;
    }

    public TextView getOrderState() {
        return mOrderState;
    }

    public Button getFollowLogistics() {
        return mFollowLogistics;
    }

    public Button getCancelLike() {
        return mCancelLike;
    }

    public TextView getLikeCount() {
        return mLikeCount;
    }

    public TextView getCommentCount() {
        return mCommentCount;
    }

    public ImageView getLikeIcon() {
        return mLikeIcon;
    }

    public View getUpline() {
        return mUpLine;
    }

    /**
     * Codes 0, 1 and 2 set the label to under review, listed and review rejected. Any other value
     * keeps the previous text.
     */
    public void setItemState(int itemState) {
        switch (itemState) {
            case 0:
                this.itemState.setText("审核中");
                break;
            case 1:
                this.itemState.setText("已上架");
                break;
            case 2:
                this.itemState.setText("审核未通过");
                break;
            default:
                break;
        }
    }
}
