/*
 * Builds a waterfall grid of search results in code and adds it to the root layout, then starts a
 * search with the keywords and tag ids from the intent. The grid is given the shared ES search
 * item list from ItemModel.
 */
package com.velvarix.ershou.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.ershou.view.ESWaterfallLayout;
import com.velvarix.model.ItemModel;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

/**
 * 闲置-搜索结果界面
 */
public class ESSearchResultAct extends BaseActivity {

    @ViewInject(id = R.id.root_layout)
    LinearLayout rootLayout;
    @ViewInject(id = R.id.title)
    TextView title;
    @ViewInject(id = R.id.back, click = "back")
    TextView back;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_es_search_result);
        ESWaterfallLayout waterfallLayout = new ESWaterfallLayout(AppContext.getInstance(),
                ItemModel.getInstance().getEsSearchItems());
        // A height of 0 with weight 1 lets the grid take whatever height the root layout has left
        // below the views already in it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0f);
        waterfallLayout.setLayoutParams(lp);
        rootLayout.addView(waterfallLayout);

        String keywords = getIntent().getStringExtra("keywords");
        String tagName = getIntent().getStringExtra("tagName");
        String tagIds = getIntent().getStringExtra("tagIds");
        // The title shows the keywords first, then the tag name; if both are empty, it keeps the
        // text from the layout.
        if (!StringUtil.isEmpty(keywords)) {
            title.setText(keywords);
        } else if (!StringUtil.isEmpty(tagName)) {
            title.setText(tagName);
        }

        // Both values go through as received, so either may be null.
        waterfallLayout.search(keywords, tagIds);

    }

}
