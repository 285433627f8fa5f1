package com.velvarix.oneyuan.activity;

import static com.velvarix.oneyuan.activity.OYMainActTest.await;
import static com.velvarix.oneyuan.activity.OYMainActTest.next;
import static com.velvarix.oneyuan.activity.OYMainActTest.open;
import static com.velvarix.oneyuan.activity.OYMainActTest.pull;
import static com.velvarix.oneyuan.activity.OYMainActTest.row;
import static com.velvarix.oneyuan.activity.OYMainActTest.rows;
import static com.velvarix.oneyuan.activity.OYMainActTest.start;
import static com.velvarix.oneyuan.activity.OYMainActTest.tab;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.britenix.android.velvarix.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvarix.AppTest;

import org.junit.Test;

import java.util.List;

import stubserver.OneYuan;

public class OYGoodDetailActTest extends AppTest {

	/** The issue page of the issue in this row of the list by popularity. */
	static OYGoodDetailAct detail(int n) {
		OYMainAct a = open().get();
		row(OYMainActTest.list(tab(a, "main")), n).performClick();
		OYGoodDetailAct d = start(OYGoodDetailAct.class, next());
		await(() -> d.datas != null);
		return d;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The issue page shows the issue and its buyers, adds to the wish list, joins now and links to history, rules and posts. */
	@Test
	public void issuePageShowsTheIssueAddsAndJoins() {
		login("13800000001", "123456");
		OYGoodDetailAct d = detail(0);
		assertEquals("【第1期】碎花连衣裙", text(d.headlayout, R.id.tv_title));
		assertEquals("14", text(d.headlayout, R.id.tv_syu));
		assertEquals(View.GONE, d.headlayout.findViewById(R.id.ll_luck).getVisibility());
		assertEquals(View.VISIBLE, d.ll_bbq.getVisibility());
		assertEquals(List.of("小麦"), rows(d.pull_refresh_list, R.id.tv_username));
		assertEquals(List.of("6"), rows(d.pull_refresh_list, R.id.tv_nub));
		d.ll_addxy.performClick();
		await(() -> "1".equals(d.tv_carnub.getText().toString()));
		d.ll_addljcy.performClick();
		await(() -> OneYuan.of(server.store()).cars.get(1).get(Integer.valueOf(d.apiId)) == 2);
		Intent[] car = new Intent[1];
		await(() -> (car[0] = next()) != null);
		assertEquals(OYCarAct.class.getName(), car[0].getComponent().getClassName());
		d.headlayout.findViewById(R.id.rl_issuehistory).performClick();
		assertEquals("2", next().getStringExtra("apid"));
		d.headlayout.findViewById(R.id.rl_share).performClick();
		Intent share = next();
		assertEquals(OYShareAct.class.getName(), share.getComponent().getClassName());
		assertEquals("2", share.getStringExtra("apid"));
	}

	/** Buy records come ten a page: pulling up appends the rest and stops at a short page; pulling down starts again. */
	@Test
	public void buyRecordsComeTenAPage() throws Exception {
		OneYuan o = OneYuan.of(server.store());
		for (int n = 0; n < 11; n++) o.buy(2, o.current(2).get("api_id").getAsInt(), 1);
		OYGoodDetailAct d = detail(0);
		PullToRefreshListView l = d.pull_refresh_list;
		assertEquals(10, d.datas.size());
		assertEquals(Mode.BOTH, l.getMode());
		pull(l, true);
		await(() -> d.datas.size() == 12);
		assertEquals("6", rows(l, R.id.tv_nub).get(11));
		assertEquals(Mode.PULL_FROM_START, l.getMode());
		pull(l, false);
		await(() -> d.datas.size() == 10);
		assertEquals(Mode.BOTH, l.getMode());
	}
}
