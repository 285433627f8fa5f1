// Part of the backend stand-in for tests: the second-hand market's MapiService calls (es/...), on the store's
// second-hand data seeded from seed.json "ershou". Lists answer {data, totalCount}, single values {data}.
package stubserver;

import static stubserver.Store.i;
import static stubserver.Store.obj;
import static stubserver.Store.s;
import stubserver.StubServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Predicate;

public final class Ershou {
	/** Item id to {id, title, content, price, pics [{id, url}], tags [{id}], sellerId, isDel, isOnsale, enable, editTime}. */
	public final Map<Integer, JsonObject> items = new LinkedHashMap<>();
	/** Tag id to {id, title, imageUrl}. */
	public final Map<Integer, JsonObject> tags = new LinkedHashMap<>();
	/** User id to the user's second-hand account {userId, nickname, headImage, normalAmount, freezeAmount, ...}. */
	public final Map<Integer, JsonObject> accounts = new LinkedHashMap<>();
	/** Likes {itemId, userId}; comments {id, itemId, userId, content, isDel, createTime, replyTo}; orders {id, buyerId, sellerId, status, items, ...}. */
	public final List<JsonObject> loves = new ArrayList<>(), comments = new ArrayList<>(), orders = new ArrayList<>();
	/** ESAddressBean-like addresses with userId; complaints; withdrawals {userId, amount, status, createTime, ...}. */
	public final List<JsonObject> addresses = new ArrayList<>(), complaints = new ArrayList<>(), withdrawals = new ArrayList<>();
	/** Uploaded image id to its bytes. */
	public final Map<Integer, byte[]> uploads = new HashMap<>();
	final Store st;
	private static final Map<Store, Ershou> BY_STORE = new WeakHashMap<>();

	private Ershou(Store st) {
		this.st = st;
		JsonObject s = JsonParser.parseReader(new InputStreamReader(Store.seed(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("ershou");
		for (JsonElement e : s.getAsJsonArray("tags")) tags.put(i(e.getAsJsonObject(), "id"), e.getAsJsonObject());
		for (JsonElement e : s.getAsJsonArray("accounts")) accounts.put(i(e.getAsJsonObject(), "userId"), e.getAsJsonObject());
		for (JsonElement e : s.getAsJsonArray("items")) {
			JsonObject o = e.getAsJsonObject();
			for (JsonElement u : o.remove("lovedBy").getAsJsonArray()) loves.add(obj("itemId", i(o, "id"), "userId", u.getAsInt()));
			items.put(i(o, "id"), o);
		}
		for (JsonElement e : s.getAsJsonArray("comments")) comments.add(e.getAsJsonObject());
		for (JsonElement e : s.getAsJsonArray("addresses")) addresses.add(e.getAsJsonObject());
		for (JsonElement e : s.getAsJsonArray("orders")) orders.add(e.getAsJsonObject());
	}

	/** The second-hand data of this store, made from the seed on first use. */
	public static Ershou of(Store st) {
		synchronized (BY_STORE) {
			return BY_STORE.computeIfAbsent(st, Ershou::new);
		}
	}

	/** The user's account, opened from the shop user on first use. */
	public JsonObject account(int uid) {
		return accounts.computeIfAbsent(uid, u -> {
			JsonObject su = st.users.get(u);
			return obj("accountId", u, "userId", u, "nickname", s(su, "NickName"), "headImage", s(su, "HeadPictureUrl"), "mobile", s(su, "CellPhoneNo"),
					"normalAmount", 0, "freezeAmount", 0, "tradeStatus", "NORMAL", "useStatus", "NORMAL", "regDate", Store.now());
		});
	}

	JsonObject user(int uid) {
		JsonObject a = account(uid);
		return obj("userId", String.valueOf(uid), "nickname", a.get("nickname"), "headImage", a.get("headImage"));
	}

	boolean loved(int item, int uid) {
		for (JsonObject l : loves) if (i(l, "itemId") == item && i(l, "userId") == uid) return true;
		return false;
	}

	int count(List<JsonObject> l, Predicate<JsonObject> p) {
		int n = 0;
		for (JsonObject o : l) if (p.test(o)) n++;
		return n;
	}

	/** The item as ESItemBean reads it, for the caller uid (0: nobody). */
	JsonObject item(JsonObject o, int uid) {
		int id = i(o, "id");
		JsonObject n = o.deepCopy();
		n.add("seller", user(i(o, "sellerId")));
		n.addProperty("loved", loved(id, uid));
		n.addProperty("loveCount", count(loves, l -> i(l, "itemId") == id));
		n.addProperty("commentCount", count(comments, c -> i(c, "itemId") == id && i(c, "isDel") == 0));
		return n;
	}

	JsonObject item(Req r) {
		JsonObject o = items.get(r.i("itemId"));
		if (o == null) throw new StubServer.Fail("商品不存在");
		return o;
	}

	static JsonObject page(Req r, List<? extends JsonElement> all) {
		JsonArray a = new JsonArray();
		int size = r.i("pageSize") <= 0 ? all.size() : r.i("pageSize"), from = (Math.max(r.i("pageIndex"), 1) - 1) * size;
		for (int n = from; n < Math.min(all.size(), from + size); n++) a.add(all.get(n));
		return obj("data", a, "totalCount", all.size());
	}

	JsonObject comment(JsonObject c) {
		JsonObject n = obj("id", c.get("id"), "itemId", c.get("itemId"), "content", c.get("content"), "isDel", c.get("isDel"), "createTime", c.get("createTime"), "user", user(i(c, "userId")));
		for (JsonObject to : comments) if (i(to, "id") == i(c, "replyTo")) {
			JsonObject u = user(i(to, "userId"));
			n.add("replyInfo", obj("content", to.get("content"), "nickname", u.get("nickname"), "userId", u.get("userId")));
		}
		return n;
	}

	private static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject o) -> s(o, "editTime")).reversed();

	static void routes(StubServer s) {
		// {pageIndex, pageSize, group ""|cheap|hot|new, keywords (any word of them), tagIds "4,9" (any)} → items on sale
		s.mapi("es/getItemList", r -> {
			Ershou e = of(r.st);
			String kw = r.s("keywords").trim(), group = r.s("group");
			Set<String> tagIds = new HashSet<>(Arrays.asList(r.s("tagIds").split(",")));
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject o : e.items.values()) {
				if (i(o, "isDel") == 1 || i(o, "isOnsale") == 0 || i(o, "enable") != 1) continue;
				boolean hit = kw.isEmpty();
				for (String w : kw.split("\\s+")) hit |= !w.isEmpty() && (s(o, "title") + " " + s(o, "content")).toLowerCase().contains(w.toLowerCase());
				boolean tagged = r.s("tagIds").isEmpty();
				for (JsonElement t : o.getAsJsonArray("tags")) tagged |= tagIds.contains(s(t.getAsJsonObject(), "id"));
				if (hit && tagged) all.add(e.item(o, r.optUid()));
			}
			Comparator<JsonObject> by = NEWEST;
			if ("cheap".equals(group)) by = Comparator.comparingDouble((JsonObject o) -> o.get("price").getAsDouble()).thenComparing(NEWEST);
			if ("hot".equals(group)) by = Comparator.comparingInt((JsonObject o) -> -i(o, "loveCount") - i(o, "commentCount")).thenComparing(NEWEST);
			all.sort(by);
			return page(r, all);
		});
		// the caller's items not deleted, any state
		s.mapi("es/getMyItems", r -> {
			Ershou e = of(r.st);
			int uid = r.uid();
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject o : e.items.values()) if (i(o, "sellerId") == uid && i(o, "isDel") == 0) all.add(e.item(o, uid));
			all.sort(NEWEST);
			return page(r, all);
		});
		// the items the caller likes, last liked first
		s.mapi("es/getLikeList", r -> {
			Ershou e = of(r.st);
			int uid = r.uid();
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject l : e.loves) if (i(l, "userId") == uid) all.add(0, e.item(e.items.get(i(l, "itemId")), uid));
			return page(r, all);
		});
		s.mapi("es/itemDetail", r -> {
			Ershou e = of(r.st);
			return obj("data", e.item(e.item(r), r.optUid()));
		});
		// the users who like the item, last first
		s.mapi("es/getLoveList", r -> {
			Ershou e = of(r.st);
			int id = i(e.item(r), "id");
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject l : e.loves) if (i(l, "itemId") == id) all.add(0, e.user(i(l, "userId")));
			return page(r, all);
		});
		// likes the item, or takes the like back
		s.mapi("es/loveItem", r -> {
			Ershou e = of(r.st);
			int uid = r.uid(), id = i(e.item(r), "id");
			if (!e.loves.removeIf(l -> i(l, "itemId") == id && i(l, "userId") == uid)) e.loves.add(obj("itemId", id, "userId", uid));
			return null;
		});
		s.mapi("es/deleteItem", r -> {
			Ershou e = of(r.st);
			JsonObject o = e.item(r);
			if (i(o, "sellerId") != r.uid()) throw new StubServer.Fail("不是你的商品");
			o.addProperty("isDel", 1);
			return null;
		});
		// the item's comments, newest first
		s.mapi("es/getCommentList", r -> {
			Ershou e = of(r.st);
			int id = i(e.item(r), "id");
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject c : e.comments) if (i(c, "itemId") == id && i(c, "isDel") == 0) all.add(0, e.comment(c));
			return page(r, all);
		});
		// {itemId, content, commentId: the comment replied to, if any} → {data: the comment}
		s.mapi("es/publishComment", r -> {
			Ershou e = of(r.st);
			int uid = r.uid(), id = i(e.item(r), "id");
			if (r.s("content").trim().isEmpty()) throw new StubServer.Fail("请输入评论内容");
			if (r.i("commentId") != 0 && e.count(e.comments, c -> i(c, "id") == r.i("commentId") && i(c, "itemId") == id) == 0) throw new StubServer.Fail("评论不存在");
			JsonObject c = obj("id", r.st.next(), "itemId", id, "userId", uid, "content", r.s("content"), "isDel", 0, "createTime", Store.now(), "replyTo", r.i("commentId"));
			e.comments.add(c);
			return obj("data", e.comment(c));
		});
		s.mapi("es/deleteComment", r -> {
			Ershou e = of(r.st);
			int uid = r.uid();
			for (JsonObject c : e.comments) if (i(c, "id") == r.i("commentId")) {
				if (i(c, "userId") != uid) throw new StubServer.Fail("只能删除自己的评论");
				c.addProperty("isDel", 1);
				return null;
			}
			throw new StubServer.Fail("评论不存在");
		});
		s.mapi("es/getTagList", r -> page(r, new ArrayList<>(of(r.st).tags.values())));
		// → {user: {nickname, headImage, mobile (the bound phone), loveCount, soldCount, buyedCount}, account: ESUserAccountBean}
		s.mapi("es/getUserData", r -> {
			Ershou e = of(r.st);
			int uid = r.uid();
			JsonObject u = e.user(uid);
			u.add("mobile", e.account(uid).get("mobile"));
			u.addProperty("loveCount", e.count(e.loves, l -> i(l, "userId") == uid));
			u.addProperty("soldCount", e.count(e.orders, o -> i(o, "sellerId") == uid && o.has("payTime")));
			u.addProperty("buyedCount", e.count(e.orders, o -> i(o, "buyerId") == uid));
			return obj("user", u, "account", e.account(uid));
		});
	}
}
