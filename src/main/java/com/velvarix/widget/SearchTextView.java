/*
 * A LinearLayout that inflates one of two search layouts into itself, holding an EditText and an
 * icon. The choice is made once, at construction, and the getters hand out the inflated views to
 * callers.
 */
package com.velvarix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.britenix.android.velvarix.R;

public class SearchTextView extends LinearLayout{
	private EditText searchText;
	private ImageView searchIcon;
	private int _type = 0;
	public SearchTextView(Context context) {
		super(context);
		initView(context);
	}
	public SearchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchTextView);
        // Reads the first entry of the SearchTextView styleable. The one-argument constructor
        // leaves _type at 0.
        _type = typedArray.getInt(0,0);
		initView(context);
        typedArray.recycle(); 
	}
	private void initView(Context context) {
		// Zero selects widget_search_textview, and any other value selects the _borner layout and
		// its ids.
		if (_type==0) {
			searchText = (EditText) LayoutInflater.from(context).inflate(R.layout.widget_search_textview, this, true).findViewById(R.id.widget_search_textview);
			searchIcon = (ImageView) this.findViewById(R.id.widget_search_ico);
		}else {
			searchText = (EditText) LayoutInflater.from(context).inflate(R.layout.widget_search_textview_borner, this, true).findViewById(R.id.widget_search_textview_borner);
			searchIcon = (ImageView) this.findViewById(R.id.widget_search_ico_borner);
		}
	}
	public ImageView getSearchIcon() {
		return searchIcon;
	}
	public EditText getTextView() {
		return searchText;
	}
}
