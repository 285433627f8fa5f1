// Part of the backend stand-in for tests: Mapi calls of the micro-shop (com.velvarix.api.WMMapiService).
package stubserver;

import static stubserver.Store.i;
import static stubserver.Store.obj;
import static stubserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.*;

public final class Wm {
	private static final Map<Store, JsonObject> DATA = Collections.synchronizedMap(new WeakHashMap<>());

	/** The store's seed "wm": shops, orders and withdrawals by uid; notices, missions, activities, items, temps. */
	public static JsonObject data(Store st) {
		return DATA.computeIfAbsent(st, k -> JsonParser.parseReader(new InputStreamReader(Store.seed(), StandardCharsets.UTF_8))
				.getAsJsonObject().getAsJsonObject("wm"));
	}

	static void routes(StubServer s) {
		s.mapi("wm/getShopData", r -> {
			int uid = r.uid();
			JsonObject shop = of(r, "shops", uid).stream().findFirst().orElse(new JsonObject());
			return obj("data", obj("userId", uid, "levelIcon", s(shop, "levelIcon")));
		});
		s.mapi("wm/getStatis", r -> obj("data", statis(r, r.uid())));
		s.mapi("wm/getNoticeList", r -> page(r, all(r, "notices")));
		s.mapi("wm/getShareActivityList", r -> page(r, all(r, "activities")));
		s.mapi("wm/getMissionList", r -> {
			int done = 0;
			for (JsonObject o : of(r, "orders", r.uid())) done += "SUCCESS".equals(s(o, "settleStatus")) ? 1 : 0;
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject m : all(r, "missions")) {
				int goal = i(m, "goal");
				JsonObject c = m.deepCopy();
				c.addProperty("statusName", goal == 0 ? "" : done >= goal ? "已完成" : done + "/" + goal);
				l.add(c);
			}
			return page(r, l);
		});
		s.mapi("wm/getShareItemList", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject m : all(r, "items")) {
				JsonObject k = r.st.skus.get(i(m, "sku"));
				if (!r.s("type").equals(s(m, "type")) || k == null) continue;
				double price = Store.price(k);
				l.add(obj("sku", i(m, "sku"), "title", s(k, "ProductName"), "imageUrls", Store.arr(obj("imgUrl", s(k, "SkuImgUrl"))),
						"showPrice", price, "returnAmount", Math.round(price * m.get("rate").getAsDouble() * 100) / 100.0));
			}
			return page(r, l);
		});
		s.mapi("wm/getOrderList", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject o : of(r, "orders", r.uid())) if (r.s("settleStatus").equals("ALL") || r.s("settleStatus").equals(s(o, "settleStatus"))) l.add(o);
			l.sort(Comparator.comparing((JsonObject o) -> s(o, "createTime")).reversed());
			return page(r, l);
		});
		// a template's page is in the user's own shop, as WMShopTempListAct's MY_SHOP_URL_FORMAT builds it: user id, alias
		s.mapi("wm/getShopTempList", r -> {
			int uid = r.uid();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject t : all(r, "temps")) {
				JsonObject c = t.deepCopy();
				c.addProperty("url", "more".equals(s(t, "alias")) ? "" : String.format("http://m.bagstore.example/bdr/%s/%s", uid, s(t, "alias")));
				l.add(c);
			}
			return page(r, l);
		});
		s.mapi("wm/withdraw", r -> {
			int uid = r.uid();
			double amount = r.d("amount", 0);
			if (r.s("zfbAccount").isEmpty() || r.s("realName").isEmpty()) throw new Fail("请填写支付宝账号和姓名");
			if (amount < 20) throw new Fail("至少提现20元");
			if (amount > statis(r, uid).get("totalAccountAmount").getAsDouble()) throw new Fail("提现金额不能超过您的账户可提现金额");
			data(r.st).getAsJsonArray("withdrawals").add(obj("uid", uid, "amount", amount, "realName", r.s("realName"),
					"zfbAccount", r.s("zfbAccount"), "time", Store.now()));
			return null;
		});
	}

	/** Sums the user's orders and withdrawals: the balance is the settled income less what was withdrawn. */
	static JsonObject statis(Req r, int uid) {
		double amount = 0, success = 0, successAmount = 0, budget = 0, income = 0, out = 0;
		int count = 0;
		for (JsonObject o : of(r, "orders", uid)) {
			String st = s(o, "settleStatus");
			if ("INVALID".equals(st)) continue;
			count++;
			amount += o.get("amount").getAsDouble();
			budget += o.get("budgetAmount").getAsDouble();
			if ("SUCCESS".equals(st)) {
				success += o.get("budgetAmount").getAsDouble();
				successAmount += o.get("amount").getAsDouble();
				income += o.get("incomeAmount").getAsDouble();
			}
		}
		for (JsonObject w : of(r, "withdrawals", uid)) out += w.get("amount").getAsDouble();
		JsonObject shop = of(r, "shops", uid).stream().findFirst().orElse(new JsonObject());
		return obj("userId", uid, "visitCount", i(shop, "visitCount"), "orderCount", count, "totalOrderAmount", amount,
				"totalBudgetSuccessAmount", success, "totalIncomeAmount", budget, "totalWithdrawalAmount", out,
				"totalAccountAmount", Math.round((income - out) * 100) / 100.0,
				"budgetWithGoodsPriceAverPre", successAmount == 0 ? 0 : success * 100 / successAmount);
	}

	private static List<JsonObject> all(Req r, String k) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : data(r.st).getAsJsonArray(k)) l.add(e.getAsJsonObject());
		return l;
	}

	private static List<JsonObject> of(Req r, String k, int uid) {
		List<JsonObject> l = all(r, k);
		l.removeIf(o -> i(o, "uid") != uid);
		return l;
	}

	/** One page (pageIndex from 1; no pageSize: all) as {data, totalCount}. */
	private static JsonObject page(Req r, List<JsonObject> l) {
		int size = r.i("pageSize"), from = size <= 0 ? 0 : Math.min(l.size(), (Math.max(r.i("pageIndex"), 1) - 1) * size);
		JsonArray a = new JsonArray();
		l.subList(from, size <= 0 ? l.size() : Math.min(l.size(), from + size)).forEach(a::add);
		return obj("data", a, "totalCount", l.size());
	}
}
