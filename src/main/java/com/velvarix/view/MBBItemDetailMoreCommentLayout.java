/*
 * Shows product comments page by page, fetching pageSize (20) at a time from the comment API and
 * appending pages as the list is scrolled to its bottom. loadData requests the page held in
 * pageIndex; its callback replaces the list for page 1 or appends otherwise, and records the total
 * carried by the first comment. loadMore compares that total with the comments already requested
 * to choose between the no-more footer and the next request. The adapter is created on the first
 * successful response and reads commentList directly.
 */
package com.velvarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.A.Model.comment.CommentModel;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.velvarix.widget.listview.MBBListView;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.util.ToastUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

public class MBBItemDetailMoreCommentLayout extends RelativeLayout{

	private MBBListView listview;
	private CommentAdapter adapter;
	private List<CommentModel> commentList;
	private ProgressBar loading;
	private String styleId;
	private String tag;
	/**
	 * 1-based number of the latest requested page; loadMore raises it before requesting and a
	 * failed later page lowers it back.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Total reported by the server through the first comment of a response; an empty page leaves
	 * the previous value in place.
	 */
	private int totalCount = 0;
	
	public MBBItemDetailMoreCommentLayout(Context context) {
		super(context);
		init(context);
	}

	public MBBItemDetailMoreCommentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MBBItemDetailMoreCommentLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context){
		inflate(context, R.layout.layout_mbb_item_detail_more_comment, this);
		listview = (MBBListView) findViewById(R.id.listview);
		loading = (ProgressBar) findViewById(com.garnoren.common.R.id.loading);
		listview.setOnScrollBottomListener(new MBBListView.OnScrollBottomListener(){

			@Override
			public void onScrollBottom() {
				MBBLog.d("MBBItemDetailMoreCommentLayout", "--> onScrollBottom");
				loadMore();
			}});
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException for non-numeric styleId text; the page
	 * requested is whatever pageIndex holds, which this method does not reset.
	 */
	public void loadData(String styleId, String tag){
		this.styleId = styleId;
		this.tag = tag;
		MYunApi.getComment(Integer.parseInt(styleId), pageIndex, pageSize, tag, new MYunRequestCallback<ArrayList<CommentModel>>() {

			@Override
			public void onSuccess(ArrayList<CommentModel> result) {
				listview.updateLoadingFootView(MBBListView.LoadingFootViewState.HIDDEN);
				if (!result.isEmpty()) totalCount = result.get(0).getTotal();
				if(pageIndex == 1){
					commentList = result;
					loading.setVisibility(GONE);
				}
				else
					commentList.addAll(result);
				
				if(adapter == null){
					adapter = new CommentAdapter();
					listview.setAdapter(adapter);
				}
				else
					adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String result) {
				listview.updateLoadingFootView(MBBListView.LoadingFootViewState.HIDDEN);
				// Stepping back after a failed later page makes the next bottom scroll ask for the
				// same page again.
				if(pageIndex == 1)
					loading.setVisibility(GONE);
				else
					pageIndex -= 1;
				ToastUtil.getInstance().showShortToast(AppContext.getInstance(), result);
			}
		});
	}
	
	/**
	 * With 35 comments: after page 1, 35 < 1*20 is false, so page 2 is requested; after that 35 <
	 * 2*20 is true and the no-more footer shows.
	 */
	private void loadMore(){
		if(totalCount < pageIndex * pageSize){
			listview.updateLoadingFootView(MBBListView.LoadingFootViewState.NOMORE);
		}
		else{
			pageIndex += 1;
			MBBLog.d(this, "---> loadMore " + pageIndex);
			listview.updateLoadingFootView(MBBListView.LoadingFootViewState.LOADING);
			loadData(styleId, tag);
		}
	}
	
	class CommentAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return commentList == null ? 0 : commentList.size();
		}

		@Override
		public Object getItem(int position) {
			return commentList == null ? null : commentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are MBBItemCommentLayout views, reused when the list hands one back; updateView
		 * refills a recycled row with this position's comment.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = new MBBItemCommentLayout(AppContext.getInstance());
			}
			((MBBItemCommentLayout)convertView).updateView(commentList.get(position), true);
			return convertView;
		}
		
	}
}
