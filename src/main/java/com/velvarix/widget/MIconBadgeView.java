/*
 * Shows an icon with an optional count badge in its corner, an optional dot and an optional bottom
 * label whose color follows the selected state. The attribute constructor reads all settings from
 * styled attributes before init inflates the layout and applies them; the one-argument constructor
 * leaves them unset. After that, setBadge, showPoint and the icon setters change the parts
 * directly.
 */
package com.velvarix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.R;

/**
 * 带红点的图标控件
 *
 */
public class MIconBadgeView extends FrameLayout {

    private String badge;

    private int iconResourceId;

    private float bottomTextSize;

    private int bottomTextColor;

    private int bottomTextColorSel;

    private String bottomText;

    private boolean isShowPoint;

    private ImageView icon;

    private TextView badgeView;

    private TextView bottomTextView;

    private View point;

    public MIconBadgeView(Context context) {
        super(context);
        init(context);
    }

    public MIconBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MIconBadgeView);
        // Attributes are read by styleable index; the selected color defaults to the normal color
        // when its attribute is absent.
        badge = a.getString(1);
        iconResourceId = a.getResourceId(0, 0);
        bottomTextSize = a.getDimension(5, 0);
        bottomTextColor = a.getColor(3, 0);
        bottomTextColorSel = a.getColor(4, bottomTextColor);
        bottomText = a.getString(2);
        isShowPoint = a.getBoolean(6, false);
        // The array is recycled before init, which only uses the copied fields.
        a.recycle();

        init(context);
    }

    @Override
    public void setSelected(boolean selected) {
        // With no colors set, both branches apply the layout's default color taken in init.
        if (selected) {
            bottomTextView.setTextColor(bottomTextColorSel);
        } else {
            bottomTextView.setTextColor(bottomTextColor);
        }
        // The label color is set before calling super, so it is applied whether or not the
        // selected state actually changes.
        super.setSelected(selected);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.mbb_layout_badge_icon, this);
        icon = (ImageView) view.findViewById(R.id.icon);
        badgeView = (TextView) view.findViewById(R.id.badge);
        bottomTextView = (TextView) view.findViewById(R.id.bottom_textview);
        point = view.findViewById(R.id.point);
        // The dot is applied first; with the one-argument constructor isShowPoint is false, so the
        // dot starts hidden.
        showPoint(isShowPoint);
        // 设置右上角的badget
        if (!StringUtil.isEmpty(badge)) {
            badgeView.setText(badge);
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.INVISIBLE);
        }

        // 设置Icon图片
        if (iconResourceId != 0) {
            icon.setImageResource(iconResourceId);

        }

        // 设置底部文字
        if (!StringUtil.isEmpty(bottomText)) {
            bottomTextView.setText(bottomText);
            bottomTextView.setVisibility(View.VISIBLE);
        }

        // 底部文字的颜色
        if (bottomTextColor != 0) {
            bottomTextView.setTextColor(bottomTextColor);
        } else {
            bottomTextColor = bottomTextView.getCurrentTextColor();
        }
        if (bottomTextColorSel == 0) {
            bottomTextColorSel = bottomTextColor;
        }

        // 底部文字的大小
        if (bottomTextSize != 0) {
            // getDimension already returned pixels, so the size is applied in px to avoid scaling
            // it twice.
            bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomTextSize);
        }
    }


    /**
     * 通过资源id设置Icon图标
     */
    public void setIconImageResource(int iconResouceId) {
        icon.setImageResource(iconResouceId);
    }

    /**
     * 通过URL设置Icon图标
     */
    public void setIcomImageUrl(String url) {
        ImageUtils.getInstance().display(icon, url);
    }

    /**
     * 设置右上角的Bodge标签的值
     */
    public void setBadge(int count) {
        // Zero hides the badge; any other count, negatives included, is shown as its decimal text,
        // e.g. 12 shows "12".
        if (count != 0) {
            badgeView.setText(String.valueOf(count));
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示或隐藏小红点
     */
    public void showPoint(boolean bool) {
        // INVISIBLE keeps the dot's space, so showing or hiding it does not shift the layout.
        if (bool){
            point.setVisibility(View.VISIBLE);
        }else{
            point.setVisibility(View.INVISIBLE);
        }
    }
}
