package com.velvarix.oneyuan.activity;

import static com.velvarix.oneyuan.activity.OYGoodDetailActTest.detail;
import static com.velvarix.oneyuan.activity.OYGoodDetailActTest.text;
import static com.velvarix.oneyuan.activity.OYMainActTest.await;
import static com.velvarix.oneyuan.activity.OYMainActTest.next;
import static com.velvarix.oneyuan.activity.OYMainActTest.row;
import static com.velvarix.oneyuan.activity.OYMainActTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.britenix.android.velvarix.R;
import com.velvarix.AppTest;
import com.velvarix.Screens;

import org.junit.Test;

import java.util.List;

import stubserver.OneYuan;

public class OYIssueHistoryActTest extends AppTest {

	/**
	 * A filled issue is drawn: the winning code is (sum of the last 50 purchase times + the lottery code) % shares + 10000001,
	 * its owner wins, and the next issue opens. History lists the drawn issue; its page shows the winner, links to the
	 * current issue and to the computation.
	 */
	@Test
	public void filledIssueIsDrawnAndShownWithItsComputation() {
		OneYuan o = OneYuan.of(server.store());
		for (int n = 0; n < 50; n++) o.buy(2, o.current(1).get("api_id").getAsInt(), 1);
		o.buy(1, o.current(3).get("api_id").getAsInt(), 3);
		o.buy(2, o.current(3).get("api_id").getAsInt(), 5);
		OYGoodDetailAct current = detail(2);
		assertEquals("【第2期】帆布双肩包", text(current.headlayout, R.id.tv_title));
		current.headlayout.findViewById(R.id.rl_issuehistory).performClick();
		OYIssueHistoryAct h = start(OYIssueHistoryAct.class, next());
		await(() -> h.datas != null);
		assertEquals(1, h.datas.size());
		View drawn = row(h.pull_refresh_list, 0);
		assertTrue(text(drawn, R.id.tv_title).startsWith("第1期 揭晓时间："));
		String winner = text(drawn, R.id.tv_luckpeo).replace("获奖者：", "");
		drawn.findViewById(R.id.ll_luck).performClick();
		OYGoodDetailAct d = start(OYGoodDetailAct.class, next());
		await(() -> d.datas != null);
		assertEquals(View.VISIBLE, d.headlayout.findViewById(R.id.ll_luck).getVisibility());
		assertEquals(View.VISIBLE, d.ll_bwq.getVisibility());
		assertEquals("第2期正在火热进行中...", d.tv_qnub.getText().toString());
		d.ll_ljqw.performClick();
		assertEquals("2", next().getStringExtra("issueNo"));
		String luck = text(d.headlayout, R.id.tv_lucknub).replace("幸运号码：", "");
		d.headlayout.findViewById(R.id.rl_rule).performClick();
		OYRuleListAct r = start(OYRuleListAct.class, next());
		await(() -> r.tv_nub_a.getText().length() > 0);
		List<String> rows = Screens.texts(r.ll_sza);
		assertEquals(150, rows.size());
		long a = 0;
		for (int n = 1; n < rows.size(); n += 3) a += Long.parseLong(rows.get(n));
		assertEquals(String.valueOf(a), r.tv_nub_a.getText().toString());
		String b = r.tv_nub_b.getText().toString().replaceAll("^=(\\d{5})\\(第\\d+期\\)$", "$1");
		assertEquals(String.valueOf((a + Long.parseLong(b)) % 10 + 10000001), luck);
		assertEquals("计算结果：" + luck, r.tv_jsjg.getText().toString());
		int code = Integer.parseInt(luck) - 10000001;
		assertEquals(code < 2 || code >= 5 ? "云朵" : "小麦", winner);
		assertEquals("获奖者：" + winner, text(d.headlayout, R.id.tv_luckpeo));
	}
}
