// Part of the backend stand-in for tests: customers, captcha, points, coupons, addresses and collections.
package stubserver;

import static stubserver.StubServer.CUSTOMERS;
import static stubserver.StubServer.MEMBERS;
import static stubserver.Store.i;
import static stubserver.Store.obj;
import static stubserver.Store.s;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.security.SecureRandom;
import java.util.*;

final class Accounts {
	private static final Random RND = new SecureRandom();
	private static final JsonPrimitive OK = new JsonPrimitive(true);

	static void routes(StubServer s) {
		s.on(CUSTOMERS, "Customers/send-captcha", r -> {
			String p = r.s("phone");
			if (!p.matches("1\\d{10}")) throw new Fail("手机号码格式不正确");
			r.st.captchas.put(p, String.format("%06d", RND.nextInt(1000000)));
			return OK;
		});
		s.on(CUSTOMERS, "Customers/check-captcha", r -> {
			captcha(r, false);
			r.st.verified.add(r.s("phone"));
			return OK;
		});
		s.on(CUSTOMERS, "Customers/is-registed", r -> new JsonPrimitive(r.st.user(r.s("loginId")) != null ? 1 : 0));
		s.on(CUSTOMERS, "Customers/register", r -> {
			String p = r.s("IDCode");
			if (r.st.user(p) != null) throw new Fail("该手机号已注册");
			if (!r.st.verified.remove(p)) throw new Fail("请先验证手机号");
			int id = r.st.next();
			JsonObject u = obj("SysNo", id, "LoginID", p, "LoginType", r.i("type"), "CellPhoneNo", p,
					"NickName", "用户" + p.substring(Math.max(0, p.length() - 4)), "HeadPictureUrl", "", "IsEnable", 1, "CustomerLevel", 1);
			r.st.users.put(id, u);
			r.st.passwords.put(id, r.s("password"));
			return login(r, u);
		});
		s.on(CUSTOMERS, "Customers/login", r -> {
			int type = r.i("type");
			String id = r.s("IDCode");
			if (type == 0) {
				JsonObject u = r.st.user(id);
				if (u == null || !r.s("password").equals(r.st.passwords.get(i(u, "SysNo")))) throw new Fail("用户名或密码错误");
				return login(r, u);
			}
			JsonObject alipay = type == 3 ? Sns.alipayAccount(r.st, id) : null;
			if (alipay != null) id = s(alipay, "uid");
			if (id.isEmpty()) throw new Fail("授权失败");
			for (JsonObject u : r.st.users.values()) if (i(u, "LoginType") == type && id.equals(s(u, "LoginID"))) return login(r, u);
			int n = r.st.next();
			JsonObject u = obj("SysNo", n, "LoginID", id, "LoginType", type, "CellPhoneNo", "", "NickName",
					alipay != null && r.s("nick").isEmpty() ? s(alipay, "nickname") : r.s("nick"),
					"HeadPictureUrl", alipay != null && r.s("header").isEmpty() ? s(alipay, "headimgurl") : r.s("header"), "IsEnable", 1, "CustomerLevel", 1);
			r.st.users.put(n, u);
			return login(r, u);
		});
		s.on(CUSTOMERS, "Customers/forget-password", r -> {
			JsonObject u = r.st.user(r.s("phone"));
			if (u == null) throw new Fail("该手机号码尚未注册");
			captcha(r, true);
			r.st.passwords.put(i(u, "SysNo"), r.s("password"));
			return OK;
		});
		s.on(CUSTOMERS, "Customers/edit-mobile-pas", r -> {
			int uid = r.uid();
			String p = r.s("phone");
			JsonObject other = r.st.user(p);
			if (other != null && i(other, "SysNo") != uid) throw new Fail("该手机号已被绑定");
			captcha(r, true);
			r.st.users.get(uid).addProperty("CellPhoneNo", p);
			if (r.get("password") != null) r.st.passwords.put(uid, r.s("password"));
			return OK;
		});
		s.on(MEMBERS, "Customers/modify-base-info", r -> {
			JsonObject u = r.st.users.get(r.uid());
			if (!r.s("nick").isEmpty()) u.addProperty("NickName", r.s("nick"));
			if (!r.s("header").isEmpty()) u.addProperty("HeadPictureUrl", r.s("header"));
			return OK;
		});
		s.on(MEMBERS, "Customers/get-mai-dou", r -> obj("CustomerPoints", points(r.st, r.uid())));
		s.on(MEMBERS, "Customers/get-mai-dou-list", r -> {
			int uid = r.uid(), type = r.i("type");
			String time = r.s("time");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject p : r.st.points)
				if (i(p, "CustomerNo") == uid && i(p, "Status") == type && (time.isEmpty() || s(p, "CreateTime").compareTo(time) <= 0)) l.add(p);
			l.sort(Comparator.comparing((JsonObject p) -> s(p, "CreateTime")).reversed());
			return r.list(l);
		});
		s.on(MEMBERS, "Coupons/get-coupon-list", r -> {
			int uid = r.uid(), used = r.i("isUsed"), expired = r.i("expired");
			String now = Store.now();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : r.st.coupons.values()) {
				JsonObject def = r.st.couponDefs.get(i(c, "CouponSysNo"));
				boolean old = s(def, "EndDate").compareTo(now) < 0;
				if (i(c, "CustomerSysNo") != uid || i(c, "IsUsed") != used || used == 0 && old != (expired == 1)) continue;
				JsonObject o = c.deepCopy();
				o.add("Coupon", def);
				o.add("StartDate", def.get("StartDate"));
				o.add("EndDate", def.get("EndDate"));
				l.add(o);
			}
			return r.list(l);
		});
		s.on(MEMBERS, "Receives/get-address-list", r -> {
			int uid = r.uid();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject a : r.st.addresses.values()) if (i(a, "CustomerNo") == uid) l.add(a);
			return r.list(l);
		});
		s.on(MEMBERS, "Receives/add-address", r -> {
			int uid = r.uid(), id = r.st.next();
			boolean first = true;
			for (JsonObject a : r.st.addresses.values()) first &= i(a, "CustomerNo") != uid;
			JsonObject a = obj("SysNo", id, "CustomerNo", uid, "IsDefault", first ? 1 : 0);
			r.st.addresses.put(id, fill(r, a));
			return new JsonPrimitive(id);
		});
		s.on(MEMBERS, "Receives/modify-address", r -> {
			int uid = r.uid(), id = r.i("rid");
			JsonObject a = r.st.addresses.get(id);
			if (a == null || i(a, "CustomerNo") != uid) throw new Fail("收货地址不存在");
			fill(r, a);
			return new JsonPrimitive(id);
		});
		s.on(MEMBERS, "Receives/del-address", r -> {
			int uid = r.uid();
			Set<Integer> ids = r.ints("rid");
			r.st.addresses.values().removeIf(a -> i(a, "CustomerNo") == uid && ids.contains(i(a, "SysNo")));
			return OK;
		});
		s.on(MEMBERS, "Collections/add-collection", r -> {
			int uid = r.uid(), sku = r.i("skuId");
			JsonObject k = r.st.skus.get(sku);
			if (k == null || i(k, "ProductGroupSysNo") != r.i("productId")) throw new Fail("商品不存在");
			if (r.st.collected(uid, sku)) throw new Fail("已收藏过该商品");
			r.st.collections.add(obj("SysNo", r.st.next(), "CustomerSysNo", uid, "SkuSysNo", sku, "ProductGroupSysNo", i(k, "ProductGroupSysNo")));
			return OK;
		});
		s.on(MEMBERS, "Collections/del-collection", r -> {
			int uid = r.uid();
			Set<Integer> ids = r.ints("sourceId");
			r.st.collections.removeIf(c -> i(c, "CustomerSysNo") == uid && ids.contains(i(c, "SkuSysNo")));
			return OK;
		});
		s.on(MEMBERS, "Collections/get-collection-list", r -> {
			int uid = r.uid();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : r.st.collections) {
				if (i(c, "CustomerSysNo") != uid) continue;
				JsonObject o = c.deepCopy();
				o.add("ProductSku", r.st.sku(i(c, "SkuSysNo"), uid));
				o.add("ProductGroup", r.st.product(i(c, "ProductGroupSysNo"), uid));
				l.add(0, o);
			}
			return r.list(l);
		});
	}

	/** Checks the code sent to the phone; a used code is forgotten. */
	private static void captcha(Req r, boolean use) {
		String c = r.st.captchas.get(r.s("phone"));
		if (c == null || !c.equals(r.s("captcha"))) throw new Fail("验证码错误");
		if (use) r.st.captchas.remove(r.s("phone"));
	}

	private static JsonElement login(Req r, JsonObject u) {
		int uid = i(u, "SysNo");
		r.newToken = r.st.newToken(uid);
		u.addProperty("LastLoginDate", Store.now());
		JsonObject o = u.deepCopy();
		o.addProperty("type", i(u, "LoginType"));
		o.add("CustomerPoints", points(r.st, uid));
		return o;
	}

	/** PointsValue counts every record, UseFulPointsValue the usable (Status 0) ones. */
	static JsonObject points(Store st, int uid) {
		int all = 0, free = 0;
		for (JsonObject p : st.points)
			if (i(p, "CustomerNo") == uid) {
				all += i(p, "ChangePointsValue");
				if (i(p, "Status") == 0) free += i(p, "ChangePointsValue");
			}
		return obj("SysNo", uid, "CustomerNo", uid, "PointsValue", all, "UseFulPointsValue", free);
	}

	private static JsonObject fill(Req r, JsonObject a) {
		if (r.s("name").isEmpty() || r.s("phone").isEmpty() || r.s("address").isEmpty()) throw new Fail("请填写完整的收货信息");
		a.addProperty("ReceiverName", r.s("name"));
		a.addProperty("ReceiverCellPhone", r.s("phone"));
		a.addProperty("Address", r.s("address"));
		a.addProperty("PCDCode", r.s("pcdCode"));
		a.addProperty("PCDDescription", r.s("pcdDes"));
		return a;
	}
}
