/*
 * A RelativeLayout tag that shows a text label and a selection marker. Every constructor ends in
 * initView, which inflates the item layout and applies the current text and selected flag. select
 * then switches the marker's visibility and the text colour together.
 */
package com.velvarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

public class TagButton extends RelativeLayout implements TagButtonInterface{
    private boolean isSelected=false;
    TextView tagText;
    View tagSel;
    private String text;
    public TagButton(Context context) {
        super(context);
        initView();
    }
    public TagButton(Context context, AttributeSet attrs){
        super(context, attrs);
        initView();
    }
    public TagButton(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView();
    }
    public TagButton(Context context, String text) {
        super(context);
        this.text = text;
        initView();
    }
    public TagButton(Context context,String text,boolean isSelected){
        super(context);
        this.isSelected = isSelected;
        this.text=text;
        initView();
    }
    private void initView(){
        // Inflates with the application context from AppContext rather than the constructor's
        // context, and attaches the result to this view.
        inflate(AppContext.getInstance(), R.layout.es_tag_gridview_item, this);
        tagText = (TextView) findViewById(R.id.tag);
        tagSel = findViewById(R.id.tag_sel);
        tagText.setText(text);
        select(isSelected);
    }

    /**
     * Returns the field set by select; View's own selected state is not changed by select.
     */
    @Override
    public boolean isSelected(){
        return isSelected;
    }
    @Override
    public void select(boolean isSelected) {
        this.isSelected = isSelected;
        if(isSelected){
            tagSel.setVisibility(View.VISIBLE);
            tagText.setTextColor(getResources().getColor(R.color.rose));
        }else{
            tagSel.setVisibility(View.INVISIBLE);
            tagText.setTextColor(getResources().getColor(R.color.text_gray));
        }
    };
}
