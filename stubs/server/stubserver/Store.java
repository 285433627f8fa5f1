// Part of the backend stand-in for tests: the in-memory store, seeded from seed.json, in the app's JSON shapes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;

public final class Store {
	static final String IMG = "http://127.0.0.1:50001/img/";

	public final Map<Integer, JsonObject> users = new LinkedHashMap<>();
	/** User SysNo to the password hash exactly as the app sent it. */
	public final Map<Integer, String> passwords = new HashMap<>();
	/** Login token to user SysNo. */
	public final Map<String, Integer> tokens = new HashMap<>();
	public final Map<String, String> captchas = new HashMap<>();
	final Set<String> verified = new HashSet<>();
	public final Map<Integer, JsonObject> products = new LinkedHashMap<>();
	public final Map<Integer, JsonObject> skus = new LinkedHashMap<>();
	final Map<Integer, JsonObject> figures = new HashMap<>(), floors = new LinkedHashMap<>(), couponDefs = new HashMap<>();
	final Map<Integer, JsonArray> figureSkus = new HashMap<>();
	final JsonObject home, shipping;
	public final Map<Integer, JsonObject> coupons = new LinkedHashMap<>();
	public final Map<Integer, JsonObject> addresses = new LinkedHashMap<>();
	public final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
	/** Voucher SysNo to its tracking lines [{context, time}]. */
	public final Map<Integer, JsonArray> tracks = new HashMap<>();
	public final List<JsonObject> collections = new ArrayList<>(), comments = new ArrayList<>(), points = new ArrayList<>();
	/** User SysNo to SKU SysNo to quantity. */
	public final Map<Integer, Map<Integer, Integer>> carts = new HashMap<>();
	/** WFT token id to order SysNo. */
	public final Map<String, Integer> payTokens = new HashMap<>();
	/** The sign-in platforms' accounts (seed "sns"), their codes and tokens to platform, and the shares delivered (Sns). */
	final JsonObject sns;
	final Map<String, String> snsCodes = new HashMap<>(), snsTokens = new HashMap<>();
	public final List<JsonObject> shares = new ArrayList<>();
	private int seq = 5000;

	Store() {
		JsonObject s = JsonParser.parseReader(new InputStreamReader(seed(), StandardCharsets.UTF_8)).getAsJsonObject();
		home = s.getAsJsonObject("home");
		shipping = s.getAsJsonObject("shipping");
		sns = s.getAsJsonObject("sns");
		for (JsonElement e : s.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject();
			passwords.put(i(u, "SysNo"), u.remove("Password").getAsString());
			users.put(i(u, "SysNo"), u);
		}
		Map<Integer, JsonObject> brands = byId(s, "brands"), cats = byId(s, "categories"), tags = byId(s, "tags");
		for (JsonElement e : s.getAsJsonArray("products")) product(e.getAsJsonObject(), brands, cats, tags);
		figures.putAll(byId(s, "figures"));
		for (JsonObject f : figures.values()) if (f.has("Skus")) figureSkus.put(i(f, "SysNo"), f.remove("Skus").getAsJsonArray());
		floors.putAll(byId(s, "floors"));
		couponDefs.putAll(byId(s, "couponDefs"));
		coupons.putAll(byId(s, "coupons"));
		addresses.putAll(byId(s, "addresses"));
		for (JsonElement e : s.getAsJsonArray("points")) points.add(e.getAsJsonObject());
		for (JsonElement e : s.getAsJsonArray("orders")) {
			JsonObject o = e.getAsJsonObject();
			JsonObject n = Orders.create(this, i(o, "cid"), o.getAsJsonArray("items"), address(i(o, "rid")), i(o, "payment"), new JsonArray(), "", "", i(o, "SysNo"), false);
			for (String k : new String[] {"CreateTime", "PaymentStatus", "DeliveryStatus"}) n.add(k, o.get(k));
			if (o.has("Voucher")) {
				JsonObject v = o.getAsJsonObject("Voucher");
				tracks.put(i(v, "SysNo"), v.remove("Tracks").getAsJsonArray());
				v.addProperty("OrderSysNo", i(n, "SysNo"));
				v.addProperty("DeliveryStatus", i(n, "DeliveryStatus"));
				n.getAsJsonArray("DeliveryVouchers").add(v);
			}
		}
		for (JsonElement e : s.getAsJsonArray("comments")) {
			JsonObject c = e.getAsJsonObject();
			Commons.comment(this, c.remove("cid").getAsInt(), c);
		}
	}

	static InputStream seed() {
		InputStream in = Store.class.getResourceAsStream("/seed.json");
		try {
			return in != null ? in : Files.newInputStream(Paths.get("stubs/server/seed.json"));
		} catch (java.io.IOException e) {
			throw new IllegalStateException("seed.json not found", e);
		}
	}

	private static Map<Integer, JsonObject> byId(JsonObject s, String k) {
		Map<Integer, JsonObject> m = new LinkedHashMap<>();
		for (JsonElement e : s.getAsJsonArray(k)) m.put(i(e.getAsJsonObject(), "SysNo"), e.getAsJsonObject());
		return m;
	}

	/** Expands a seed product into the ProductDetailModel shape; its SKUs stay shared with {@link #skus}. */
	private void product(JsonObject p, Map<Integer, JsonObject> brands, Map<Integer, JsonObject> cats, Map<Integer, JsonObject> tags) {
		int id = i(p, "SysNo");
		JsonObject brand = brands.get(i(p, "BrandSysNo"));
		p.addProperty("ProductGroupCode", id);
		p.addProperty("GroupStatus", 1);
		p.addProperty("IsInCollection", 0);
		p.add("Brand", brand);
		p.add("Categorys", arr(cats.get(i(p, "CategorySysNo"))));
		JsonArray t = new JsonArray();
		for (JsonElement e : p.remove("Tags").getAsJsonArray()) t.add(tags.get(e.getAsInt()));
		p.add("Tags", t);
		JsonArray list = new JsonArray(), prices = new JsonArray(), inv = new JsonArray(), imgs = new JsonArray();
		for (JsonElement e : p.remove("Skus").getAsJsonArray()) {
			JsonObject k = e.getAsJsonObject(), n = new JsonObject();
			int sid = i(k, "SysNo");
			String img = IMG + i(k, "Img") + ".png";
			n.addProperty("SysNo", sid);
			n.addProperty("ProductGroupSysNo", id);
			n.addProperty("SkuCode", "SKU" + sid);
			n.addProperty("SkuImgUrl", img);
			n.addProperty("ProductName", p.get("ProductName").getAsString());
			n.addProperty("BrandName", brand.get("BrandName").getAsString());
			n.add("FirstOnSaleDate", p.get("FirstOnSaleDate"));
			n.add("ColorSysNo", k.get("ColorSysNo"));
			n.add("Color", obj("SysNo", k.get("ColorSysNo"), "ColorName", k.get("ColorName")));
			n.add("ColorOtherName", k.get("ColorName"));
			n.add("Size", obj("SysNo", sid, "SizeName", k.get("SizeName")));
			n.add("SizeOtherName", k.get("SizeName"));
			n.addProperty("IsOnSale", 1);
			n.addProperty("IsInCollection", 0);
			JsonObject im = obj("SysNo", sid, "ImgType", 1, "ImgValue", img, "SortNo", 1);
			n.add("Imgs", arr(im));
			imgs.add(im);
			JsonObject pr = obj("SysNo", sid, "ProductGroupSysNo", id, "SkuSysNo", sid, "MarketPrice", k.get("SalePrice"), "SalePrice", k.get("SalePrice"), "BarginPrice", k.get("BarginPrice"));
			n.add("ProductSkuSupplyPrice", pr);
			JsonObject q = obj("SysNo", sid, "SkuSysNo", sid, "SkuCode", "SKU" + sid, "QtyTotal", k.get("Qty"));
			n.add("Inventory", q);
			list.add(n);
			prices.add(pr);
			inv.add(q);
			skus.put(sid, n);
		}
		p.addProperty("ProductGroupImgUrl", list.get(0).getAsJsonObject().get("SkuImgUrl").getAsString());
		p.add("Imgs", imgs);
		p.add("ProductSkus", list);
		p.add("ProductSkuSupplyPrices", prices);
		p.add("Inventorys", inv);
		p.add("ProductComments", new JsonArray());
		products.put(id, p);
	}

	// ---- small shared helpers ----

	int next() {
		return ++seq;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public JsonObject user(String mobile) {
		for (JsonObject u : users.values())
			if (mobile.equals(s(u, "CellPhoneNo")) || mobile.equals(s(u, "LoginID")) && i(u, "LoginType") == 0) return u;
		return null;
	}

	/** Issues a fresh login token for the user, as login and register do. */
	public String newToken(int uid) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, uid);
		return t;
	}

	JsonObject address(int rid) {
		return addresses.get(rid);
	}

	static double price(JsonObject sku) {
		return sku.getAsJsonObject("ProductSkuSupplyPrice").get("BarginPrice").getAsDouble();
	}

	static JsonObject inv(JsonObject sku) {
		return sku.getAsJsonObject("Inventory");
	}

	boolean collected(int uid, int sku) {
		for (JsonObject c : collections) if (i(c, "CustomerSysNo") == uid && i(c, "SkuSysNo") == sku) return true;
		return false;
	}

	/** A copy of the product with IsInCollection set for this user (0 for nobody). */
	JsonObject product(int pid, int uid) {
		JsonObject p = products.get(pid);
		if (p == null) return null;
		p = p.deepCopy();
		int any = 0;
		for (JsonElement e : p.getAsJsonArray("ProductSkus")) {
			int c = collected(uid, i(e.getAsJsonObject(), "SysNo")) ? 1 : 0;
			e.getAsJsonObject().addProperty("IsInCollection", c);
			any |= c;
		}
		p.addProperty("IsInCollection", any);
		return p;
	}

	JsonObject sku(int sid, int uid) {
		JsonObject k = skus.get(sid);
		if (k == null) return null;
		k = k.deepCopy();
		k.addProperty("IsInCollection", collected(uid, sid) ? 1 : 0);
		return k;
	}

	static int i(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static JsonArray arr(JsonElement... es) {
		JsonArray a = new JsonArray();
		for (JsonElement e : es) a.add(e);
		return a;
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int n = 0; n < kv.length; n += 2) {
			Object v = kv[n + 1];
			o.add((String) kv[n], v instanceof JsonElement ? (JsonElement) v : StubServer.G.toJsonTree(v));
		}
		return o;
	}
}
