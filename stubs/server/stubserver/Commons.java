// Part of the backend stand-in for tests: home floors, catalogue, search and comments.
package stubserver;

import static stubserver.StubServer.COMMONS;
import static stubserver.Store.i;
import static stubserver.Store.obj;
import static stubserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.util.*;

final class Commons {
	static void routes(StubServer s) {
		s.on(COMMONS, "Homes/get-carousel", r -> floor(r.st, i(r.st.home, "carousel")));
		s.on(COMMONS, "Homes/get-ad", r -> floor(r.st, i(r.st.home, "ad")));
		s.on(COMMONS, "Homes/get-floor", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonElement e : r.st.home.getAsJsonArray("floors")) l.add(floor(r.st, e.getAsInt()));
			return r.list(l).get("list");
		});
		s.on(COMMONS, "Homes/get-hot-brand", r -> {
			JsonObject f = floor(r.st, i(r.st.home, "brand"));
			return Store.arr(obj("SysNo", f.get("SysNo"), "FloorCFRelations", f.get("FloorCFRelations")));
		});
		s.on(COMMONS, "Commons/get-product-detail-by-id", r -> {
			JsonObject p = r.st.product(r.i("productId"), r.i("cid")), k = r.st.skus.get(r.i("productId"));
			// screens that know only a SKU number send it in the product's place: the product holding that SKU answers
			if (p == null && k != null) p = r.st.product(i(k, "ProductGroupSysNo"), r.i("cid"));
			if (p == null) throw new Fail("商品不存在");
			return p;
		});
		// the recommendation SDK's stand-in (BfdAgent.recommend): a SKU of each other product like the item iid (a product
		// or SKU number) in the kind that the request names: colour (clr), material (mtl) or style (sty, the category)
		s.on(COMMONS, "Bfd/recommend", r -> {
			JsonObject k = r.st.skus.get(r.i("iid")), p = r.st.products.get(k == null ? r.i("iid") : i(k, "ProductGroupSysNo"));
			if (p == null) throw new Fail("商品不存在");
			String kind = r.body.has("clr") ? "clr" : r.body.has("mtl") ? "mtl" : "sty";
			Set<String> like = new HashSet<>();
			if (!r.s(kind).isEmpty()) like.add(r.s(kind));
			else for (JsonElement e : p.getAsJsonArray("ProductSkus")) like.add(trait(p, e.getAsJsonObject(), kind));
			like.remove("");
			JsonArray items = new JsonArray();
			for (JsonObject o : r.st.products.values()) {
				for (JsonElement e : o.getAsJsonArray("ProductSkus")) {
					if (o == p || items.size() >= r.i("num") || !like.contains(trait(o, e.getAsJsonObject(), kind))) continue;
					items.add(obj("iid", s(e.getAsJsonObject(), "SysNo")));
					break;
				}
			}
			return obj("requestId", String.valueOf(r.st.next()), "items", items);
		});
		s.on(COMMONS, "Commons/get-product-list-by-floor-id", r -> {
			int fid = r.i("floorId"), cf = r.i("CFSysNo"), uid = r.optUid();
			JsonObject f = r.st.floors.get(fid);
			if (f == null) throw new Fail("楼层不存在");
			JsonArray ids = cf > 0 && r.st.figureSkus.containsKey(cf) ? r.st.figureSkus.get(cf) : f.getAsJsonArray("Skus");
			List<JsonObject> l = new ArrayList<>();
			for (JsonElement e : ids) {
				JsonObject k = r.st.sku(e.getAsInt(), uid);
				int pid = i(k, "ProductGroupSysNo");
				l.add(obj("SysNo", l.size() + 1, "FloorSysNo", fid, "CFSysNo", cf, "ProductGroupSysNo", pid, "SkuSysNo", i(k, "SysNo"),
						"SortNo", l.size() + 1, "ProductSku", k, "ProductGroup", r.st.product(pid, uid)));
			}
			return r.list(l);
		});
		s.on(COMMONS, "Commons/search-product", Commons::search);
		s.on(COMMONS, "Commons/get-comment", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : r.st.comments) if (i(c, "ProductGroupSysNo") == r.i("pid")) l.add(0, c);
			return r.list(l);
		});
		s.on(COMMONS, "Commons/add-comment", r -> {
			int uid = r.uid();
			JsonObject o = Orders.own(r, uid);
			if (i(o, "DeliveryStatus") != 10 || i(o, "CancelStatus") != 0) throw new Fail("订单未完成，暂不能评价");
			if (i(o, "CommentStatus") == 10) throw new Fail("订单已评价");
			JsonArray items = r.a("items");
			if (items.size() == 0) throw new Fail("请填写评价");
			List<JsonObject> add = new ArrayList<>();
			for (JsonElement e : items) {
				Req it = new Req(r.st, e.getAsJsonObject(), null);
				JsonObject line = null;
				for (JsonElement l : o.getAsJsonArray("OrderItems"))
					if (i(l.getAsJsonObject(), "SkuSysNo") == it.i("skuSysNo")) line = l.getAsJsonObject();
				if (line == null) throw new Fail("评价的商品不在订单中");
				JsonArray det = new JsonArray();
				for (JsonElement d : it.a("commentDetails")) {
					Req dr = new Req(r.st, d.getAsJsonObject(), null);
					det.add(obj("CommentKey", dr.i("CommentKey"), "CommentValue", dr.s("CommentValue")));
				}
				add.add(obj("OrderNo", i(o, "SysNo"), "OrderItemSysNo", i(line, "SysNo"), "ProductGroupSysNo", i(line, "ProductGroupSysNo"),
						"SkuSysNo", i(line, "SkuSysNo"), "CommentContent", it.s("commentContent"), "CommentDetails", det));
			}
			for (JsonObject c : add) comment(r.st, uid, c);
			o.addProperty("CommentStatus", 10);
			return new JsonPrimitive(add.size());
		});
	}

	/** Files a comment by this user, in the CommentModel shape. */
	static void comment(Store st, int uid, JsonObject c) {
		JsonObject u = st.users.get(uid);
		int id = st.next();
		c.addProperty("SysNo", id);
		c.addProperty("CustomerSysNo", uid);
		for (String k : new String[] {"NickName", "HeadPictureUrl", "CustomerLevel"}) c.add(k, u.get(k));
		c.addProperty("IsShow", 1);
		c.addProperty("Status", 1);
		if (!c.has("CreateTime")) c.addProperty("CreateTime", Store.now());
		for (JsonElement d : c.getAsJsonArray("CommentDetails")) {
			d.getAsJsonObject().addProperty("SysNo", st.next());
			d.getAsJsonObject().addProperty("CommentSysNo", id);
		}
		st.comments.add(c);
	}

	/** What a recommendation of this kind compares: the SKU's colour, the product's material (材质) or its category. */
	private static String trait(JsonObject p, JsonObject sku, String kind) {
		if (kind.equals("clr")) return s(sku.getAsJsonObject("Color"), "ColorName");
		if (kind.equals("sty")) return s(p.getAsJsonArray("Categorys").get(0).getAsJsonObject(), "CategoryName");
		for (JsonElement g : p.getAsJsonArray("ProductGroupPropertys"))
			if (s(g.getAsJsonObject(), "PropertyName").equals("材质")) return s(g.getAsJsonObject(), "PropertyValue");
		return "";
	}

	/** A floor in the Floor shape: its carousel relations and its SKUs. */
	static JsonObject floor(Store st, int id) {
		JsonObject f = st.floors.get(id);
		JsonArray rel = new JsonArray(), skus = new JsonArray();
		int n = 0;
		for (JsonElement cf : f.getAsJsonArray("CF")) {
			n++;
			rel.add(obj("SysNo", id * 100 + n, "FloorSysNo", id, "CFSysNo", cf, "CFShowType", 1, "SortNo", n,
					"CarouselFigure", st.figures.get(cf.getAsInt())));
		}
		for (JsonElement k : f.getAsJsonArray("Skus")) skus.add(st.sku(k.getAsInt(), 0));
		return obj("SysNo", id, "FloorName", f.get("FloorName"), "FloorSimpleName", f.get("FloorSimpleName"),
				"FloorCFRelations", rel, "ProductSkus", skus, "Tags", new JsonArray());
	}

	/** Sort 2 best selling, 4 newest, 5 price high to low, 6 price low to high, else by number; a key also finds SKU numbers ("10011,10021"). */
	private static JsonElement search(Req r) {
		String key = r.s("key").toLowerCase();
		List<String> skuKeys = Arrays.asList(key.split("[,，]"));
		Set<Integer> brand = r.ints("brand"), cat = r.ints("category"), tag = r.ints("tag"), color = r.ints("color");
		double gte = r.d("priceGte", -1), lte = r.d("priceLte", -1);
		List<JsonObject> hits = new ArrayList<>();
		Map<Integer, Integer> sold = sales(r.st);
		for (JsonObject p : r.st.products.values()) {
			int pid = i(p, "SysNo");
			boolean sku = false;
			for (JsonElement k : p.getAsJsonArray("ProductSkus")) sku |= skuKeys.contains(s(k.getAsJsonObject(), "SysNo"));
			if (!key.isEmpty() && !sku && !(s(p, "ProductName") + " " + s(p.getAsJsonObject("Brand"), "BrandName")).toLowerCase().contains(key)) continue;
			if (!brand.isEmpty() && !brand.contains(i(p, "BrandSysNo")) || !cat.isEmpty() && !cat.contains(i(p, "CategorySysNo"))) continue;
			if (!tag.isEmpty() && !any(p.getAsJsonArray("Tags"), "SysNo", tag) || !color.isEmpty() && !any(p.getAsJsonArray("ProductSkus"), "ColorSysNo", color)) continue;
			double price = min(p);
			if (gte >= 0 && price < gte || lte >= 0 && price > lte || !props(r, p)) continue;
			JsonObject o = r.st.product(pid, r.i("cid"));
			o.addProperty("Price", price);
			o.addProperty("Sold", sold.getOrDefault(pid, 0));
			hits.add(o);
		}
		Comparator<JsonObject> by;
		switch (r.i("sort")) {
			case 2: by = Comparator.comparing((JsonObject o) -> -i(o, "Sold")); break;
			case 4: by = Comparator.comparing((JsonObject o) -> s(o, "FirstOnSaleDate")).reversed(); break;
			case 5: by = Comparator.comparing((JsonObject o) -> -o.get("Price").getAsDouble()); break;
			case 6: by = Comparator.comparing((JsonObject o) -> o.get("Price").getAsDouble()); break;
			default: by = Comparator.comparing((JsonObject o) -> i(o, "SysNo"));
		}
		hits.sort(by);
		return r.list(hits);
	}

	private static boolean any(JsonArray a, String k, Set<Integer> ids) {
		for (JsonElement e : a) if (ids.contains(i(e.getAsJsonObject(), k))) return true;
		return false;
	}

	/** Every asked property (PropertySysNo with PropertyValues) must match one of the product's. */
	private static boolean props(Req r, JsonObject p) {
		for (JsonElement e : r.a("property")) {
			Req q = new Req(r.st, e.getAsJsonObject(), null);
			Set<String> vals = new HashSet<>();
			for (JsonElement v : q.a("PropertyValues")) vals.add(v.getAsString());
			boolean ok = false;
			for (JsonElement g : p.getAsJsonArray("ProductGroupPropertys"))
				ok |= i(g.getAsJsonObject(), "PropertySysNo") == q.i("PropertySysNo") && vals.contains(s(g.getAsJsonObject(), "PropertyValue"));
			if (!ok) return false;
		}
		return true;
	}

	static double min(JsonObject p) {
		double m = Double.MAX_VALUE;
		for (JsonElement k : p.getAsJsonArray("ProductSkus")) m = Math.min(m, Store.price(k.getAsJsonObject()));
		return m;
	}

	/** Quantities sold per product, from the orders not cancelled. */
	private static Map<Integer, Integer> sales(Store st) {
		Map<Integer, Integer> m = new HashMap<>();
		for (JsonObject o : st.orders.values())
			if (i(o, "CancelStatus") == 0)
				for (JsonElement l : o.getAsJsonArray("OrderItems")) m.merge(i(l.getAsJsonObject(), "ProductGroupSysNo"), i(l.getAsJsonObject(), "Quantity"), Integer::sum);
		return m;
	}
}
