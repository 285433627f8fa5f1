// Part of the backend stand-in for tests: cancelling an order (MYunApi.cancelOrder). Only an order
// not yet paid and not shipped can be cancelled; its stock and coupons come back.
package stubserver;

import static stubserver.Store.i;
import static stubserver.Store.s;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Fail;

final class OrderCancel {
	static void routes(StubServer s) {
		s.on(StubServer.ORDERS, "Orders/cancel-order", r -> {
			JsonObject o = Orders.own(r, r.uid());
			if (i(o, "CancelStatus") != 0) throw new Fail("订单已取消");
			if (i(o, "PaymentStatus") == 10 || i(o, "DeliveryStatus") != 0) throw new Fail("订单已付款或已发货，不能取消");
			o.addProperty("CancelStatus", 10);
			for (JsonElement e : o.getAsJsonArray("OrderItems")) {
				JsonObject inv = Store.inv(r.st.skus.get(i(e.getAsJsonObject(), "SkuSysNo")));
				inv.addProperty("QtyTotal", i(inv, "QtyTotal") + i(e.getAsJsonObject(), "Quantity"));
			}
			for (JsonElement p : o.getAsJsonArray("OrderPromotions"))
				for (JsonObject c : r.st.coupons.values()) if (s(c, "CouponCode").equals(s(p.getAsJsonObject(), "PromotionCode"))) c.addProperty("IsUsed", 0);
			return o;
		});
	}
}
