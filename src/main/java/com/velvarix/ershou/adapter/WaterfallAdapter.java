/*
 * Shows a list of items as rows inflated from a layout, each with a description, price, comment
 * count, like state, like count and first picture. Rows keep a holder in the view's tag, so
 * lookups by id happen only when a row view is first inflated, and recycled rows are refilled
 * through that holder. Only the first row shows a time tag, which holds that item's edit time.
 * Tapping a row starts the item detail screen from the application context and passes the item's
 * id as a string.
 */
package com.velvarix.ershou.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.ershou.activity.ESItemDetailAct;
import com.velvarix.ershou.bean.ESItemBean;
import com.velvarix.ershou.view.UpdateTimeTagView;
import com.velvarix.tools.Tools;
import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.view.image.SquareImageView;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.List;

/**
 * 宝贝列表adapter
 * 
 */

public class WaterfallAdapter extends BaseAdapter {

    private List<ESItemBean> itemList;

    // 分辨率
    private int screenWidth = 0;

    public WaterfallAdapter(List<ESItemBean> itemList) {
        this.itemList = itemList;

        // Taken once from the application context's resources when the adapter is made; images are
        // later requested at half this width.
        screenWidth = AppContext.getInstance().getResources()
                .getDisplayMetrics().widthPixels;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (null == itemList) ? 0 : itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return (null == itemList) ? null : itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {

        WaterfallItem waterFallItem;

        // On first use the row layout is inflated, and its child views are found once and stored
        // as the tag; a recycled view hands back its stored holder.
        if (null == convertView) {
            convertView = LayoutInflater.from(AppContext.getInstance()).inflate(
                    R.layout.es_waterfall_view_item, null);
            waterFallItem = initItemView(convertView);
            convertView.setTag(waterFallItem);
        } else {
            waterFallItem = (WaterfallItem) convertView.getTag();
        }

        // The listener is replaced on every bind so it reads the id of the item now at this
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(AppContext.getInstance(),
                        ESItemDetailAct.class);
                i.putExtra("itemId", String.valueOf(itemList.get(position)
                        .getId()));
                // Needed because the activity is started from the application context, not from an
                // activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getInstance().startActivity(i);
            }
        });

        // 第一行要显示时间
        if (0 == position) {
            waterFallItem.updateTimeTagView.setVisibility(View.VISIBLE);
            waterFallItem.updateTimeTagView.update(itemList.get(0)
                    .getEditTime());
        } else {
            // The tag is hidden explicitly because a recycled view may come from row 0, where it
            // was shown.
            waterFallItem.updateTimeTagView.setVisibility(View.GONE);
        }
        waterFallItem.updateView(itemList.get(position));
        return convertView;
    }

    /**
     * Meant for a freshly inflated view only; each found child is cast to the type the holder
     * expects, so the layout must hold these ids with these view types.
     */
    private WaterfallItem initItemView(View v) {
        WaterfallItem waterFallItem = new WaterfallItem();
        waterFallItem.updateTimeTagView = (UpdateTimeTagView) v
                .findViewById(R.id.update_time_tag);
        waterFallItem.rootLayout = (LinearLayout) v
                .findViewById(R.id.root_layout);
        waterFallItem.itemImg = (SquareImageView) v
                .findViewById(R.id.item_img);
        waterFallItem.descContent = (TextView) v
                .findViewById(R.id.desc_content);
        waterFallItem.price = (TextView) v.findViewById(R.id.price);
        waterFallItem.commentLayout = (LinearLayout) v
                .findViewById(R.id.comment_layout);
        waterFallItem.commentCount = (TextView) v
                .findViewById(R.id.comment_count);
        waterFallItem.likeLayout = (LinearLayout) v
                .findViewById(R.id.like_layout);
        waterFallItem.likeIcon = (ImageView) v.findViewById(R.id.like_icon);
        waterFallItem.likeCount = (TextView) v.findViewById(R.id.like_count);
        return waterFallItem;
    }

    /**
     * Holds one row's child views and is kept as the row view's tag, so refilling a recycled row
     * needs no id lookups.
     */
    class WaterfallItem {
        UpdateTimeTagView updateTimeTagView;
        LinearLayout rootLayout;
        SquareImageView itemImg;
        TextView descContent;
        TextView price;
        LinearLayout commentLayout;
        TextView commentCount;
        LinearLayout likeLayout;
        ImageView likeIcon;
        TextView likeCount;

        void updateView(ESItemBean itemBean) {
            descContent.setText(itemBean.getContent());
            // intValue drops the fraction, so a price of 99.9 shows as "￥99".
            price.setText("￥" + itemBean.getPrice().intValue());
            commentCount.setText(String.valueOf(itemBean.getCommentCount()));
            // The plain heart is set first so a recycled row that showed a liked item does not
            // keep the selected heart.
            likeIcon.setImageResource(R.drawable.es_like_heart_small);
            if (itemBean.isLoved()) {
                likeIcon.setImageResource(R.drawable.es_like_heart_small_sel);
            }
            likeCount.setText(String.valueOf(itemBean.getLoveCount()));

            if ((null != itemBean.getPics())
                    && !itemBean.getPics().isEmpty()) {
                // Only the first picture is shown.
                final String imgUrl = itemBean.getPics().get(0).getUrl();
                itemImg.setTag(imgUrl);
                if (null != imgUrl && imgUrl.equals(itemImg.getTag())) {
                    // Requested at half the screen width in both dimensions, for example 540 by
                    // 540 on a 1080-pixel screen.
                    ImageUtils
                            .getInstance()
                            .display(itemImg,
                                    Tools.getRightSizeImgUrl(imgUrl,
                                            screenWidth / 2, screenWidth / 2));
                }
            } else {
                // Clearing the drawable and the tag keeps a recycled row from showing the previous
                // item's picture.
                itemImg.setImageDrawable(null);
                itemImg.setTag(null);
            }
        }

    }

}
