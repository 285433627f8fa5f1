package com.velvarix.activity.product;

import static com.velvarix.activity.MBBItemDetailActTest.until;
import static com.velvarix.activity.MBBItemDetailMoreActTest.addComments;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.britenix.android.velvarix.R;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.widget.listview.MBBListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CommentActivityTest extends AppTest {

	@Test
	public void listsTheProductsCommentsPageByPage() {
		CommentActivity a = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("styleId", "1001")).setup().get();
		ListView list = a.findViewById(R.id.commentList);
		until(() -> list.getAdapter() != null);
		Screens.runFor(100);
		assertEquals("[用户名称：云朵**********, 评论时间：2024-04-01 10:00:00, 评分：5星, 评论内容：很舒服]", Screens.texts(list).toString());

		addComments(server, 1001, 25);
		CommentActivity b = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("styleId", "1001")).setup().get();
		MBBListView more = b.findViewById(R.id.commentList);
		until(() -> more.getAdapter() != null && more.getAdapter().getCount() == 20);
		more.new OnScrollListenerImp().onScroll(more, 15, 6, 20);
		until(() -> more.getAdapter().getCount() == 26);

		// a listener set by the screen hears scrolls far from the bottom too
		int[] heard = { -1 };
		more.setOnCustomerScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int first, int visible, int total) {
				heard[0] = first;
			}
		});
		more.new OnScrollListenerImp().onScroll(more, 2, 6, 26);
		assertEquals(2, heard[0]);
	}
}
