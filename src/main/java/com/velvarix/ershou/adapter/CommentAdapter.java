/*
 * Adapter for comment rows. Each row gets an alternating background, a round avatar loaded
 * asynchronously, the nickname, the content, and a publish time formatted by DateUtils. When the
 * comment replies to someone with a non-empty nickname, the content is prefixed with that
 * nickname. The avatar URL is stored as a tag on the ImageView, so an image that finishes loading
 * after its row has been recycled is ignored.
 */
package com.velvarix.ershou.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.ershou.bean.ESCommentBean;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.widget.CircularImage;
import com.garnoren.common.date.DateUtils;
import com.garnoren.common.image.CommonImageUtils;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.R;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private BaseActivity mActivity;
    private List<ESCommentBean> mCommentList;
    /**
     * Read once when the adapter is built and used to size the avatar requests.
     */
    private int mScreenWidth;

    public CommentAdapter(BaseActivity mActivity, List<ESCommentBean> commentList) {
        this.mActivity = mActivity;
        this.mCommentList = commentList;
        mScreenWidth = mActivity.getDisplayMetrics().widthPixels;
    }

    @Override
    public int getCount() {
        return mCommentList == null ? 0 : mCommentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCommentList == null ? null : mCommentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentView commentView;
        // Only new rows are inflated; recycled rows take their CommentView holder back from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.es_comment_listview_item, null);
            commentView = new CommentView();
            commentView.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
            commentView.avatar = (CircularImage) convertView.findViewById(R.id.comment_avatar);
            commentView.nickname = (TextView) convertView.findViewById(R.id.comment_nickname);
            commentView.content = (TextView) convertView.findViewById(R.id.comment_content);
            commentView.time = (TextView) convertView.findViewById(R.id.comment_time);
            convertView.setTag(commentView);
        } else {
            commentView = (CommentView) convertView.getTag();
        }
        // Even positions get the grey background and odd ones white, so alternate rows stand out;
        // both branches are needed because rows are recycled.
        if (position % 2 == 0) {
            commentView.rootLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
        } else {
            commentView.rootLayout.setBackgroundColor(Color.WHITE);
        }
        final ESCommentBean comment = mCommentList.get(position);
        final ImageView avatarImg = commentView.avatar;
        final String url = comment.getUser().getHeadImage();
        // The tag is set before the load starts, so it always names the URL this row wants now.
        avatarImg.setTag(R.id.item_img, url);
        // The avatar is requested at one eighth of the screen width on each side; for example, a
        // width of 1080 px gives a 135 by 135 request.
        ImageUtils.getInstance().loadImage(comment.getUser().getHeadImage(), mScreenWidth / 8, mScreenWidth / 8,
                new CommonImageUtils.ImageLoaderCallback() {
                    @Override
                    public void onLoadingStarted(String imgUrl) {
                        // The default head image is shown as soon as loading starts, replacing any
                        // avatar left from a recycled row.
                        avatarImg.setImageResource(R.drawable.default_head_img);
                    }
                    @Override
                    public void onLoadingFailed(String imgUrl) {
                    }
                    @Override
                    public void onLoadingComplete(String imgUrl, Bitmap loadedImage) {
                        // If the row has since been rebound to a different comment, its tag no
                        // longer matches and this bitmap is dropped.
                        if (!url.equals(avatarImg.getTag(R.id.item_img))) return;
                        ImageUtils.getInstance().setImageBitmapWithAnim(avatarImg, loadedImage);
                    }
                });
        commentView.nickname.setText(comment.getUser().getNickname());
        // Example: a reply to "Bob" with content "ok" is shown as the reply word, then "Bob", then
        // "：ok".
        if (comment.getReplyInfo() != null && !StringUtil.isEmpty(comment.getReplyInfo().getNickname())) {
            commentView.content.setText("回复" + comment.getReplyInfo().getNickname() + "：" + comment.getContent());
        } else {
            commentView.content.setText(comment.getContent());
        }
        commentView.time.setText(com.garnoren.common.date
                .DateUtils.dateToPublishTime(mCommentList.get(position).getCreateTime()));
        return convertView;
    }

    class CommentView {
        public LinearLayout rootLayout;
        public CircularImage avatar;
        public TextView nickname;
        public TextView content;
        public TextView time;
    }
}
