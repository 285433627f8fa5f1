// Part of the backend stand-in for tests: the second-hand market's trade calls (addresses, quick pay, orders,
// delivery, complaints, withdrawals, uploads, publishing, profile) on Ershou.of(store); regions from Members.
package stubserver;

import static stubserver.Store.i;
import static stubserver.Store.obj;
import static stubserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.nio.charset.StandardCharsets;
import java.util.*;

final class ErshouTrade {
	/** The bytes of the upload's multipart part "uploadFile" (StubServer hands the body on as "multipart"). */
	static byte[] file(Req r) {
		String raw = r.s("multipart");
		int at = raw.indexOf("name=\"uploadFile\""), from = raw.indexOf("\r\n\r\n", at) + 4;
		if (at < 0) throw new Fail("请选择图片");
		return raw.substring(from, raw.indexOf("\r\n" + raw.substring(0, raw.indexOf("\r\n")), from)).getBytes(StandardCharsets.ISO_8859_1);
	}

	static double d(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
	}

	static JsonObject region(Req r, String id, String parent) {
		for (JsonElement e : Members.data(r.st).getAsJsonArray("regions")) {
			JsonObject g = e.getAsJsonObject();
			if (s(g, "id").equals(id) && s(g, "parent").equals(parent)) return g;
		}
		throw new Fail("请选择地区");
	}

	static List<JsonObject> mine(List<JsonObject> l, String k, int uid) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : l) if (i(o, k) == uid) out.add(0, o);
		return out;
	}

	static JsonObject address(Ershou e, int uid, int id) {
		for (JsonObject a : mine(e.addresses, "userId", uid)) if (i(a, "id") == id) return a;
		throw new Fail("收货地址不存在");
	}

	/** The order as OrderBean reads it. */
	static JsonObject order(Ershou e, JsonObject o) {
		JsonObject n = o.deepCopy(), u = e.user(i(o, "sellerId"));
		u.add("mobile", e.account(i(o, "sellerId")).get("mobile"));
		n.add("sellUser", u);
		return n;
	}

	/** The caller's order (bought or sold), or, with role, only one the caller holds in that role. */
	static JsonObject order(Req r, String role) {
		int uid = r.uid();
		for (JsonObject o : Ershou.of(r.st).orders)
			if (i(o, "id") == r.i("orderId") && (role == null ? i(o, "buyerId") == uid || i(o, "sellerId") == uid : i(o, role) == uid)) return o;
		throw new Fail("订单不存在");
	}

	static void status(JsonObject o, String from, String to, String time) {
		if (!from.equals(s(o, "status"))) throw new Fail("订单状态已变化");
		o.addProperty("status", to);
		o.addProperty(time, Store.now());
	}

	static void add(JsonObject acc, String k, double v) {
		acc.addProperty(k, d(acc, k) + v);
	}

	static JsonObject upload(Req r) {
		Ershou e = Ershou.of(r.st);
		r.uid();
		byte[] img = file(r);
		int id = r.st.next();
		e.uploads.put(id, img);
		return obj("id", id, "url", Store.IMG + id + ".png");
	}

	/** Publishes an item (o null) or updates o from {content, price, tagIds, imageIds}. */
	static JsonObject save(Req r, JsonObject o) {
		Ershou e = Ershou.of(r.st);
		int uid = r.uid();
		if (r.s("content").isBlank()) throw new Fail("请设置商品描述");
		if (!r.s("price").matches("\\d{1,7}")) throw new Fail("只能设置整数价格");
		JsonArray tags = new JsonArray(), pics = new JsonArray();
		for (String t : r.s("tagIds").split(",")) if (t.matches("\\d+") && e.tags.containsKey(Integer.valueOf(t))) tags.add(obj("id", Integer.valueOf(t)));
		if (tags.size() == 0 || tags.size() > 3) throw new Fail("请设置1到3个商品标签");
		Map<Integer, String> urls = new HashMap<>();
		for (int u : e.uploads.keySet()) urls.put(u, Store.IMG + u + ".png");
		if (o != null) for (JsonElement p : o.getAsJsonArray("pics")) urls.put(i(p.getAsJsonObject(), "id"), s(p.getAsJsonObject(), "url"));
		for (String p : r.s("imageIds").split(",")) {
			String url = p.matches("\\d+") ? urls.get(Integer.valueOf(p)) : null;
			if (url == null) throw new Fail("图片不存在");
			pics.add(obj("id", Integer.valueOf(p), "url", url));
		}
		if (o == null) {
			o = obj("id", r.st.next(), "sellerId", uid, "isDel", 0, "isOnsale", 1, "enable", 1);
			e.items.put(i(o, "id"), o);
		}
		o.addProperty("title", r.s("content"));
		o.addProperty("content", r.s("content"));
		o.addProperty("price", Integer.valueOf(r.s("price")));
		o.add("pics", pics);
		o.add("tags", tags);
		o.addProperty("editTime", Store.now());
		return obj("data", e.item(o, uid));
	}

	static void routes(StubServer s) {
		s.mapi("es/getAddressList", r -> Ershou.page(r, mine(Ershou.of(r.st).addresses, "userId", r.uid())));
		s.mapi("es/getDefaultAddress", r -> {
			for (JsonObject a : mine(Ershou.of(r.st).addresses, "userId", r.uid())) if (i(a, "isDefault") == 1) return obj("data", a);
			return null;
		});
		s.mapi("es/deleteAddress", r -> {
			Ershou e = Ershou.of(r.st);
			e.addresses.remove(address(e, r.uid(), r.i("id")));
			return null;
		});
		// {id (none: a new one), provinceId, cityId, areaId, isDefault, address, phone, name} → {data: {id}}
		s.mapi("es/updateAddress", r -> {
			Ershou e = Ershou.of(r.st);
			int uid = r.uid();
			JsonObject p = region(r, r.s("provinceId"), ""), c = region(r, r.s("cityId"), s(p, "id")), d = region(r, r.s("areaId"), s(c, "id"));
			if (r.s("address").isBlank() || r.s("name").isBlank() || !r.s("phone").matches("1\\d{10}")) throw new Fail("请填写完整的收货信息");
			List<JsonObject> all = mine(e.addresses, "userId", uid);
			JsonObject a = r.i("id") == 0 ? obj("id", r.st.next(), "userId", uid) : address(e, uid, r.i("id"));
			if (r.i("id") == 0) e.addresses.add(a);
			boolean def = r.i("isDefault") == 1 || all.isEmpty();
			if (def) for (JsonObject o : all) o.addProperty("isDefault", 0);
			a.addProperty("isDefault", def ? 1 : i(a, "isDefault"));
			for (String[] k : new String[][] {{"province", s(p, "id"), s(p, "name")}, {"city", s(c, "id"), s(c, "name")}, {"area", s(d, "id"), s(d, "name")}}) {
				a.addProperty(k[0] + "Id", Integer.valueOf(k[1]));
				a.addProperty(k[0] + "Name", k[2]);
			}
			for (String k : new String[] {"address", "name", "phone"}) a.addProperty(k, r.s(k));
			return obj("data", obj("id", a.get("id")));
		});
		// {itemId, addressId, priceToPay: what the balance leaves} → paid from the balance: {payResult, order}; else {orderPay}
		s.mapi("es/quickPay", r -> {
			Ershou e = Ershou.of(r.st);
			int uid = r.uid();
			JsonObject it = e.item(r), a = address(e, uid, r.i("addressId")), acc = e.account(uid);
			if (i(it, "isDel") == 1 || i(it, "isOnsale") == 0 || i(it, "enable") != 1) throw new Fail("商品已售出或下架");
			if (i(it, "sellerId") == uid) throw new Fail("不能购买自己的商品");
			double price = d(it, "price");
			boolean byBalance = r.i("priceToPay") <= 0;
			if (byBalance && d(acc, "normalAmount") < price) throw new Fail("余额不足");
			List<String> urls = new ArrayList<>();
			for (JsonElement p : it.getAsJsonArray("pics")) urls.add(s(p.getAsJsonObject(), "url"));
			JsonObject o = obj("id", r.st.next(), "buyerId", uid, "sellerId", i(it, "sellerId"), "status", "UNPAY", "totalFee", price, "createTime", Store.now(),
					"receiveName", a.get("name"), "receivePhone", a.get("phone"), "receiveProvince", a.get("provinceName"), "receiveCity", a.get("cityName"),
					"receiveArea", a.get("areaName"), "receiveAddr", a.get("address"), "items", Store.arr(obj("itemId", it.get("id"), "content", it.get("content"), "pics", String.join(",", urls))));
			e.orders.add(o);
			if (!byBalance) return obj("payResult", false, "orderPay", obj("orderId", i(o, "id") + "~" + r.i("priceToPay")));
			add(acc, "normalAmount", -price);
			status(o, "UNPAY", "WAIT_SEND", "payTime");
			it.addProperty("isOnsale", 0);
			return obj("payResult", true, "order", order(e, o));
		});
		// {pageIndex, pageSize, role seller|buyer} → the caller's orders in that role, newest first
		s.mapi("es/getOrderList", r -> {
			Ershou e = Ershou.of(r.st);
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject o : mine(e.orders, "seller".equals(r.s("role")) ? "sellerId" : "buyerId", r.uid())) all.add(order(e, o));
			return Ershou.page(r, all);
		});
		s.mapi("es/getOrderDetail", r -> obj("data", order(Ershou.of(r.st), order(r, null))));
		s.mapi("es/updateExpress", r -> {
			JsonObject o = order(r, "sellerId");
			if (r.s("expressCompany").isBlank() || r.s("expressNum").isBlank()) throw new Fail("请填写快递信息");
			status(o, "WAIT_SEND", "SEND", "sendTime");
			for (String k : new String[] {"expressCode", "expressCompany", "expressNum"}) o.addProperty(k, r.s(k));
			return null;
		});
		// the buyer confirms receipt: the seller's balance gets the order's total
		s.mapi("es/confirmReceived", r -> {
			Ershou e = Ershou.of(r.st);
			JsonObject o = order(r, "buyerId");
			status(o, "SEND", "RECEIVED", "receiveTime");
			add(e.account(i(o, "sellerId")), "normalAmount", d(o, "totalFee"));
			return null;
		});
		// → data: tracking steps [{context, time}], latest first
		s.mapi("es/getExpress", r -> {
			JsonObject o = order(r, null);
			JsonArray a = new JsonArray();
			if (o.has("receiveTime")) a.add(obj("context", "已签收，签收人：" + s(o, "receiveName"), "time", o.get("receiveTime")));
			if (o.has("sendTime")) a.add(obj("context", s(o, "expressCompany") + " 已揽收，运单号 " + s(o, "expressNum"), "time", o.get("sendTime")));
			return obj("data", a);
		});
		s.mapi("es/complain", r -> {
			JsonObject o = order(r, "buyerId");
			if (!r.s("reason").matches("[0-5]") || r.s("desc").isBlank() || r.s("contact").isBlank()) throw new Fail("请填写申诉信息");
			Ershou.of(r.st).complaints.add(obj("id", r.st.next(), "userId", r.uid(), "orderId", o.get("id"), "reason", r.s("reason"), "desc", r.s("desc"),
					"contact", r.s("contact"), "itemList", o.get("items"), "handleStatus", "WAIT", "createTime", Store.now()));
			return null;
		});
		s.mapi("es/complainList", r -> Ershou.page(r, mine(Ershou.of(r.st).complaints, "userId", r.uid())));
		// {type alipay, account, name, amount} → the amount moves from the balance to frozen until paid out
		s.mapi("es/withdraw", r -> {
			Ershou e = Ershou.of(r.st);
			int uid = r.uid();
			JsonObject acc = e.account(uid);
			double amount = r.s("amount").matches("\\d+(\\.\\d{1,2})?") ? Double.parseDouble(r.s("amount")) : 0;
			if (r.s("account").isBlank() || r.s("name").isBlank() || amount <= 0) throw new Fail("请填写提现信息");
			if (amount > d(acc, "normalAmount")) throw new Fail("提现金额超过了你的余额");
			add(acc, "normalAmount", -amount);
			add(acc, "freezeAmount", amount);
			e.withdrawals.add(obj("userId", uid, "type", r.s("type"), "account", r.s("account"), "name", r.s("name"), "amount", amount, "status", "WAIT", "createTime", Store.now()));
			return null;
		});
		s.mapi("es/withdrawList", r -> Ershou.page(r, mine(Ershou.of(r.st).withdrawals, "userId", r.uid())));
		// multipart part uploadFile → {data: {id, url}}; the head image → {data: url}
		s.mapi("es/uploadImg", r -> obj("data", upload(r)));
		s.mapi("es/uploadHeadImg", r -> obj("data", upload(r).get("url")));
		s.mapi("es/setHeadImage", r -> {
			Ershou.of(r.st).account(r.uid()).addProperty("headImage", r.s("headImage"));
			return null;
		});
		s.mapi("es/setNickName", r -> {
			if (r.s("nickname").isBlank()) throw new Fail("昵称不能为空");
			Ershou.of(r.st).account(r.uid()).addProperty("nickname", r.s("nickname"));
			return null;
		});
		s.mapi("es/publishItem", r -> save(r, null));
		s.mapi("es/updateItem", r -> {
			JsonObject o = Ershou.of(r.st).item(r);
			if (i(o, "sellerId") != r.uid() || i(o, "isDel") == 1) throw new Fail("不是你的商品");
			return save(r, o);
		});
	}
}
