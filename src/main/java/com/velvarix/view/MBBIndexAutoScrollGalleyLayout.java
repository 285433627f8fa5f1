/*
 * Shows an endlessly scrolling image carousel with a row of radio-button page dots beneath it.
 * Construction inflates the layout, injects the gallery and the dot group, starts a single-thread
 * scheduler that runs the gallery's ScrollTask at a fixed rate, wires the listeners and requests
 * carousel data. A successful response replaces autoScrollDataList, which the adapter and the
 * click listener read through a modulo on the gallery position, while the selection listener uses
 * the same modulo on the dots. Detaching shuts the scheduler down, and a later attach starts a new
 * one.
 */
package com.velvarix.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.A.Model.carousel.FloorCFRelationModel;
import com.A.Model.floor.Floor;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.api.utils.JumperManager;
import com.A.requestModel.source;
import com.velvarix.others.JsonHelp;
import com.velvarix.tools.DensityUtil;
import com.velvarix.tools.StatisticsUtil;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.widget.AutoScrollGallery;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class MBBIndexAutoScrollGalleyLayout extends RelativeLayout {
	@ViewInject(id = R.id.index_gallery)
    AutoScrollGallery gallery;
	@ViewInject(id = R.id.index_gallery_radios)
	private RadioGroup galleryGroup;
    /**
     * Created on the first successful load and reused afterwards; updateGallery sets it on the
     * gallery each time.
     */
    private ScollImageAdapter scrollImageAdapter;
    /**
     * Null until the first successful response and replaced whole by each later one; the click
     * handler and the adapter count treat null or empty as nothing to show.
     */
    private List<FloorCFRelationModel> autoScrollDataList;
    /**
     * One dot per carousel entry, each with a view id equal to its index; rebuilt by
     * updateGallery.
     */
    private RadioButton[] galleryPoints;
    private String[] adLocations = new String[] {"index_scroll_images"};
    private int AUTO_SCROLL_INTERVAL = 8;//自动滚动间隔8s
    private ScheduledExecutorService scheduledExecutorService;
    private Context context;
    
    public MBBIndexAutoScrollGalleyLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }
    
    public MBBIndexAutoScrollGalleyLayout(Context context) {
		super(context);
		init(context);
	}
    
    private void init(Context context){
    	this.context = context;
    	inflate(context, R.layout.layout_mbb_index_auto_scroll_gallery, this);
    	FinalActivity.initInjectedView(this, this);
    	scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // ScrollTask is an inner class of AutoScrollGallery, so each instance is bound to this
        // gallery, and the zero initial delay makes the first run happen at once. Because the
        // executor is created here, the first onAttachedToWindow finds the field non-null and does
        // not schedule a second task.
        scheduledExecutorService.scheduleAtFixedRate(gallery.new ScrollTask(), 0, AUTO_SCROLL_INTERVAL, TimeUnit.SECONDS);
        initListener();
    	loadData();
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only true after onDetachedFromWindow has cleared the field, so a reattached view resumes
        // scrolling without stacking two tasks.
        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.scheduleAtFixedRate(gallery.new ScrollTask(), 0, AUTO_SCROLL_INTERVAL, TimeUnit.SECONDS);
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        if (scheduledExecutorService != null) {
            // shutdownNow cancels the periodic task so it does not keep running after the view
            // leaves the window; clearing the field is what lets onAttachedToWindow restart it.
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
        super.onDetachedFromWindow();
    }
    
    public void loadData(){
		loadAdLocation();
	}
    
    private void loadAdLocation(){
    	source data = new source();
		data.setSource(2);
		MYunApi.getMainPage(data, new MYunRequestCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Floor mFloor = JsonHelp.json2Bean(result,Floor.class);
				// A null parse result leaves the current list and gallery as they are; onFailure
				// likewise changes nothing.
				if(mFloor!=null){
					autoScrollDataList = mFloor.getFloorCFRelations();
					updateGallery();
				}
			}
			@Override
			public void onFailure(String errorMsg) {
			}
		});
    }
    
    private void initListener(){
    	 gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
 			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if(galleryGroup != null && galleryPoints != null && galleryPoints.length != 0){
				    // The gallery reports virtual positions, so the modulo picks the dot: with 5
				    // entries, position 503 checks dot 3. check works because each dot's id is its
				    // index.
				    galleryGroup.check(galleryPoints[position % galleryPoints.length].getId());
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
    	 
    	 gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// Before data arrives there is nothing to open.
				if(autoScrollDataList == null || autoScrollDataList.isEmpty()){
					return;
				}
				try{
					StatisticsUtil.onEvent(AppContext.getInstance(), StatisticsUtil.EventId.INDEX_AUTO_SCROLL_GALLERY);
					// The cast needs the view's context to be an Activity; if it is not, the
					// ClassCastException lands in the catch below and is only logged.
					JumperManager.adClick(autoScrollDataList.get(position % autoScrollDataList.size()), (Activity)context);
				}catch(Exception e){
					MBBLog.e(this, "" ,e);
				}
			}
		});
    }

    /**
     * 更新galleryImages和point指示
     */
    private void updateGallery(){
    	if (scrollImageAdapter == null) {
            scrollImageAdapter = new ScollImageAdapter();
        }
        gallery.setAdapter(scrollImageAdapter);
        // Starting at a multiple of the list size lets the user scroll both ways from the first
        // entry: with 5 entries the selection is 500, and 500 % 5 maps to entry 0.
        gallery.setSelection(autoScrollDataList.size() * 100);
        // 添加点
        galleryPoints = new RadioButton[autoScrollDataList.size()];
        // Clearing first keeps a reload from appending a second set of dots.
        galleryGroup.removeAllViews();
        for (int i = 0; i < galleryPoints.length; i++) {
        	// Each dot is a 9dp square with 3dp of space on its left.
        	RadioGroup.LayoutParams layoutParams = new  RadioGroup.LayoutParams(DensityUtil.dip2px(9.0f), DensityUtil.dip2px(9.0f));
        	int intMargin = DensityUtil.dip2px(3.0f);
        	layoutParams.setMargins(intMargin, 0, 0, 0);
            galleryPoints[i] = new RadioButton(AppContext.getInstance());
            galleryPoints[i].setId(i);
            galleryPoints[i].setButtonDrawable(R.drawable.gallery_radion);
            galleryPoints[i].setLayoutParams(layoutParams);
            galleryPoints[i].setVisibility(View.VISIBLE);
            if (i == 0) {
                galleryPoints[i].setClickable(true);
            } else {
                galleryPoints[i].setClickable(false);
            }
            galleryGroup.addView(galleryPoints[i]);
        }
        
        // Tells the gallery that the count may have gone from 0 to Integer.MAX_VALUE or that the
        // entries changed.
        scrollImageAdapter.notifyDataSetChanged();
	}
	
	private class ScollImageAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// A virtual count that makes the gallery endless; getView maps each position back with
			// a modulo. An empty list shows nothing.
			if (autoScrollDataList == null || autoScrollDataList.isEmpty()) {
				return 0;
			}
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			// Returns the virtual position itself rather than a model; a caller that needs the
			// entry must map it with the modulo.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is made on every call; convertView is not reused.
			ImageView view = null;
            try {
                view = new ImageView(AppContext.getInstance());
                view.setScaleType(ImageView.ScaleType.FIT_XY);//设置缩放方式
                Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                view.setLayoutParams(layoutParams);
                // Maps the virtual position back to a real entry, e.g. position 502 of a 5-entry
                // list shows entry 2.
                FloorCFRelationModel obj = autoScrollDataList.get(position % autoScrollDataList.size());
                String imageUrlString = obj.getCarouselFigure().getCFAppShowUrl();
                ImageUtils.getInstance().display(view, imageUrlString);
            } catch (Exception e) {
            	MBBLog.e(this, "" ,e);
            	view = null;
            }
            return view;
        }
	}
}
