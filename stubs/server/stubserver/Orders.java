// Part of the backend stand-in for tests: cart, orders, delivery and payment requests (payments stay unpaid).
package stubserver;

import static stubserver.StubServer.ORDERS;
import static stubserver.StubServer.SHOPPING;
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

final class Orders {
	static void routes(StubServer s) {
		s.on(SHOPPING, "Shopping/add-cart", r -> {
			int uid = r.uid(), sid = r.i("sid"), num = r.i("num");
			JsonObject k = r.st.skus.get(sid);
			if (k == null || i(k, "IsOnSale") != 1) throw new Fail("商品已下架");
			if (num <= 0) throw new Fail("购买数量有误");
			Map<Integer, Integer> cart = r.st.carts.computeIfAbsent(uid, x -> new LinkedHashMap<>());
			if (cart.getOrDefault(sid, 0) + num > i(Store.inv(k), "QtyTotal")) throw new Fail("库存不足");
			cart.merge(sid, num, Integer::sum);
			return new JsonPrimitive(true);
		});
		s.on(SHOPPING, "Shopping/get-cart-total", r -> {
			int n = 0;
			for (int q : r.st.carts.getOrDefault(r.uid(), Map.of()).values()) n += q;
			return new JsonPrimitive(n);
		});
		s.on(ORDERS, "Orders/add-order", r -> {
			int uid = r.uid(), rid = r.i("rid");
			JsonObject addr = r.st.address(rid);
			if (rid == 0) for (JsonObject a : r.st.addresses.values()) if (i(a, "CustomerNo") == uid && (addr == null || i(a, "IsDefault") == 1)) addr = a;
			JsonObject o = create(r.st, uid, r.a("items"), addr, r.i("payment"), r.a("couponSysNos"), r.s("remark"), r.s("billName"), 0, true);
			return out(r.st, o);
		});
		s.on(ORDERS, "Orders/get-order-list", r -> {
			int uid = r.uid(), st = r.i("status");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject o : r.st.orders.values()) if (i(o, "CustomerSysNo") == uid && in(o, st)) l.add(out(r.st, o));
			l.sort(Comparator.comparing((JsonObject o) -> s(o, "CreateTime")).thenComparing(o -> i(o, "SysNo")).reversed());
			return r.list(l);
		});
		s.on(ORDERS, "Orders/get-order-detail", r -> out(r.st, own(r, r.uid())));
		s.on(ORDERS, "Orders/confirm-delivery", r -> {
			int uid = r.uid();
			JsonObject o = own(r, uid);
			if (i(o, "CancelStatus") != 0 || i(o, "DeliveryStatus") != 2) throw new Fail(i(o, "DeliveryStatus") == 10 ? "订单已确认收货" : "订单尚未发货");
			o.addProperty("DeliveryStatus", 10);
			for (JsonElement v : o.getAsJsonArray("DeliveryVouchers")) v.getAsJsonObject().addProperty("DeliveryStatus", 10);
			log(r.st, o, 3, "确认收货");
			r.st.points.add(obj("SysNo", r.st.next(), "CustomerNo", uid, "Status", 0, "ChangePointsValue", (int) o.get("TotalAmount").getAsDouble(),
					"CreateTime", Store.now(), "Memo", "订单" + i(o, "SysNo") + "确认收货", "SouceVoucherNo", String.valueOf(i(o, "SysNo"))));
			return out(r.st, o);
		});
		s.on(ORDERS, "Orders/get-delivery", r -> {
			int uid = r.uid(), id = r.i("deliveryId");
			for (JsonObject o : r.st.orders.values())
				for (JsonElement v : o.getAsJsonArray("DeliveryVouchers"))
					if (i(v.getAsJsonObject(), "SysNo") == id && i(o, "CustomerSysNo") == uid)
						return obj("data", r.st.tracks.getOrDefault(id, new JsonArray()));
			throw new Fail("物流信息不存在");
		});
		s.on(ORDERS, "Orders/pay-order-ali", r -> {
			JsonObject o = payable(r);
			return new JsonPrimitive("out_trade_no=\"" + i(o, "SysNo") + "\"&subject=\"订单" + i(o, "SysNo") + "\"&total_fee=\"" + o.get("TotalAmount") + "\"");
		});
		s.on(ORDERS, "Pays/pay-WFT-pre-order", r -> {
			JsonObject o = payable(r);
			String t = UUID.randomUUID().toString().replace("-", "");
			r.st.payTokens.put(t, i(o, "SysNo"));
			return obj("tokenid", t);
		});
		s.on(ORDERS, "Pays/pay-CMB-h5", r -> {
			payable(r);
			return new JsonPrimitive("http://127.0.0.1:" + ORDERS + "/cmbpay/returnback");
		});
	}

	/** Status 1 waits for payment, 2 for delivery, 3 for a comment; 0 is every order. */
	private static boolean in(JsonObject o, int status) {
		int pt = i(o, "PaymentType"), paid = i(o, "PaymentStatus"), ds = i(o, "DeliveryStatus"), cs = i(o, "CancelStatus");
		switch (status) {
			case 1: return pt != 0 && paid != 10 && cs == 0;
			case 2: return cs == 0 && ds == 0 && (pt == 0 || paid == 10);
			case 3: return cs == 0 && ds == 10 && i(o, "CommentStatus") != 10;
			default: return true;
		}
	}

	/** The order named by orderId, if it is the caller's. */
	static JsonObject own(Req r, int uid) {
		JsonObject o = r.st.orders.get(r.i("orderId"));
		if (o == null || i(o, "CustomerSysNo") != uid) throw new Fail("订单不存在");
		return o;
	}

	private static JsonObject payable(Req r) {
		JsonObject o = own(r, r.uid());
		if (i(o, "CancelStatus") != 0) throw new Fail("订单已取消");
		if (i(o, "PaymentStatus") == 10) throw new Fail("订单已支付");
		if (Math.abs(r.d("totalFee", -1) - o.get("TotalAmount").getAsDouble()) > 0.005) throw new Fail("支付金额与订单不符");
		return o;
	}

	/**
	 * Prices the items from the catalogue (BarginPrice), adds shipping below the free limit, takes
	 * off the coupons, and files the order. Live orders also take stock, use the coupons and leave
	 * the cart.
	 */
	static JsonObject create(Store st, int uid, JsonArray items, JsonObject addr, int payment, JsonArray couponIds, String remark,
			String billName, int id, boolean live) {
		if (items.size() == 0) throw new Fail("请选择要购买的商品");
		if (addr == null || i(addr, "CustomerNo") != uid) throw new Fail("请选择收货地址");
		if (id == 0) id = Math.max(900000, st.orders.keySet().stream().max(Integer::compare).orElse(0)) + 1;
		JsonArray lines = new JsonArray(), promos = new JsonArray();
		Map<Integer, Integer> want = new LinkedHashMap<>();
		double sub = 0, off = 0;
		for (JsonElement e : items) {
			Req it = new Req(st, e.getAsJsonObject(), null);
			int sid = it.i("SkuSysNo"), q = it.i("Quantity");
			JsonObject k = st.skus.get(sid);
			if (k == null || i(k, "IsOnSale") != 1) throw new Fail("商品不存在或已下架");
			if (q <= 0) throw new Fail("购买数量有误");
			want.merge(sid, q, Integer::sum);
			if (live && want.get(sid) > i(Store.inv(k), "QtyTotal")) throw new Fail("库存不足：" + s(k, "ProductName"));
			lines.add(obj("SysNo", st.next(), "OrderSysNo", id, "SkuSysNo", sid, "ProductGroupSysNo", i(k, "ProductGroupSysNo"),
					"UnitPrice", Store.price(k), "OriginalQuantity", q, "Quantity", q));
			sub += Store.price(k) * q;
		}
		List<JsonObject> used = new ArrayList<>();
		for (JsonElement c : couponIds) {
			JsonObject cc = st.coupons.get(c.getAsInt());
			JsonObject def = cc == null ? null : st.couponDefs.get(i(cc, "CouponSysNo"));
			if (def == null || i(cc, "CustomerSysNo") != uid || i(cc, "IsUsed") != 0 || used.contains(cc) || s(def, "EndDate").compareTo(Store.now()) < 0
					|| sub < def.get("FullAmount").getAsDouble()) throw new Fail("优惠券不可用");
			used.add(cc);
			off += def.get("ReduceAmount").getAsDouble();
			promos.add(obj("SysNo", st.next(), "OrderSysNo", id, "PromotionType", 1, "PromotionCode", s(cc, "CouponCode"),
					"PromotionAmount", def.get("ReduceAmount"), "PromotionDescription", def.get("CouponName")));
		}
		double ship = sub >= st.shipping.get("free").getAsDouble() ? 0 : st.shipping.get("fee").getAsDouble();
		double total = Math.max(0, Math.round((sub + ship - off) * 100) / 100.0);
		if (live) {
			Map<Integer, Integer> cart = st.carts.getOrDefault(uid, new HashMap<>());
			for (Map.Entry<Integer, Integer> w : want.entrySet()) {
				JsonObject inv = Store.inv(st.skus.get(w.getKey()));
				inv.addProperty("QtyTotal", i(inv, "QtyTotal") - w.getValue());
				cart.computeIfPresent(w.getKey(), (k, n) -> n > w.getValue() ? n - w.getValue() : null);
			}
			for (JsonObject cc : used) {
				cc.addProperty("IsUsed", 1);
				cc.addProperty("UsedDate", Store.now());
			}
		}
		JsonObject o = obj("SysNo", id, "CustomerSysNo", uid, "OrderType", 1, "OrderSource", 4, "Status", 0, "PaymentType", payment,
				"PaymentStatus", 0, "DeliveryStatus", 0, "CancelStatus", 0, "CommentStatus", 0, "CreateTime", Store.now(),
				"OriginalTotalAmount", sub + ship, "ShippingFee", ship, "PointsFee", 0, "PointsQuantity", 0, "TotalAmount", total,
				"OrderRemark", remark, "BillName", billName, "IsNeedBill", billName.isEmpty() ? 0 : 1,
				"ReceiverName", addr.get("ReceiverName"), "ReceiverPhone", addr.get("ReceiverCellPhone"), "ShippingAddress", addr.get("Address"),
				"PCDCode", addr.get("PCDCode"), "PCDDescription", addr.get("PCDDescription"), "OrderItems", lines, "OrderPromotions", promos,
				"DeliveryVouchers", new JsonArray(), "OrderPayments", new JsonArray(), "OrderActionLogs", new JsonArray());
		log(st, o, 1, "创建订单");
		st.orders.put(id, o);
		return o;
	}

	private static void log(Store st, JsonObject o, int type, String name) {
		o.getAsJsonArray("OrderActionLogs").add(obj("SysNo", st.next(), "OrderSysNo", i(o, "SysNo"), "ActionType", type,
				"ActionName", name, "ActionDescription", name, "IsShow", 1));
	}

	/** The order as the app reads it: each line with its SKU and product. */
	private static JsonObject out(Store st, JsonObject o) {
		JsonObject c = o.deepCopy();
		int uid = i(o, "CustomerSysNo");
		for (JsonElement e : c.getAsJsonArray("OrderItems")) {
			JsonObject l = e.getAsJsonObject();
			l.add("ProductSku", st.sku(i(l, "SkuSysNo"), uid));
			l.add("ProductGroup", st.product(i(l, "ProductGroupSysNo"), uid));
		}
		return c;
	}
}
