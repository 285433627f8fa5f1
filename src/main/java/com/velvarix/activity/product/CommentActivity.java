/*
 * Lists a product style's comments in pages of 20, with the style id taken from the "styleId"
 * intent extra. loadData fetches one page and appends it to a single growing list, shown by an
 * adapter built on the first response. Scrolling to the bottom calls loadMore, which advances
 * pageIndex until the reported total is reached. A failed request steps the page back.
 */
package com.velvarix.activity.product;

import android.os.Bundle;
import android.widget.ImageView;

import com.A.Model.comment.CommentDetailModel;
import com.A.Model.comment.CommentModel;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.api.utils.Utils;
import com.velvarix.activity.BaseActivity;
import com.velvarix.adapter.ItemCommentAdapter;
import com.velvarix.entity.ItemCommentBean;
import com.velvarix.others.ActivityManagerTool;
import com.velvarix.widget.listview.MBBListView;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.ViewInject;

public class CommentActivity extends BaseActivity {
	private static final String TAG = "CommentActivity";
	@ViewInject(click = "back", id = R.id.back)
	ImageView back;
	@ViewInject(id = R.id.commentList)
	MBBListView listViews;

	private ItemCommentAdapter adapter;
	/**
	 * totalCommentCount stays 0 until a non-empty page arrives, so loadMore does nothing before
	 * then.
	 */
	private int pageIndex = 1, pageSize = 20, totalCommentCount = 0;
	private List<ItemCommentBean> totalItemCommentList = new ArrayList<ItemCommentBean>();

	private String styleId;
	private boolean loading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productcomment_layout);
		ActivityManagerTool.getActivityManager().add(this);
		initData();
		initListener();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.get("styleId") != null) {
			styleId = bundle.get("styleId").toString();
			// 加载数据
			loadData();
		}
	}

	private void updateListView() {
		if (adapter == null) {
			// The adapter keeps the same list that loadData appends to, so later pages only need
			// notifyDataSetChanged.
			adapter = new ItemCommentAdapter(this, totalItemCommentList);
			listViews.setAdapter(adapter);
		}
		else {
			adapter.notifyDataSetChanged();
		}
	}

	private void initListener() {
		listViews.setOnScrollBottomListener(new MBBListView.OnScrollBottomListener() {
			@Override
			public void onScrollBottom() {
				loadMore();
			}
		});
	}

	// 加载后拉数据
	private void loadMore() {
		// Example: total 45 at pageIndex 2 with pageSize 20 gives 45 > 40, so page 3 loads; at
		// pageIndex 3, 45 ≤ 60 stops paging.
		if (loading || totalCommentCount <= pageIndex * pageSize) {
			return;
		}

		pageIndex++;

		// 加载数据
		loadData();
	}

	// 加载数据
	private void loadData() {
		loading = true;
		MYunApi.getComment(Integer.parseInt(styleId), pageIndex, pageSize, getTag(), new MYunRequestCallback<ArrayList<CommentModel>>() {
			@Override
			public void onSuccess(ArrayList<CommentModel> result) {
				loading = false;
				// The total is read from the first comment of the page.
				if (!result.isEmpty()) totalCommentCount = result.get(0).getTotal();
				for (CommentModel c : result) {
					int star = 0;
					// The star rating is the value of the detail with key 1 when that value is an
					// integer; otherwise it stays 0.
					for (CommentDetailModel d : c.getCommentDetails()) {
						if (d.getCommentKey() == 1) {
							if (Utils.isInteger(d.getCommentValue())) star = Integer.parseInt(d.getCommentValue());
							break;
						}
					}
					totalItemCommentList.add(new ItemCommentBean(c.getNickName(), c.getCreateTime(), star, c.getCommentContent()));
				}
				updateListView();
			}

			@Override
			public void onFailure(String result) {
				loading = false;
				// Stepping back means the next scroll to the bottom retries the failed page; the
				// error text is shown as a toast.
				if (pageIndex > 1) pageIndex--;
				AppContext.getInstance().showShortToast(result);
			}
		});
	}
}
