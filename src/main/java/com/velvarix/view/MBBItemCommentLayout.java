/*
 * Renders one product comment: the reviewer's avatar, nickname, text, a row of star icons and,
 * optionally, the date. updateView fills every field from a CommentModel and may be called again
 * on the same view; the avatar loads asynchronously, and the view's tag links each callback to the
 * request that started it. Star icons are rebuilt in noteLayout from the first comment detail
 * whose key is 1.
 */
package com.velvarix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.A.Model.comment.CommentDetailModel;
import com.A.Model.comment.CommentModel;
import com.A.api.utils.Utils;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.widget.CircularImage;
import com.garnoren.common.image.CommonImageUtils;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class MBBItemCommentLayout extends RelativeLayout {

    @ViewInject(id = R.id.nickname)
    TextView nickname;

    @ViewInject(id = R.id.head_img)
    CircularImage headImg;

    @ViewInject(id = R.id.comment_text)
    TextView commentText;

    @ViewInject(id = R.id.date)
    TextView date;

    @ViewInject(id = R.id.level_icon)
    ImageView levelIcon;

    @ViewInject(id = R.id.note_layout)
    LinearLayout noteLayout;

    public MBBItemCommentLayout(Context context) {
        super(context);
        init(context);
    }

    public MBBItemCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MBBItemCommentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_mbb_comment_item, this);
        FinalActivity.initInjectedView(this, this);
    }

    /**
     * showTime controls whether the date is shown; when it is false, the date view is hidden
     * rather than cleared.
     */
    public void updateView(CommentModel commentBean, boolean showTime) {
        ImageUtils.getInstance().loadImage(
                commentBean.getHeadPictureUrl(),
                new CommonImageUtils.ImageLoaderCallback() {

                    @Override
                    public void onLoadingStarted(String imgUrl) {
                        // Shows the default head image while the download runs and records the URL
                        // as the view's tag for the completion check.
                        headImg.setImageResource(R.drawable.default_head_img);
                        headImg.setTag(imgUrl);
                    }

                    @Override
                    public void onLoadingFailed(String imgUrl) {

                    }

                    @Override
                    public void onLoadingComplete(String imgUrl, Bitmap loadedImage) {
                        // Applies the bitmap only when the view's tag is the same object as this
                        // callback's URL, so a later updateView that retagged the view keeps its
                        // own image.
                        if (headImg.getTag() == imgUrl) {
                            ImageUtils.getInstance().setImageBitmapWithAnim(headImg, loadedImage);
                        }
                    }
                });
        // A null or empty nickname falls back to a fixed member label.
        if (commentBean.getNickName() != null && !commentBean.getNickName().equals("")) {
            nickname.setText(commentBean.getNickName());
        } else {
            nickname.setText("麦宝会员");
        }
        commentText.setText(commentBean.getCommentContent());

        // Only the first detail with key 1 is used; a non-integer value there sets no stars, and
        // when setStars is not called, the icons already in noteLayout stay.
        for (CommentDetailModel entry : commentBean.getCommentDetails()) {
            if (entry.getCommentKey() == 1) {
                if (Utils.isInteger(entry.getCommentValue())) {
                    setStars(Integer.parseInt(entry.getCommentValue()));
                }
                break;
            }
        }

        if (showTime) {
            date.setVisibility(View.VISIBLE);
            // Keeps at most the first 11 characters: a 19-character time becomes 11 characters,
            // while a value of 10 characters or fewer is shown whole.
            date.setText(commentBean.getCreateTime().length() > 10 ? commentBean.getCreateTime().substring(0, 11)
                    : commentBean.getCreateTime());
        } else {
            date.setVisibility(View.GONE);
        }
    }

    /* 显示评价星级 */
    private void setStars(int stars) {
        // Clears earlier icons so that rebinding does not append stars to an old row.
        noteLayout.removeAllViews();
        int w = (int) getResources().getDimension(R.dimen.margin_2);
        int i = (int) getResources().getDimension(R.dimen.index_margin);
        // Adds one square icon per star, each w pixels on a side; a value of 3 gives three icons,
        // and 0 or a negative value gives none.
        for (int i1 = 0; i1 < stars; i1++) {
            ImageView starImg = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w);
            starImg.setLayoutParams(lp);
            starImg.setImageResource(R.drawable.comment_star_on);
            noteLayout.addView(starImg);
        }
    }
}
