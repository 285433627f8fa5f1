/*
 * Shows up to four fixed home-page entry tiles, each an image above a caption, filled from an ad
 * request. init inflates the layout, caches the four tile containers in fixEnters and requests
 * data at once; loadData repeats the request. A successful reply is parsed into a Floor, its
 * relations are kept in mFloorCFRelations, and updateFixedEnter binds the first four entries to
 * the tiles by index. Each bound tile's click logs an analytics event and opens the ad. Failed
 * requests are ignored, so the tiles keep their state.
 */
package com.velvarix.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.A.Model.carousel.FloorCFRelationModel;
import com.A.Model.floor.Floor;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.api.utils.JumperManager;
import com.A.requestModel.source;
import com.velvarix.others.JsonHelp;
import com.velvarix.tools.StatisticsUtil;
import com.velvarix.tools.image.ImageUtils;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;

/**
 * 首页固定入口<br>
 * app_index_fixed_1,	APP首页广告4-1<br>
 * app_index_fixed_2,	APP首页广告4-2<br>
 * app_index_fixed_3,	APP首页广告4-3<br>
 * app_index_fixed_4,	APP首页广告4-4<br>
 */
public class MBBIndexFixedEnterLayout extends LinearLayout {
	/**
	 * Tile containers in index order; tile i shows relation i and logs INDEX_FIXED_ENTER[i] when
	 * clicked.
	 */
	private LinearLayout[]  fixEnters = new LinearLayout[4];
	private String[] adLocations = {
			"app_index_fixed_1",
			"app_index_fixed_2",
			"app_index_fixed_3",
			"app_index_fixed_4",
	};
	private ArrayList<FloorCFRelationModel> mFloorCFRelations;
	private Context context;

	public MBBIndexFixedEnterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MBBIndexFixedEnterLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// inflate attaches the layout to this view, so the findViewById lookups must come after it
		// or they return null.
		inflate(context, R.layout.layout_fix_enter, this);
		fixEnters[0] = (LinearLayout) findViewById(R.id.fix_enter_0);
		fixEnters[1] = (LinearLayout) findViewById(R.id.fix_enter_1);
		fixEnters[2] = (LinearLayout) findViewById(R.id.fix_enter_2);
		fixEnters[3] = (LinearLayout) findViewById(R.id.fix_enter_3);
		loadAdLocation();
	}

	public void loadData() {
		loadAdLocation();
	}

	private void loadAdLocation() {
		source data = new source();
		// The request uses a fixed source value, the same one the mobile activity layout sends.
		data.setSource(2);
		MYunApi.get_AD(data, new MYunRequestCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				// If parsing yields null, the cached relations and the tiles stay as they were.
				Floor mFloor = JsonHelp.json2Bean(result, Floor.class);
				if (mFloor != null) {		
					// updateFixedEnter reads this field rather than a parameter, so it must be
					// assigned before that call.
					mFloorCFRelations = (ArrayList<FloorCFRelationModel>) mFloor
							.getFloorCFRelations();
					updateFixedEnter();
				}
			}
			
			@Override
			public void onFailure(String result) {
			}
		});

	}

	private void updateFixedEnter() {
		// The break at 4 keeps the loop inside fixEnters: with 6 relations, entries 0 to 3 are
		// bound and 4 and 5 are skipped. With 2 relations, tiles 2 and 3 are not touched and keep
		// their earlier state.
		for (int i = 0; i < mFloorCFRelations.size(); i++) {
			if (i == 4) {
				break;
			} else {
				// The tile is hidden first and shown again only for a non-null entry, so a null
				// entry leaves its tile hidden.
				fixEnters[i].setVisibility(View.GONE);
				if (mFloorCFRelations.size() > 0  && mFloorCFRelations.get(i)!=null) {
					fixEnters[i].setVisibility(View.VISIBLE);
					final FloorCFRelationModel mFloorCFRelationModel = mFloorCFRelations.get(i);
					// Child 0 of each tile must be an ImageView and child 1 a TextView, or these
					// casts throw.
					ImageUtils.getInstance().display(
							(ImageView) fixEnters[i].getChildAt(0),
							mFloorCFRelationModel.getCarouselFigure().getCFAppShowUrl());
					((TextView) fixEnters[i].getChildAt(1)).setText(mFloorCFRelationModel
							.getCarouselFigure().getCFName());
				
					// The index is stored as the tag so the shared click code can read it back and
					// pick the matching analytics event.
					fixEnters[i].setTag(i);
					fixEnters[i].setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							StatisticsUtil.onEvent(AppContext.getInstance(),
									StatisticsUtil.EventId.INDEX_FIXED_ENTER[(Integer) v
											.getTag()]);
							// The view must be built with an Activity context, or this cast throws
							// on click.
							JumperManager.adClick(mFloorCFRelationModel,(Activity)context);
						}
					});
				}

			}

		}
	}
}
