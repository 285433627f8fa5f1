// Part of the backend stand-in for tests: the one-yuan lottery (MapiService oy* calls). An item runs issues of `need` shares;
// each share bought gets the next code from 10000001. When an issue fills it is drawn: A = the sum of the last 50 purchase
// times (HHmmssSSS) of the whole lottery, B = the 5-digit lottery code of the period; code (A + B) % need + 10000001 wins,
// and the item's next issue opens.
package stubserver;

import static stubserver.Store.i;
import static stubserver.Store.obj;
import static stubserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

public final class OneYuan {
	static final String ON = "进行中", DONE = "已揭晓";
	private static final Map<Store, OneYuan> ALL = Collections.synchronizedMap(new WeakHashMap<>());
	/** ap_id to item: ap_id, title, content, image_url, mbb_price, need, recommend, created. */
	public final Map<Integer, JsonObject> items = new LinkedHashMap<>();
	/** api_id to issue: api_id, ap_id, issue_no, status, created, count; once drawn luck_user_id, luck_shot_number, luck_shot_time, rule, confirm_status. */
	public final Map<Integer, JsonObject> issues = new LinkedHashMap<>();
	/** Purchases in order: id, api_id, uid, qty, created (with ms), codes. */
	public final List<JsonObject> records = new ArrayList<>();
	/** uid to api_id to shares in the wish list. */
	public final Map<Integer, Map<Integer, Integer>> cars = new HashMap<>();
	/** Share posts in order: ap_id, issue_no, user_id, title, content, image_url_1..3, created. */
	public final List<JsonObject> shares = new ArrayList<>();
	/** Sheet id to the wish list checked out: uid, lines {api_id: qty}. */
	public final Map<String, JsonObject> sheets = new HashMap<>();
	/** Recharge orders of mai-dou: id, uid, amount (yuan), status, created. */
	public final List<JsonObject> recharges = new ArrayList<>();
	/** Uploaded photos by the URL answered for them. */
	public final Map<String, byte[]> uploads = new HashMap<>();
	final JsonArray pics;
	final Store st;
	private int seq = 100;

	/** The lottery of this store, seeded on first use. */
	public static OneYuan of(Store st) {
		synchronized (st) {
			return ALL.computeIfAbsent(st, OneYuan::new);
		}
	}

	private OneYuan(Store st) {
		this.st = st;
		JsonObject s = JsonParser.parseReader(new InputStreamReader(Store.seed(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("oneyuan");
		pics = s.getAsJsonArray("pics");
		for (JsonElement e : s.getAsJsonArray("items")) {
			JsonObject it = e.getAsJsonObject();
			items.put(i(it, "ap_id"), it);
			open(it, 1, s(it, "created"));
		}
		for (JsonElement e : s.getAsJsonArray("records")) {
			JsonObject r = e.getAsJsonObject();
			buy(i(r, "cid"), i(current(i(r, "ap_id")), "api_id"), i(r, "qty"), s(r, "created"));
		}
		for (JsonElement e : s.getAsJsonArray("shares")) {
			JsonObject p = e.getAsJsonObject();
			JsonArray im = p.remove("images").getAsJsonArray();
			for (int n = 0; n < im.size(); n++) p.add("image_url_" + (n + 1), im.get(n));
			p.addProperty("user_id", i(issue(i(p, "ap_id"), s(p, "issue_no")), "luck_user_id"));
			shares.add(p);
		}
	}

	private void open(JsonObject it, int no, String created) {
		int id = ++seq;
		issues.put(id, obj("api_id", id, "ap_id", it.get("ap_id"), "issue_no", no, "status", ON, "created", created, "count", 0));
	}

	/** The item's issue now on sale, or null. */
	public JsonObject current(int apId) {
		for (JsonObject is : issues.values()) if (i(is, "ap_id") == apId && ON.equals(s(is, "status"))) return is;
		return null;
	}

	JsonObject issue(int apId, String no) {
		for (JsonObject is : issues.values()) if (i(is, "ap_id") == apId && s(is, "issue_no").equals(no)) return is;
		throw new StubServer.Fail("没有这一期");
	}

	/** Buys qty shares of the issue for uid, drawing the issue when they fill it. */
	public JsonObject buy(int uid, int apiId, int qty) {
		return buy(uid, apiId, qty, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
	}

	JsonObject buy(int uid, int apiId, int qty, String created) {
		synchronized (st) {
			JsonObject is = issues.get(apiId);
			if (is == null || !ON.equals(s(is, "status"))) throw new StubServer.Fail("本期已结束");
			int count = i(is, "count"), left = need(is) - count;
			if (qty <= 0 || qty > left) throw new StubServer.Fail("当前活动最大允许添加人次为" + left);
			JsonArray codes = new JsonArray();
			for (int n = 1; n <= qty; n++) codes.add(10000000 + count + n);
			JsonObject r = obj("id", ++seq, "api_id", apiId, "uid", uid, "qty", qty, "created", created, "codes", codes);
			records.add(r);
			is.addProperty("count", count + qty);
			if (qty == left) draw(is, created);
			return r;
		}
	}

	private void draw(JsonObject is, String at) {
		long a = 0;
		JsonArray rows = new JsonArray();
		for (int n = records.size() - 1; n >= Math.max(0, records.size() - 50); n--) {
			JsonObject r = records.get(n);
			String c = s(r, "created"), t = c.substring(11);
			long v = Long.parseLong(t.replaceAll("\\D", ""));
			a += v;
			rows.add(obj("date", c.substring(0, 10), "time", t, "number", String.valueOf(v), "username", name(i(r, "uid"))));
		}
		int minute = Integer.parseInt(at.substring(11, 13)) * 60 + Integer.parseInt(at.substring(14, 16));
		String period = at.substring(0, 10).replace("-", "") + String.format("%03d", minute / 10 + 1);
		String b = String.format("%05d", new Random(Long.parseLong(period)).nextInt(100000));
		long code = (a + Long.parseLong(b)) % need(is) + 10000001;
		for (JsonObject r : records)
			if (i(r, "api_id") == i(is, "api_id") && r.getAsJsonArray("codes").contains(new JsonPrimitive(code)))
				is.addProperty("luck_user_id", i(r, "uid"));
		is.addProperty("status", DONE);
		is.addProperty("luck_shot_number", String.valueOf(code));
		is.addProperty("luck_shot_time", at.substring(0, 19));
		is.addProperty("confirm_status", "未领奖");
		is.add("rule", obj("total", String.valueOf(a), "awardcode", b, "period", period, "shot_number", String.valueOf(code), "data", rows));
		open(items.get(i(is, "ap_id")), i(is, "issue_no") + 1, at);
	}

	int left(JsonObject is) {
		return need(is) - i(is, "count");
	}

	Map<Integer, Integer> car(StubServer.Req r) {
		return cars.computeIfAbsent(r.uid(), k -> new LinkedHashMap<>());
	}

	/** The issue of the request's apId and issueNo, which the caller won. */
	JsonObject won(StubServer.Req r) {
		JsonObject is = issue(r.i("apId"), r.s("issueNo"));
		if (!is.has("luck_user_id") || i(is, "luck_user_id") != r.uid()) throw new StubServer.Fail("您没有中这一期");
		return is;
	}

	int need(JsonObject is) {
		return i(items.get(i(is, "ap_id")), "need");
	}

	/** Shares uid holds in the issue. */
	int held(int uid, JsonObject is) {
		int n = 0;
		for (JsonObject r : records) if (i(r, "uid") == uid && i(r, "api_id") == i(is, "api_id")) n += i(r, "qty");
		return n;
	}

	String name(int uid) {
		JsonObject u = st.users.get(uid);
		return u == null ? "" : s(u, "NickName").isEmpty() ? s(u, "CellPhoneNo") : s(u, "NickName");
	}

	String head(int uid) {
		JsonObject u = st.users.get(uid);
		return u == null ? "" : s(u, "HeadPictureUrl");
	}

	/** An issue in the app's shape: its item, its counts and, once drawn, its winner. */
	JsonObject view(JsonObject is) {
		JsonObject v = items.get(i(is, "ap_id")).deepCopy(), cur = current(i(is, "ap_id"));
		for (Map.Entry<String, JsonElement> e : is.entrySet()) if (!e.getKey().equals("rule")) v.add(e.getKey(), e.getValue());
		v.addProperty("need_participation_count", need(is));
		v.addProperty("participation_count", i(is, "count"));
		v.addProperty("current_issue_no", cur == null ? s(is, "issue_no") : s(cur, "issue_no"));
		v.addProperty("current_status", cur == null ? DONE : ON);
		if (is.has("luck_user_id")) {
			int u = i(is, "luck_user_id");
			v.addProperty("luck_user_name", name(u));
			v.addProperty("luck_head_image", head(u));
			v.addProperty("luck_amount", held(u, is));
			v.addProperty("shot_number", s(is, "luck_shot_number"));
		}
		return v;
	}

	JsonObject post(JsonObject p) {
		JsonObject v = p.deepCopy(), is = view(issue(i(p, "ap_id"), s(p, "issue_no")));
		v.addProperty("user_name", name(i(p, "user_id")));
		v.addProperty("head_image", head(i(p, "user_id")));
		v.add("product_title", is.get("title"));
		for (String k : new String[] {"luck_amount", "luck_shot_number", "luck_shot_time"}) v.add(k, is.get(k));
		return v;
	}

	/** {data: the page asked by pageIndex/pageSize (all without a size), totalCount}. */
	static JsonObject page(StubServer.Req r, List<JsonObject> all) {
		JsonArray a = new JsonArray();
		int size = r.i("pageSize") <= 0 ? all.size() : r.i("pageSize"), from = (Math.max(r.i("pageIndex"), 1) - 1) * size;
		for (int n = from; n < Math.min(all.size(), from + size); n++) a.add(all.get(n));
		return obj("data", a, "totalCount", all.size());
	}

	static <T> List<T> reversed(List<T> l) {
		List<T> c = new ArrayList<>(l);
		Collections.reverse(c);
		return c;
	}

	static void routes(StubServer s) {
		// {order: popularity|new|recommendation, status: underway, pageIndex, pageSize} → issues on sale
		s.mapi("oy/getIssueList", r -> {
			OneYuan o = of(r.st);
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject is : o.issues.values()) if (ON.equals(s(is, "status"))) l.add(o.view(is));
			String k = "new".equals(r.s("order")) ? "created" : "recommendation".equals(r.s("order")) ? "recommend" : "participation_count";
			l.sort(Comparator.comparing((JsonObject v) -> k.equals("created") ? s(v, k) : String.format("%010d", i(v, k))).reversed());
			return page(r, l);
		});
		s.mapi("oy/getMainPic", r -> obj("data", of(r.st).pics.deepCopy()));
		// {count} → the latest winners
		s.mapi("oy/getLuckTop", r -> {
			OneYuan o = of(r.st);
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject is : o.issues.values())
				if (is.has("luck_user_id")) l.add(obj("userName", o.name(i(is, "luck_user_id")), "issueNo", s(is, "issue_no"), "title", s(o.items.get(i(is, "ap_id")), "title"), "time", is.get("luck_shot_time")));
			l.sort(Comparator.comparing((JsonObject v) -> s(v, "time")).reversed());
			return page(r, l.subList(0, Math.min(l.size(), r.i("count"))));
		});
		s.mapi("oy/getIssueItem", r -> {
			OneYuan o = of(r.st);
			return obj("data", o.view(o.issue(r.i("apId"), r.s("issueNo"))));
		});
		// the purchases of one issue, newest first
		s.mapi("oy/getIssueRecordLog", r -> {
			OneYuan o = of(r.st);
			int id = i(o.issue(r.i("apId"), r.s("issueNo")), "api_id");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject b : reversed(o.records))
				if (i(b, "api_id") == id) l.add(obj("user_id", b.get("uid"), "user_name", o.name(i(b, "uid")), "head_image", o.head(i(b, "uid")), "amount", b.get("qty"), "created", b.get("created")));
			return page(r, l);
		});
		// the item's drawn issues, newest first
		s.mapi("oy/getIssueHistoryList", r -> {
			OneYuan o = of(r.st);
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject is : reversed(new ArrayList<>(o.issues.values()))) if (i(is, "ap_id") == r.i("apId") && !ON.equals(s(is, "status"))) l.add(o.view(is));
			return page(r, l);
		});
		// type 0: the issues uid (else the caller) bought shares of, latest purchase first; type 1: the issues uid won
		s.mapi("oy/getIssueRecordList", r -> {
			OneYuan o = of(r.st);
			int u = r.s("uid").isEmpty() ? r.uid() : r.i("uid");
			List<JsonObject> l = new ArrayList<>();
			if ("1".equals(r.s("type"))) {
				for (JsonObject is : reversed(new ArrayList<>(o.issues.values()))) if (is.has("luck_user_id") && i(is, "luck_user_id") == u) l.add(o.view(is));
				return page(r, l);
			}
			Map<Integer, JsonObject> by = new LinkedHashMap<>();
			for (JsonObject b : reversed(o.records)) {
				if (i(b, "uid") != u) continue;
				JsonObject v = by.get(i(b, "api_id"));
				if (v == null) {
					by.put(i(b, "api_id"), v = o.view(o.issues.get(i(b, "api_id"))));
					v.addProperty("r_created", s(b, "created"));
					v.addProperty("amount", 0);
					v.addProperty("r_shot_number", "");
					if (!v.has("shot_number")) v.addProperty("shot_number", "");
				}
				v.addProperty("amount", i(v, "amount") + i(b, "qty"));
				for (JsonElement c : b.getAsJsonArray("codes")) v.addProperty("r_shot_number", (s(v, "r_shot_number") + " " + c.getAsString()).trim());
			}
			return page(r, new ArrayList<>(by.values()));
		});
		// {qty, apiId}: adds shares of the issue to the caller's wish list, at most what is left
		s.mapi("oy/addCar", r -> {
			OneYuan o = of(r.st);
			JsonObject is = o.issues.get(r.i("apiId"));
			if (is == null || !ON.equals(s(is, "status"))) throw new StubServer.Fail("本期已结束");
			Map<Integer, Integer> car = o.cars.computeIfAbsent(r.uid(), k -> new LinkedHashMap<>());
			int left = o.need(is) - i(is, "count"), n = car.getOrDefault(i(is, "api_id"), 0) + r.i("qty");
			if (n > left) throw new StubServer.Fail("当前活动最大允许添加人次为" + left);
			car.put(i(is, "api_id"), n);
			return null;
		});
		// → {data: "entries in the wish list"}
		s.mapi("oy/getCarNub", r -> obj("data", String.valueOf(of(r.st).cars.getOrDefault(r.uid(), Map.of()).size())));
		// the caller's wish list, one line per issue (cart_item_id is the api_id)
		s.mapi("oy/getCarList", r -> {
			OneYuan o = of(r.st);
			List<JsonObject> l = new ArrayList<>();
			for (Map.Entry<Integer, Integer> e : o.car(r).entrySet()) {
				JsonObject v = o.view(o.issues.get(e.getKey()));
				l.add(obj("cart_item_id", e.getKey(), "ap_id", v.get("ap_id"), "api_id", e.getKey(), "issue_no", v.get("issue_no"), "title", v.get("title"),
						"image_url", v.get("image_url"), "count", o.need(o.issues.get(e.getKey())), "left_count", o.left(o.issues.get(e.getKey())), "qty", e.getValue()));
			}
			return page(r, l);
		});
		// {apiId, qty}: sets the shares of a line, at most what is left; qty 0 removes it
		s.mapi("oy/updateCar", r -> {
			OneYuan o = of(r.st);
			Map<Integer, Integer> car = o.car(r);
			if (!car.containsKey(r.i("apiId"))) throw new StubServer.Fail("心愿清单里没有这一期");
			int left = o.left(o.issues.get(r.i("apiId")));
			if (r.i("qty") > left) throw new StubServer.Fail("当前活动最大允许添加人次为" + left);
			if (r.i("qty") <= 0) car.remove(r.i("apiId"));
			else car.put(r.i("apiId"), r.i("qty"));
			return null;
		});
		// → {data: the id of a sheet holding the wish list as it is now}
		s.mapi("oy/getSheetId", r -> {
			OneYuan o = of(r.st);
			if (o.car(r).isEmpty()) throw new StubServer.Fail("心愿清单是空的");
			JsonObject lines = new JsonObject();
			o.car(r).forEach((k, v) -> lines.addProperty(String.valueOf(k), v));
			String id = String.valueOf(++o.seq);
			o.sheets.put(id, obj("uid", r.uid(), "lines", lines));
			return obj("data", id);
		});
		// {sheetId}: buys the sheet's shares for 10 mai-dou each, takes them off the wish list → the codes of each line
		s.mapi("oy/orderSubmit", r -> {
			OneYuan o = of(r.st);
			int uid = r.uid(), total = 0;
			JsonObject sh = o.sheets.get(r.s("sheetId"));
			if (sh == null || i(sh, "uid") != uid) throw new StubServer.Fail("订单不存在");
			Set<Map.Entry<String, JsonElement>> lines = sh.getAsJsonObject("lines").entrySet();
			for (Map.Entry<String, JsonElement> e : lines) {
				JsonObject is = o.issues.get(Integer.valueOf(e.getKey()));
				if (!ON.equals(s(is, "status")) || o.left(is) < e.getValue().getAsInt()) throw new StubServer.Fail("第" + s(is, "issue_no") + "期" + s(o.items.get(i(is, "ap_id")), "title") + "剩余人次不足");
				total += e.getValue().getAsInt();
			}
			if (i(Accounts.points(r.st, uid), "UseFulPointsValue") < total * 10) throw new StubServer.Fail("麦豆不足");
			r.st.points.add(obj("SysNo", r.st.next(), "CustomerNo", uid, "Status", 0, "ChangePointsValue", -total * 10, "CreateTime", Store.now(), "Memo", "一元夺包"));
			JsonArray out = new JsonArray();
			for (Map.Entry<String, JsonElement> e : lines) {
				int id = Integer.parseInt(e.getKey()), qty = e.getValue().getAsInt();
				String title = s(o.items.get(i(o.issues.get(id), "ap_id")), "title");
				JsonObject b = o.buy(uid, id, qty);
				out.add(obj("title", title, "qty", qty, "shot_number", b.get("codes").toString().replaceAll("[\\[\\]]", "").replace(",", " ")));
				o.car(r).remove(id);
			}
			o.sheets.remove(r.s("sheetId"));
			return obj("data", out);
		});
		// {amount} yuan of mai-dou (10 a yuan) → {data: the order for Alipay}; it stays unpaid until Alipay says so
		s.mapi("oy/createRecharge", r -> {
			OneYuan o = of(r.st);
			if (r.i("amount") <= 0) throw new StubServer.Fail("请输入正确的金额");
			String id = "R" + ++o.seq;
			o.recharges.add(obj("id", id, "uid", r.uid(), "amount", r.i("amount"), "status", "待支付", "created", Store.now()));
			return obj("data", "out_trade_no=\"" + id + "\"&subject=\"一元夺包麦豆充值\"&total_fee=\"" + r.i("amount") + "\"");
		});
		s.mapi("oy/getPayLog", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : reversed(of(r.st).recharges)) if (i(c, "uid") == r.uid()) l.add(c);
			return page(r, l);
		});
		s.mapi("user/getUserMPEInfo", r -> obj("data", Accounts.points(r.st, r.uid()).get("UseFulPointsValue")));
		// the caller's addresses in the shape of MBBAddressBean
		s.mapi("user/getAddressList", r -> {
			int uid = r.uid();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject a : r.st.addresses.values()) {
				if (i(a, "CustomerNo") != uid) continue;
				String[] pcd = (s(a, "PCDDescription") + "--").split("-");
				l.add(obj("addressId", a.get("SysNo"), "isDefaultAddress", s(a, "IsDefault"), "realname", a.get("ReceiverName"), "mobile", a.get("ReceiverCellPhone"),
						"province", pcd[0], "city", pcd[1], "district", pcd[2], "address", a.get("Address"), "postcode", ""));
			}
			return page(r, l);
		});
		// {issueNo, apId, addressId, remark}: the winner asks for the prize to be sent
		s.mapi("oy/saveClaimsWin", r -> {
			JsonObject is = of(r.st).won(r), a = r.st.addresses.get(r.i("addressId"));
			if (!"未领奖".equals(s(is, "confirm_status"))) throw new StubServer.Fail("奖品已申领");
			if (a == null || i(a, "CustomerNo") != r.uid()) throw new StubServer.Fail("收货地址不存在");
			is.add("claim", obj("address", a.deepCopy(), "remark", r.s("remark")));
			is.addProperty("confirm_status", "发货中");
			return null;
		});
		// multipart part "uploadFile" → {data: {url}}
		s.mapi("oy/addPic", r -> {
			OneYuan o = of(r.st);
			r.uid();
			String raw = r.s("multipart"), sep = raw.isEmpty() ? "" : "\r\n" + raw.substring(0, raw.indexOf("\r\n"));
			int at = raw.indexOf("name=\"uploadFile\"");
			if (at < 0) throw new StubServer.Fail("请选择图片");
			int from = raw.indexOf("\r\n\r\n", at) + 4;
			String url = Store.IMG + "oy" + ++o.seq + ".png";
			o.uploads.put(url, raw.substring(from, raw.indexOf(sep, from)).getBytes(StandardCharsets.ISO_8859_1));
			return obj("data", obj("url", url));
		});
		// {issueNo, apId, title, content, image_url_1..3}: the winner posts the prize once it is claimed
		s.mapi("oy/luckAddShare", r -> {
			OneYuan o = of(r.st);
			JsonObject is = o.won(r);
			if (!"发货中".equals(s(is, "confirm_status"))) throw new StubServer.Fail("请先申领奖品");
			if (r.s("title").isEmpty() || r.s("content").isEmpty() || r.s("image_url_1").isEmpty()) throw new StubServer.Fail("请填写完整的晒单");
			o.shares.add(obj("ap_id", is.get("ap_id"), "issue_no", is.get("issue_no"), "user_id", r.uid(), "title", r.s("title"), "content", r.s("content"),
					"image_url_1", r.s("image_url_1"), "image_url_2", r.s("image_url_2"), "image_url_3", r.s("image_url_3"), "created", Store.now()));
			is.addProperty("confirm_status", "已晒单");
			return null;
		});
		s.mapi("oy/ruleList", r -> {
			JsonObject is = of(r.st).issue(r.i("apId"), r.s("issueNo"));
			if (!is.has("rule")) throw new StubServer.Fail("尚未揭晓");
			return obj("data", is.get("rule").deepCopy());
		});
		// {uid | apId, pageIndex, pageSize} → share posts, newest first
		s.mapi("oy/getShareList", r -> {
			OneYuan o = of(r.st);
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject p : reversed(o.shares))
				if ((r.s("uid").isEmpty() || r.i("uid") == i(p, "user_id")) && (r.s("apId").isEmpty() || r.i("apId") == i(p, "ap_id"))) l.add(o.post(p));
			return page(r, l);
		});
		s.mapi("oy/getShareDetail", r -> {
			OneYuan o = of(r.st);
			for (JsonObject p : o.shares) if (i(p, "ap_id") == r.i("apId") && s(p, "issue_no").equals(r.s("issueNo"))) return obj("data", o.post(p));
			throw new StubServer.Fail("晒单不存在");
		});
	}
}
