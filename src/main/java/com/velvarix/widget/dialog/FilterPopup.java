/*
 * Builds a right-anchored filter dialog from the category list parsed out of the shaixuan.json
 * text, showing one FilterItemView per top-level category, each filled with rows of toggleable tag
 * buttons for its children. onCreate inflates the layout, then initView looks up views and sizes
 * the window, loadData builds the tags and initListener wires reset and confirm. Every tag click
 * updates both its FilterItemView and selectedCategoryListMap, keyed by the parent category id,
 * and confirm hands that map to the FilterListner before dismissing. A touch released above or
 * left of the window, or a rightward fling, also closes the dialog.
 */
package com.velvarix.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.velvarix.entity.MBBFilterCategoryBean;
import com.velvarix.others.JsonHelp;
import com.velvarix.tools.DensityUtil;
import com.velvarix.tools.FileUtils;
import com.velvarix.view.FilterItemView;
import com.velvarix.widget.ColorTagButton;
import com.velvarix.widget.TagButton;
import com.velvarix.widget.TagButtonInterface;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FilterPopup extends AlertDialog {

    /**
     * Dialog width is four fifths of the screen width, so a 1080 px screen gives 864 px; tag sizes
     * below are computed from it.
     */
    private int width = AppContext.getInstance().getResources().getDisplayMetrics().widthPixels * 4 / 5;
    /**
     * Height fills the screen below the status bar and the header, e.g. a 1920 px screen with a 75
     * px status bar and a 144 px header gives 1701 px.
     */
    private int height = AppContext.getInstance().getResources().getDisplayMetrics().heightPixels
            - AppContext.getInstance().getStatusBarHeight()
            - AppContext.getInstance().getResources().getDimensionPixelOffset(R.dimen.header_height);

    private LinearLayout contentLayout;
    /**
     * Selected children per parent category id; confirm passes this same map object to the
     * listener, and reset clears it.
     */
    private Map<String, List<MBBFilterCategoryBean>> selectedCategoryListMap = new HashMap<String, List<MBBFilterCategoryBean>>();

    private Context context;
    private TextView reset, confirm;
    private FilterListner filterListener;
    /**
     * Fed from dispatchTouchEvent so a fling is seen anywhere in the dialog, not only where no
     * child view consumes the touch.
     */
    private GestureDetector detector = new GestureDetector(getContext(), new MyOnGestureListener());
    private RelativeLayout loading;
    /**
     * Every child of every category, flattened in the same order in which loadData creates tag
     * buttons, so an index here is also the index of that child's button in tagButtonList.
     */
    private List<MBBFilterCategoryBean> mcblist = new ArrayList<MBBFilterCategoryBean>();

    /**
     * Category ids treated as price ranges; addOrRemoveSelectedCategory keeps at most one of them
     * in a parent's list, and this list is also handed to each FilterItemView.
     */
    private List<String> price = new ArrayList<String>() {
        {
            add("5047");
            add("5049");
            add("5051");
            add("5053");
            add("5055");
            add("5057");
            add("5059");
            add("5061");
            add("6952");

        }
    };

    /**
     * onResetClick fires when the reset button clears selections; onConfirm receives the selection
     * map just before the dialog closes.
     */
    public interface FilterListner {
        public void onResetClick();

        public void onConfirm(Map<String, List<MBBFilterCategoryBean>> selectedCategoryListMap);

    }

    /**
     * One view per top-level category in JSON order; created in loadData, so it stays null until
     * onCreate has run.
     */
    private List<FilterItemView> filterItemList;

    /**
     * 当前item的高度
     */
    private int contentHeight = 0;

    /**
     * tagbutton之间的间隔
     */
    private int margin = DensityUtil.dip2px(9);

    /**
     * tagbutton高度
     */
    private int tagHeight = DensityUtil.dip2px(36);
    private List<TagButtonInterface> tagButtonList;
    /**
     * Category id compared with each child id while tags are built; a matching tag starts selected
     * and is recorded as if it had been clicked.
     */
    private String filterInt;

    public FilterPopup(Context context, String filterInt) {
        super(context);
        this.context = context;
        this.filterInt = filterInt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before loadData, which hides loading and adds views to contentLayout,
        // both looked up in initView.
        setContentView(R.layout.view_filter);
        initView();
        loadData();
        initListener();
    }

    /**
     * Goes through the reset button's click listener, so it only works after onCreate has assigned
     * reset and attached that listener.
     */
    public void reset() {
        reset.performClick();
    }

    private void initListener() {
        reset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // tagButtonList is built in the same pass as filterItemList, so it is non-null
                // whenever this check passes.
                if (filterItemList != null) {
                    selectedCategoryListMap.clear();
                    filterListener.onResetClick();
                    for (FilterItemView filterItem : filterItemList) {
                        filterItem.clearSelectedCategory();
                    }
                    for(TagButtonInterface tbi:tagButtonList){
                        tbi.select(false);
                    }
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes on confirm even when no listener is set.
                if (filterListener != null) {
                    filterListener.onConfirm(selectedCategoryListMap);
                }
                dismiss();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_UP with a negative x or y means the finger lifted left of or above the window,
        // which is outside the dialog because it is anchored right and bottom.
        if (event.getAction() == MotionEvent.ACTION_UP && (event.getX() < 0 || event.getY() < 0)) {
            dismiss();
            return true;
        } else {
            return detector.onTouchEvent(event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Same outside-release check as onTouchEvent, done here so it applies before child views
        // can consume the event.
        if (event.getAction() == MotionEvent.ACTION_UP && (event.getX() < 0 || event.getY() < 0)) {
            dismiss();
            return true;
        } else {
            // The detector sees every other event, but its result is ignored so normal dispatch to
            // the child views continues.
            detector.onTouchEvent(event);
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * 创建一行tagbutton的容器
     */
    private LinearLayout createLayout() {
        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(50));
        layout.setLayoutParams(lp);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Each row adds a fixed 50 dp to the running contentHeight, which loadData resets per
        // category and passes to the FilterItemView.
        contentHeight += DensityUtil.dip2px(50);
        return layout;
    }

    /**
     * 创建taglabel标签
     */
    private TagButton createTagButton(final String key, final MBBFilterCategoryBean subCategoryBean,
            final FilterItemView filterItem) {
        final TagButton tag = new TagButton(getContext(), subCategoryBean.getCategoryName());
        tagButtonList.add(tag);
        // Preselection adds the child to both selection stores without a click, so a tag matching
        // filterInt opens in the selected state.
        if (subCategoryBean.getCategoryId().equals(filterInt)) {
            tag.select(true);
            filterItem.addOrRemoveSelectedCategory(subCategoryBean);
            addOrRemoveSelectedCategory(key, subCategoryBean);

        }
        tag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the visual state, then flips membership in the FilterItemView and the
                // map; all three toggle together, so they stay in step.
                tag.select(!tag.isSelected());
                filterItem.addOrRemoveSelectedCategory(subCategoryBean);
                addOrRemoveSelectedCategory(key, subCategoryBean);
            }
        });
        // Two tags per row: each has a left margin and a third margin is left at the right edge,
        // so with width 864 px and margin 27 px each tag is (864 - 81) / 2 = 391 px wide.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((width - margin * 3) / 2, tagHeight);
        lp.setMargins(margin, 0, 0, 0);
        tag.setLayoutParams(lp);
        return tag;
    }

    /**
     * 创建ColortagLabel标签
     */
    private ColorTagButton createColorTagButton(final String key, final MBBFilterCategoryBean subCategoryBean,
            final FilterItemView filterItem) {
        // Built from the child's image URL instead of its name; selection otherwise works as in
        // createTagButton.
        final ColorTagButton tag = new ColorTagButton(getContext(), subCategoryBean.getImageUrl());
        tagButtonList.add(tag);
        if (subCategoryBean.getCategoryId().equals(filterInt)) {
            tag.select(true);
            filterItem.addOrRemoveSelectedCategory(subCategoryBean);
            addOrRemoveSelectedCategory(key, subCategoryBean);
        }
        tag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tag.select(!tag.isSelected());
                filterItem.addOrRemoveSelectedCategory(subCategoryBean);
                addOrRemoveSelectedCategory(key, subCategoryBean);
            }
        });
        // Square button whose side is tagHeight, with the same left margin as a text tag.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tagHeight, tagHeight);
        lp.setMargins(margin, 0, 0, 0);
        tag.setLayoutParams(lp);
        return tag;
    }

    private void loadData() {
        // The content is read synchronously from local JSON text, so the loading overlay is hidden
        // at once.
        loading.setVisibility(View.GONE);

        String strfilter = FileUtils.getJson(context, "shaixuan.json");
        List<MBBFilterCategoryBean> categoryList = (List<MBBFilterCategoryBean>) JsonHelp.json2Bean(strfilter,
                new TypeToken<ArrayList<MBBFilterCategoryBean>>() {
                }.getType());
        // Flattening runs before any tag is built because preselected tags call
        // addOrRemoveSelectedCategory, which may look up indexes in mcblist.
        for (MBBFilterCategoryBean mcb : categoryList) {
            for (MBBFilterCategoryBean mfcb : mcb.getChildList()) {
                mcblist.add(mfcb);

            }
        }
        filterItemList = new ArrayList<FilterItemView>();
        tagButtonList = new ArrayList<TagButtonInterface>();
        // Shared across iterations; index 0 of every category always opens a new row, so it is set
        // before any tag is added.
        LinearLayout layout = null;
        for (MBBFilterCategoryBean categoryBean : categoryList) {
            // Reset before this category's rows are created, since createLayout accumulates into
            // it.
            contentHeight = 0;
            FilterItemView filterItem = new FilterItemView(getContext(), price);
            filterItemList.add(filterItem);
            // Children of the category with id "5742" become square image tags packed as many per
            // row as fit; every other category gets two text tags per row.
            if ("5742".equals(categoryBean.getCategoryId())) {
                for (int i = 0; i < categoryBean.getChildList().size(); i++) {

                    // Tags per row is width / (tagHeight + margin) in integer division, e.g. 864 /
                    // (108 + 27) = 6, so new rows start at i = 0, 6, 12.
                    if (i % (width / (tagHeight + margin)) == 0) {
                        layout = createLayout();
                        filterItem.addContent(layout);
                    }
                    layout.addView(createColorTagButton(categoryBean.getCategoryId(), categoryBean.getChildList()
                            .get(i), filterItem));
                }
            }else{
                for(int i = 0; i < categoryBean.getChildList().size(); i++){
                    // Rows start at even indexes, so five children open rows at 0, 2 and 4 and
                    // contentHeight ends at 150 dp.
                    if(i % 2 == 0){
                        layout  = createLayout();
                        filterItem.addContent(layout);
                    }
                    layout.addView(createTagButton(categoryBean.getCategoryId(), categoryBean.getChildList().get(i), filterItem));
                }
            }
            filterItem.setContentHeight(contentHeight);
            filterItem.setCategory(categoryBean.getCategoryName());
            contentLayout.addView(filterItem);
        }
    }

    private void initView() {                 
        contentLayout = (LinearLayout) findViewById(R.id.content);
        reset = (TextView) findViewById(R.id.reset);
        confirm = (TextView) findViewById(R.id.confirm);
        loading = (RelativeLayout) findViewById(com.garnoren.common.R.id.loading);
        // Right and bottom anchoring leaves the uncovered screen to the left and above, which is
        // where the negative-coordinate checks in the touch handlers detect outside taps.
        getWindow().setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.popwin_slide_anim_style);
        setSize(width, height);
        setCanceledOnTouchOutside(true);        
    }

    public void setOnConfirmListener(FilterListner onConfirmListener) {
        filterListener = onConfirmListener;
    }

    /**
     * 设置popwindow的高度和宽度
     */
    public void setSize(int width, int height) {
        // Writes the sizes into the window's attributes; initView calls this with the computed
        // width and height.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = height;
        p.width = width;
        getWindow().setAttributes(p);
    }

    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Closes on a rightward fling longer than 50 dp whose horizontal speed exceeds 300 px
            // per second, e.g. with 50 dp at 150 px, a 200 px drag at 1200 px/s.
            if (e2.getX() - e1.getX() > DensityUtil.dip2px(50) && Math.abs(velocityX) > 300) {
                dismiss();
                return true;
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * Toggles one child in the list kept for its parent key: an absent key gets a new one-item
     * list, a child already present is removed, otherwise it is appended.
     */
    public void addOrRemoveSelectedCategory(String key, MBBFilterCategoryBean selectedCategory) {
        if (selectedCategoryListMap.containsKey(key)) {
            List<MBBFilterCategoryBean> list = selectedCategoryListMap.get(key);
            if (list.contains(selectedCategory)) {
                list.remove(selectedCategory);
            } else {
            	// Any price id already in this key's list is removed through the iterator, which
            	// allows removal while looping.
            	if(price.contains(selectedCategory.getCategoryId())){
            		// only one price range may be selected at a time
            		for(Iterator<MBBFilterCategoryBean> iterator = list.iterator(); iterator.hasNext();){
            			MBBFilterCategoryBean mcb = iterator.next();
            			if(price.contains(mcb.getCategoryId())){
            				iterator.remove();
            				// Deselects the removed entry's button by position, relying on mcblist
            				// and tagButtonList sharing the same order.
            				tagButtonList.get(mcblist.indexOf(mcb)).select(false);
            			}
            		}
            	}
            	list.add(selectedCategory);
            }
        } else {
            List<MBBFilterCategoryBean> list = new ArrayList<MBBFilterCategoryBean>();
            list.add(selectedCategory);
            selectedCategoryListMap.put(key, list);
        }
    }
}
