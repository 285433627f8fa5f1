package com.velvarix.oneyuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.britenix.android.velvarix.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.activity.member.UserLoginActivity;
import com.velvarix.entity.MBBAdBean;
import com.velvarix.others.JsonHelp;
import com.velvarix.tools.AdManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.OneYuan;

public class OYMainActTest extends AppTest {

	static void await(BooleanSupplier done) {
		assertTrue(Screens.until(done));
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static <T extends Activity> T start(Class<T> c, Intent i) {
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The lottery as the "1元夺包" function ad opens it, its issue list loaded. */
	static ActivityController<OYMainAct> open() {
		AdManager.adClick(JsonHelp.json2Bean("{\"typeId\":6,\"content\":\"1元夺包\"}", MBBAdBean.class));
		Intent i = next();
		assertEquals(OYMainAct.class.getName(), i.getComponent().getClassName());
		ActivityController<OYMainAct> c = Robolectric.buildActivity(OYMainAct.class, i).setup();
		await(() -> rows(list(tab(c.get(), "main")), R.id.tv_title).size() == 3);
		return c;
	}

	static View tab(OYMainAct a, String tag) {
		return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	static PullToRefreshListView list(View v) {
		return (PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
	}

	static View row(PullToRefreshListView l, int n) {
		ListView lv = l.getRefreshableView();
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(n, null, lv);
	}

	static List<String> rows(PullToRefreshListView l, int id) {
		ListAdapter a = ((HeaderViewListAdapter) l.getRefreshableView().getAdapter()).getWrappedAdapter();
		List<String> out = new ArrayList<>();
		for (int n = 0; n < a.getCount(); n++) {
			TextView t = (TextView) row(l, n).findViewById(id);
			if (t != null) out.add(t.getText().toString());
		}
		return out;
	}

	/** A pull-up (load more) or pull-down (refresh) as the list hands it to its listener. */
	@SuppressWarnings("unchecked")
	static void pull(PullToRefreshListView l, boolean up) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> r = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(l);
		if (up) r.onPullUpToRefresh(l);
		else r.onPullDownToRefresh(l);
	}

	/** The function ad opens the lottery: issues by popularity, newness or recommendation, the banner and the winners. */
	@Test
	public void adOpensTheIssueListWithBannerAndWinners() {
		OYMainAct a = open().get();
		View main = tab(a, "main");
		PullToRefreshListView l = list(main);
		assertEquals(List.of("碎花连衣裙", "帆布双肩包", "纯棉圆领T恤"), rows(l, R.id.tv_title));
		assertEquals(List.of("14", "8", "4"), rows(l, R.id.tv_syu));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, l.getMode());
		main.findViewById(R.id.tv_zuixin).performClick();
		await(() -> rows(l, R.id.tv_title).get(0).equals("纯棉圆领T恤"));
		assertEquals(List.of("纯棉圆领T恤", "帆布双肩包", "碎花连衣裙"), rows(l, R.id.tv_title));
		main.findViewById(R.id.tv_tuijian).performClick();
		await(() -> rows(l, R.id.tv_title).get(0).equals("帆布双肩包"));
		assertEquals(List.of("帆布双肩包", "碎花连衣裙", "纯棉圆领T恤"), rows(l, R.id.tv_title));
		ViewGroup pmd = main.findViewById(R.id.ll_pmd);
		await(() -> !Screens.texts(pmd).isEmpty());
		assertTrue(Screens.texts(pmd).get(0), Screens.texts(pmd).get(0).matches("恭喜.+获得【第1期】纯棉圆领T恤"));
		ViewGroup banner = main.findViewById(R.id.img_sv);
		await(() -> banner.getChildCount() > 0 && ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0);
		((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
		Intent web = next();
		assertEquals(BaseWebViewAct.class.getName(), web.getComponent().getClassName());
		assertEquals("http://m.shop.example/yy/help.html", web.getStringExtra("url"));
		row(l, 0).performClick();
		Intent d = next();
		assertEquals("3", d.getStringExtra("apid"));
		assertEquals("1", d.getStringExtra("issueNo"));
	}

	/** A pull-down whose winners come after the ticker's next flip shows the new winners. */
	@Test
	public void aReloadWhoseWinnersComeAfterTheFlipShowsThem() throws Exception {
		OYMainAct a = open().get();
		ViewGroup pmd = tab(a, "main").findViewById(R.id.ll_pmd);
		await(() -> !Screens.texts(pmd).isEmpty());
		OneYuan o = OneYuan.of(server.store());
		// the server answers once the store is free: the flips queued meanwhile meet an emptied ticker
		synchronized (server.store()) {
			pull(list(tab(a, "main")), false);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
			o.buy(2, o.current(3).get("api_id").getAsInt(), 8);
		}
		await(() -> !Screens.texts(pmd).isEmpty() && Screens.texts(pmd).get(0).matches("恭喜.+获得【第1期】帆布双肩包"));
	}

	/** Adding to the wish list asks for a login first, then counts the entry; more shares than are left are refused. */
	@Test
	public void addToWishListNeedsLoginAndStaysWithinTheSharesLeft() {
		OYMainAct a = open().get();
		PullToRefreshListView l = list(tab(a, "main"));
		row(l, 0).findViewById(R.id.btn_addcar).performClick();
		assertEquals(UserLoginActivity.class.getName(), next().getComponent().getClassName());
		login("13800000001", "123456");
		row(l, 0).findViewById(R.id.btn_addcar).performClick();
		TextView nub = a.findViewById(R.id.tv_carnub);
		await(() -> "1".equals(nub.getText().toString()));
		assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
		Map<Integer, Integer> car = OneYuan.of(server.store()).cars.get(1);
		int apiId = car.keySet().iterator().next();
		assertEquals(2, OneYuan.of(server.store()).issues.get(apiId).get("ap_id").getAsInt());
		car.put(apiId, 14);
		row(l, 0).findViewById(R.id.btn_addcar).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("超过了本商品最大参与数哦!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(14, (int) car.get(apiId));
	}

	/** The share tab lists every post; a post opens its detail. */
	@Test
	public void shareTabListsAllPosts() {
		OYMainAct a = open().get();
		a.findViewById(R.id.baseins_tab).performClick();
		Screens.runFor(100);
		PullToRefreshListView l = list(tab(a, "baseins"));
		await(() -> rows(l, R.id.tv_goodtitle).size() == 1);
		assertEquals("【第1期】纯棉圆领T恤", rows(l, R.id.tv_goodtitle).get(0));
		assertEquals("一元中了T恤", rows(l, R.id.tv_title).get(0));
		l.getRefreshableView().performItemClick(row(l, 0), 1, 0);
		Intent d = next();
		assertEquals(OYShareDetailAct.class.getName(), d.getComponent().getClassName());
		assertEquals("1", d.getStringExtra("apId"));
	}

	/** Going home restarts the main screen; when the old one is gone, the next way home still finds the new one. */
	@Test
	public void goingHomeWorksAfterTheMainScreenIsRestarted() {
		ActivityController<OYMainAct> first = open();
		row(list(tab(first.get(), "main")), 0).performClick();
		Intent detail = next();
		start(OYGoodDetailAct.class, detail).findViewById(R.id.gohome).performClick();
		Intent home = next();
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		OYMainAct second = start(OYMainAct.class, home);
		first.pause().stop().destroy();
		assertSame(second, OYMainAct.listener);
		OYGoodDetailAct again = start(OYGoodDetailAct.class, detail);
		again.findViewById(R.id.gohome).performClick();
		assertEquals(OYMainAct.class.getName(), next().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}
}
