/*
 * Feeds a Gallery with pictures that repeat without end. The count is reported as
 * Integer.MAX_VALUE and each position is wrapped onto the list, so scrolling never reaches an
 * edge. Every view is a new image, cropped to fill and loaded through ImageUtils at a size taken
 * from the screen width.
 */
package com.velvarix.ershou.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.ershou.bean.ESItemBean;
import com.velvarix.tools.Tools;
import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.log.MBBLog;

import java.util.List;

public class ScrollImageAdapter extends BaseAdapter {

    private static final String TAG = "ScrollImageAdapter";

    private BaseActivity mActivity;

    private List<ESItemBean.Pics> pics;

    /**
     * Read once in the constructor from the activity's display metrics and used as both the width
     * and the height of the requested image, so a 1080-pixel-wide screen asks for a 1080 by 1080
     * image.
     */
    private int mScreenWidth = 0;

    public ScrollImageAdapter(BaseActivity activity, List<ESItemBean.Pics> pics) {
        this.mActivity = activity;
        this.pics = pics;
        mScreenWidth = mActivity.getDisplayMetrics().widthPixels;
    }

    @Override
    public int getCount() {
        // The huge count lets the gallery keep scrolling, and getView folds positions beyond the
        // list size back into it.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // The position itself stands in for the item, since rows have no separate data object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Replaced by a blank image view if building the view throws.
        View view = null;
        try {
            // A fresh ImageView is built on each call, and convertView is not reused.
            ImageView imageView = new ImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new Gallery.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

            // The position wraps with a modulo. With 3 pics, position 7 gives 7 % 3 = 1, the
            // second picture. An empty list makes the modulo throw; the exception is logged and
            // a blank image view is returned.
            String imageUrl = pics.get(position % pics.size()).getUrl();

            ImageUtils
                    .getInstance()
                    .display(imageView,
                            Tools.getRightSizeImgUrl(imageUrl, mScreenWidth,
                                    mScreenWidth), mScreenWidth, mScreenWidth);
            view = imageView;
        } catch (Exception e) {
            MBBLog.e(this, e.getMessage());
            view = new ImageView(mActivity);
        }
        return view;
    }

}
