package com.velvarix.oneyuan.activity;

import static com.velvarix.oneyuan.activity.OYGoodDetailActTest.detail;
import static com.velvarix.oneyuan.activity.OYMainActTest.await;
import static com.velvarix.oneyuan.activity.OYMainActTest.list;
import static com.velvarix.oneyuan.activity.OYMainActTest.next;
import static com.velvarix.oneyuan.activity.OYMainActTest.row;
import static com.velvarix.oneyuan.activity.OYMainActTest.rows;
import static com.velvarix.oneyuan.activity.OYMainActTest.start;
import static org.junit.Assert.assertEquals;

import com.britenix.android.velvarix.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvarix.AppTest;

import org.junit.Test;

import java.util.List;

public class OYShareActTest extends AppTest {

	/** An item's posts open from its issue page; a post shows the win it tells of; its author's page lists records, posts and wins. */
	@Test
	public void itemPostsLeadToThePostAndItsAuthorsPage() {
		OYGoodDetailAct d = detail(2);
		d.headlayout.findViewById(R.id.rl_share).performClick();
		OYShareAct s = start(OYShareAct.class, next());
		assertEquals("晒单分享", s.title.getText().toString());
		PullToRefreshListView l = list(s.view);
		await(() -> rows(l, R.id.tv_goodtitle).size() == 1);
		l.getRefreshableView().performItemClick(row(l, 0), 1, 0);
		OYShareDetailAct p = start(OYShareDetailAct.class, next());
		await(() -> p.tv_title.getText().length() > 0);
		assertEquals("一元中了T恤", p.tv_title.getText().toString());
		assertEquals("获奖奖品：纯棉圆领T恤", p.tv_lastluckgood.getText().toString());
		assertEquals(2, p.ll_pics.getChildCount());
		String luck = p.tv_lastlucknub.getText().toString().replace("幸运号码：", "");
		String author = p.tv_username.getText().toString();
		row(l, 0).findViewById(R.id.tv_username).performClick();
		OYPersonaCenterAct c = start(OYPersonaCenterAct.class, next());
		PullToRefreshListView records = list(c.views[0]), posts = list(c.views[1]), wins = list(c.views[2]);
		await(() -> rows(records, R.id.tv_title).size() == (author.equals("小麦") ? 2 : 3) && rows(posts, R.id.tv_title).size() == 1
				&& rows(wins, R.id.tv_title).size() == 1);
		assertEquals("【第1期】纯棉圆领T恤", rows(wins, R.id.tv_title).get(0));
		assertEquals(List.of(luck), rows(wins, R.id.tv_lucknub));
		assertEquals("状态：未领奖", rows(wins, R.id.tv_state).get(0));
		List<String> titles = rows(records, R.id.tv_title);
		assertEquals("幸运号码：" + luck, rows(records, R.id.tv_lucknub).get(titles.indexOf("【第1期】纯棉圆领T恤")));
	}
}
