/*
 * Lays out the home page's app-only block: a tall new-goods image with two caption links, a wide
 * bestseller image and a group-buy image. init inflates the layout, injects the annotated views
 * with FinalActivity, sizes the three images from the screen width, then calls loadData. When the
 * ad floor returned by the request has more than eight relations, updateFixedEnter binds entries 4
 * to 8 to the five views. Each bound view's click logs INDEX_FIXED_ENTER at the same index and
 * opens the ad. The other update methods bind the same views from group-buy and ad-bean fields
 * instead.
 */
package com.velvarix.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.A.Model.carousel.FloorCFRelationModel;
import com.A.Model.floor.Floor;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.api.utils.JumperManager;
import com.A.requestModel.source;
import com.velvarix.entity.MBBAdBean;
import com.velvarix.entity.MBBTuanBean;
import com.velvarix.others.JsonHelp;
import com.velvarix.tools.AdManager;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.StatisticsUtil;
import com.velvarix.tools.image.ImageUtils;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

/**
 * 首页APP专享<br>
 * 本周新货：app_index_new<br>
 * 爆款秒杀：app_index_baokuan<br>
 */
public class MBBIndexMobileActivityLayout extends LinearLayout {

	/**
	 * These fields are filled by FinalActivity.initInjectedView from each annotation's id and stay
	 * null until init runs it.
	 */
	@ViewInject(id = R.id.img_0)
	ImageView weekNewImg;
	@ViewInject(id = R.id.img_1)
	ImageView baokuanImg;
	@ViewInject(id = R.id.img_2)
	ImageView tuanImg;
	@ViewInject(id = R.id.last_new)
	TextView lastNew;
	@ViewInject(id = R.id.before_last_new)
	TextView beforeLaseNew;
	@ViewInject(id = R.id.tuan_layout)
	RelativeLayout tuanLayout;// 团购部分

	private MBBTuanBean tuanData;// 团购数据
	private MBBAdBean baokuanData;// 爆款数据
	private List<MBBAdBean> weekNewDataList;// 本周新货数据

	private Context context;

	private String[] adLocations = {
			"app_index_baokuan",// 爆款
			"app_index_new",// APP首页－本周新货
	};
	private ArrayList<FloorCFRelationModel> list;

	private int width;

	public MBBIndexMobileActivityLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MBBIndexMobileActivityLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		inflate(context, R.layout.layout_mobile_activity, this);
		// Injection looks ids up in the inflated hierarchy, so it must follow inflate, and the
		// sizing below dereferences the injected fields.
		FinalActivity.initInjectedView(this, this);
		width = context.getResources().getDisplayMetrics().widthPixels;

		// The images share a width budget of screen width minus 8dp on a 304-unit grid; this one
		// is 120 by 152 units. On a 1080px screen at density 3, 8dp is 24px, so the budget is
		// 1056, the width is 1056*120/304 = 416 and the height is 1056*152/304 = 528.
		RelativeLayout.LayoutParams lp_Rl = new RelativeLayout.LayoutParams(
				(width - dip2px(context, 8)) * 120 / 304, (width - dip2px(
						context, 8)) * 152 / 304);
		weekNewImg.setLayoutParams(lp_Rl);

		// The width is 184 units, so with the 120-unit column the pair fills the 304-unit budget.
		// Multiplying before dividing limits rounding loss: 1056*184/304 truncates to 639 and
		// 1056*72/304 to 250.
		LinearLayout.LayoutParams lp_Ll = new LinearLayout.LayoutParams(
				(width - dip2px(context, 8)) * 184 / 304, (width - dip2px(
						context, 8)) * 72 / 304);
		baokuanImg.setLayoutParams(lp_Ll);

		// The group-buy image gets the same 184 by 72 size as the bestseller image.
		RelativeLayout.LayoutParams lp_Rl1 = new RelativeLayout.LayoutParams(
				(width - dip2px(context, 8)) * 184 / 304, (width - dip2px(
						context, 8)) * 72 / 304);
		tuanImg.setLayoutParams(lp_Rl1);
		// Data is requested only after the views are injected and sized.
		loadData();
	}

	public void loadData() {
		// Each call sends a new request, so it can be used to refresh.
		loadTuanData();
		loadAdLocation();
	}

	private void loadTuanData() {
		source data = new source();
		// It sends the same source value as the fixed-entry layout; that layout binds entries 0 to
		// 3, and this view reads entries 4 to 8.
		data.setSource(2);

		MYunApi.get_AD(data, new MYunRequestCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Floor mFloor = JsonHelp.json2Bean(result, Floor.class);
				if (mFloor != null) {
					list = (ArrayList<FloorCFRelationModel>) mFloor
							.getFloorCFRelations();
					// Index 8 must exist, so at least nine entries are needed; a shorter list
					// binds none of the five views, not just some of them.
					if (list.size() > 8) {					
						updateFixedEnter();
					}

				}

			}

			@Override
			public void onFailure(String result) {
				// The failure text is shown to the user as a short toast.
				AppContext.getInstance().showShortToast(result);
			}
		});
	}

	private void loadAdLocation() {

	}

	private void updateFixedEnter() {
		
		// Slot mapping: 4 is the new-goods image, 5 and 6 are the two caption texts, 7 is the
		// bestseller image and 8 is the group-buy image. The same index picks the analytics event.
		for (int i = 4; i < 9; i++) {
			// A null entry is skipped, and its view keeps its previous content and click action.
			if (list.get(i) != null) {
				final FloorCFRelationModel mFloorCFRelationModel = list.get(i);
				if (i == 4) {
					ImageUtils
							.getInstance()
							.display(
									weekNewImg,
									mFloorCFRelationModel.getCarouselFigure()
											.getCFAppShowUrl());
					weekNewImg.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							StatisticsUtil.onEvent(AppContext.getInstance(),
									StatisticsUtil.EventId.INDEX_FIXED_ENTER[4]);

							// The view must be built with an Activity context, or this cast throws
							// on click.
							JumperManager.adClick(mFloorCFRelationModel,(Activity)context);

						}
					});
				} else if (i == 5) {
					lastNew.setText(mFloorCFRelationModel.getCarouselFigure().getCFName());
					lastNew.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							StatisticsUtil.onEvent(AppContext.getInstance(),
									StatisticsUtil.EventId.INDEX_FIXED_ENTER[5]);
							JumperManager.adClick(mFloorCFRelationModel,(Activity)context);
						}
					});

				}

				else if (i == 6) {
					beforeLaseNew.setText(mFloorCFRelationModel
							.getCarouselFigure().getCFName());
					beforeLaseNew.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							StatisticsUtil.onEvent(AppContext.getInstance(),
									StatisticsUtil.EventId.INDEX_FIXED_ENTER[6]);
							JumperManager.adClick(mFloorCFRelationModel,(Activity)context);
						}
					});
				} else if (i == 7) {
					ImageUtils
							.getInstance()
							.display(
									baokuanImg,
									mFloorCFRelationModel.getCarouselFigure()
											.getCFAppShowUrl());
					baokuanImg.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							StatisticsUtil.onEvent(AppContext.getInstance(),
									StatisticsUtil.EventId.INDEX_FIXED_ENTER[7]);
							JumperManager.adClick(mFloorCFRelationModel,(Activity)context);
						}
					});

				} else if (i == 8) {
					ImageUtils
							.getInstance()
							.display(
									tuanImg,
									mFloorCFRelationModel.getCarouselFigure()
											.getCFAppShowUrl());
					tuanImg.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							StatisticsUtil.onEvent(AppContext.getInstance(),
									StatisticsUtil.EventId.INDEX_FIXED_ENTER[8]);
							JumperManager.adClick(mFloorCFRelationModel,(Activity)context);

						}
					});

				}

			}
		}

	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: 8dp at density 2.75 is 22.0 + 0.5,
	 * giving 22, and at density 2.8 it is 22.4 + 0.5, giving 22.
	 */
	private int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	private void updateTuan() {
		long l = tuanData.getTuan().getEndTime().getTime()
				- new Date().getTime();// 获取到当前时间与团购结束时间的时间差；如果大于0则还在活动中。

		// Only the first group-buy item's image is shown; an empty item list throws here.
		ImageUtils
				.getInstance()
				.display(tuanImg,
						tuanData.getTuanItems().get(0).getImageUrl());// 商品一
		// A tap anywhere in the group-buy area opens a fixed list page, not a particular item.
		tuanLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsUtil.onEvent(AppContext.getInstance(),
						StatisticsUtil.EventId.INDEX_MOBILE_ACTIVITY_3);
				MBBActDispatcher.goMBBActivityAct(AppContext.getInstance(),
						"http://m.store.example/tuan/list.html", "手机团购");

			}
		});

	}

	private void updateBaokuan() {
		// With no bestseller data, the image and its click action stay unchanged.
		if (baokuanData != null) {
			// 爆款
			ImageUtils.getInstance().display(baokuanImg,
					baokuanData.getFileUrl());

			baokuanImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					StatisticsUtil.onEvent(AppContext.getInstance(),
							StatisticsUtil.EventId.INDEX_MOBILE_ACTIVITY_2);
					AdManager.adClick(baokuanData);

				}
			});

		}

	}

	private void updateWeekNew() {
		// 本周新货
		if (weekNewDataList != null && !weekNewDataList.isEmpty()) {
			ImageUtils.getInstance().display(weekNewImg,
					weekNewDataList.get(0).getFileUrl());

			weekNewImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					StatisticsUtil.onEvent(AppContext.getInstance(),
							StatisticsUtil.EventId.INDEX_MOBILE_ACTIVITY_1);
					// The listener reads weekNewDataList when the tap happens, so replacing the
					// list later changes which ad a tap opens.
					AdManager.adClick(weekNewDataList.get(0));
				}
			});
			if (weekNewDataList.size() > 1) {
				lastNew.setVisibility(View.VISIBLE);
				lastNew.setText(weekNewDataList.get(1).getTitle());
				lastNew.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						StatisticsUtil
								.onEvent(
										AppContext.getInstance(),
										StatisticsUtil.EventId.INDEX_MOBILE_ACTIVITY_1_LAST);
						AdManager.adClick(weekNewDataList.get(1));
					}
				});

			}
			if (weekNewDataList.size() > 2) {
				beforeLaseNew.setVisibility(View.VISIBLE);
				beforeLaseNew.setText(weekNewDataList.get(2).getTitle());
				beforeLaseNew.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						StatisticsUtil
								.onEvent(
										AppContext.getInstance(),
										StatisticsUtil.EventId.INDEX_MOBILE_ACTIVITY_1_BEFORE_LAST);
						AdManager.adClick(weekNewDataList.get(2));
					}
				});

			}
		}

	}
}
