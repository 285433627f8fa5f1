/*
 * Product-page section that lists a given set of comments and links to the full comment screen.
 * The host supplies the comment list, the product detail and the selected SKU index through
 * setters, then calls loadComment to build one MBBItemCommentLayout per comment. Tapping "more"
 * packs the product into an intent for the more-details screen, or shows a wait message while the
 * product is still null.
 */
package com.velvarix.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.A.Model.comment.CommentModel;
import com.A.Model.productdetail.ProductDetailModel;
import com.velvarix.others.JsonHelp;
import com.velvarix.tools.MBBActDispatcher;
import com.garnoren.common.util.ToastUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class MBBItemDetailCommentLayout extends LinearLayout {

    @ViewInject(id = R.id.comment_container)
    LinearLayout commentContainer;

    @ViewInject(id = R.id.comment_title)
    TextView title;

    @ViewInject(id = R.id.more_comment, click = "onMoreComment")
    RelativeLayout moreComment;

    @ViewInject(id = com.garnoren.common.R.id.loading)
    ProgressBar loading;

    /**
     * Filled by setItemDetail despite that method's name; loadComment reads it.
     */
    private ArrayList<CommentModel> commentList;

    private int pos = 0;

    private ProductDetailModel detailModel;

    public MBBItemDetailCommentLayout(Context context) {
        super(context);
        init(context);
    }

    public MBBItemDetailCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_mbb_item_detail_comment, this);
        FinalActivity.initInjectedView(this, this);
    }

    public void setItemDetail(ArrayList<CommentModel> commentList) {
        this.commentList = commentList;
    }

    public void setDetailModel(ProductDetailModel detailModel) {
        this.detailModel = detailModel;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void loadComment() {
        // The spinner is hidden even when there is nothing to show, so a null or empty list leaves
        // the title and any earlier rows unchanged.
        loading.setVisibility(View.GONE);
        if (commentList == null || commentList.size() == 0)
            return;
        // The count in the title comes from the first comment's total, not from the list size;
        // e.g. three rows with a total of 42 show 42.
        title.setText(getResources().getString(R.string.all_comment, commentList.size() == 0 ? 0 : commentList.get(0).getTotal()));
        commentContainer.removeAllViews();
        for (int i = 0; i < commentList.size(); i++) {
            CommentModel commentModel = commentList.get(i);
            // Each row is created with the application context rather than this view's context.
            MBBItemCommentLayout commentLayout = new MBBItemCommentLayout(AppContext.getInstance());
            commentLayout.updateView(commentModel, false);
            // The first row gets no divider; from the second row on, a one-pixel line in the
            // border colour is appended inside the row itself.
            if (i != 0) {
                View divider = new View(getContext());
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
                divider.setLayoutParams(lp);
                divider.setBackgroundColor(getResources().getColor(R.color.item_detail_borner));
                commentLayout.addView(divider);
            }
            commentContainer.addView(commentLayout);
        }
    }

    public void onMoreComment(View view) {
        if (detailModel != null) {
            Intent intent = new Intent();
            // Besides the fixed index 2 and the SKU position, the product goes over twice: as
            // separate fields and as one JSON string.
            intent.putExtra("index", 2);
            intent.putExtra("itemId", String.valueOf(detailModel.getSysNo()));
            intent.putExtra("detail", detailModel.getDetail());
            intent.putExtra("itemName", detailModel.getProductName());
            intent.putExtra("property", JsonHelp.toJson(detailModel.getProductGroupPropertys()));
            intent.putExtra("pos", pos);
            intent.putExtra("model", JsonHelp.toJson(detailModel));
            MBBActDispatcher.goMBBItemDetailMoreAct(null, intent);
        } else {
            ToastUtil.getInstance().showShortToast(AppContext.getInstance(), "数据正在加载中，请稍后");
            return;
        }
    }

}
