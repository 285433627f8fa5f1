/*
 * Shows one date split over three labels: day, weekday, and month with year. Every constructor
 * inflates the layout before looking up the labels, and update fills all three from the same Date.
 */
package com.velvarix.ershou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnoren.common.date.DateUtils;
import com.britenix.android.velvarix.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateTimeTagView extends RelativeLayout{

    private TextView mDate;
    private TextView mWeek;
    private TextView mYearAndMonth;
    public UpdateTimeTagView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.es_update_time_tag, this);
        initView();
    }

    public UpdateTimeTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.es_update_time_tag, this);
        initView();
    }
    
    public UpdateTimeTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.es_update_time_tag, this);
        initView();
    }

    private void initView(){
        mDate = (TextView)findViewById(R.id.date);
        mWeek = (TextView)findViewById(R.id.week);
        mYearAndMonth = (TextView)findViewById(R.id.year_month);
    }
    
    /**
     * The day and weekday text come from DateUtils. Only the month-and-year part is formatted in
     * this class.
     */
    public void update(Date date){
        mDate.setText(DateUtils.getDateIn2(date));
        mWeek.setText(DateUtils.getWeek(date));
        mYearAndMonth.setText(getYearAndMonth(date));
    }
    
    private String getYearAndMonth(Date date){
        // The pattern gives a slash, two-digit month, slash and four-digit year, using the default
        // locale and time zone. A new formatter is built on each call.
        SimpleDateFormat f = new SimpleDateFormat("/MM/yyyy");
        return f.format(date);
    }
}
