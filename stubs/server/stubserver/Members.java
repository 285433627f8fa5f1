// Part of the backend stand-in for tests: Mapi calls of the member pages (feedback, password, messages, regions, user addresses).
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

public final class Members {
	private static final Map<Store, JsonObject> DATA = Collections.synchronizedMap(new WeakHashMap<>());

	/** The store's member data: messages [{id, uid (0: guests), type, read, ...}], msgTypes, regions, feedbacks. */
	public static JsonObject data(Store st) {
		return DATA.computeIfAbsent(st, k -> {
			JsonObject seed = JsonParser.parseReader(new InputStreamReader(Store.seed(), StandardCharsets.UTF_8)).getAsJsonObject();
			JsonObject d = new JsonObject();
			for (String n : new String[] {"messages", "msgTypes", "regions"}) d.add(n, seed.get(n));
			d.add("feedbacks", new JsonArray());
			return d;
		});
	}

	static void routes(StubServer s) {
		s.mapi("user/addFeedback", r -> {
			if (r.s("advise").isBlank()) throw new Fail("请填写反馈内容");
			list(r, "feedbacks").add(obj("uid", r.optUid(), "advise", r.s("advise"), "phone", r.s("phone"), "time", Store.now()));
			return null;
		});
		// {oldPassword, newPassword}, hashed as the login sends a password: the caller's new password
		s.mapi("user/changePwd", r -> {
			int uid = r.uid();
			if (!r.s("oldPassword").equals(r.st.passwords.get(uid))) throw new Fail("原密码错误");
			r.st.passwords.put(uid, r.s("newPassword"));
			return null;
		});
		s.mapi("msg/getMsgTypeList", r -> {
			JsonArray a = new JsonArray();
			for (JsonElement e : list(r, "msgTypes")) {
				JsonObject t = e.getAsJsonObject().deepCopy();
				int n = 0;
				for (JsonObject m : msgs(r, s(t, "code"))) n += i(m, "read") == 0 ? 1 : 0;
				t.addProperty("unReadCount", n);
				a.add(t);
			}
			return obj("data", a, "totalCount", a.size());
		});
		s.mapi("msg/getMsgList", r -> {
			List<JsonObject> l = msgs(r, r.s("messageType"));
			l.sort(Comparator.comparing((JsonObject m) -> s(m, "updateTime")).reversed());
			int size = r.i("pageSize"), from = Math.min(l.size(), (Math.max(r.i("pageIndex"), 1) - 1) * size);
			JsonArray a = new JsonArray();
			l.subList(from, Math.min(l.size(), from + size)).forEach(a::add);
			return obj("data", a, "totalCount", l.size());
		});
		s.mapi("msg/setMsgRead", r -> {
			r.uid();
			for (JsonObject m : msgs(r, r.s("messageType"))) m.addProperty("read", 1);
			return null;
		});
		s.mapi("msg/deleteMsg", r -> {
			r.uid();
			List<JsonObject> l = msgs(r, r.s("messageType"));
			String id = r.s("msgId");
			for (Iterator<JsonElement> it = list(r, "messages").iterator(); it.hasNext();) {
				JsonObject m = it.next().getAsJsonObject();
				if (l.contains(m) && (id.isEmpty() || id.equals(s(m, "id")))) it.remove();
			}
			return null;
		});
		s.mapi("es/getProvinceList", r -> obj("provinceList", regions(r, "", "province")));
		s.mapi("es/getCityList", r -> obj("cityFormList", regions(r, r.s("provinceId"), "city")));
		s.mapi("es/getAreaList", r -> obj("areaList", regions(r, r.s("cityId"), "area")));
		// The user address book of MYunApi's Receives calls, as MBBAddressDetailFrg sends it.
		s.mapi("user/saveAddress", r -> {
			int uid = r.uid(), id = r.i("addressId");
			if (r.s("realName").isEmpty() || r.s("mobile").isEmpty() || r.s("address").isEmpty()) throw new Fail("请填写完整的收货信息");
			String code = "", des = "";
			for (String k : new String[] {"provinceId", "cityId", "districtId"}) {
				JsonObject g = region(r, r.s(k));
				if (g == null) throw new Fail("请选择地区");
				code += (code.isEmpty() ? "" : "-") + s(g, "id");
				des += (des.isEmpty() ? "" : "-") + s(g, "name");
			}
			JsonObject a = id == 0 ? null : r.st.addresses.get(id);
			if (id != 0 && (a == null || i(a, "CustomerNo") != uid)) throw new Fail("收货地址不存在");
			if (a == null) {
				boolean first = true;
				for (JsonObject o : r.st.addresses.values()) first &= i(o, "CustomerNo") != uid;
				a = obj("SysNo", id = r.st.next(), "CustomerNo", uid, "IsDefault", first ? 1 : 0);
				r.st.addresses.put(id, a);
			}
			a.addProperty("ReceiverName", r.s("realName"));
			a.addProperty("ReceiverCellPhone", r.s("mobile"));
			a.addProperty("Address", r.s("address"));
			a.addProperty("PCDCode", code);
			a.addProperty("PCDDescription", des);
			return obj("data", obj("id", id));
		});
	}

	private static JsonArray list(Req r, String k) {
		return data(r.st).getAsJsonArray(k);
	}

	/** The caller's messages of one type. */
	private static List<JsonObject> msgs(Req r, String type) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : list(r, "messages")) {
			JsonObject m = e.getAsJsonObject();
			if (i(m, "uid") == r.optUid() && type.equals(s(m, "type"))) l.add(m);
		}
		return l;
	}

	private static JsonObject region(Req r, String id) {
		for (JsonElement e : list(r, "regions")) if (id.equals(s(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
		return null;
	}

	/** The regions under parent ("" for provinces) as [{provinceId, provinceName}]-style objects. */
	private static JsonArray regions(Req r, String parent, String kind) {
		JsonArray a = new JsonArray();
		for (JsonElement e : list(r, "regions")) {
			JsonObject g = e.getAsJsonObject();
			if (!parent.equals(s(g, "parent"))) continue;
			JsonObject o = obj(kind + "Id", g.get("id"), kind + "Name", g.get("name"));
			if (g.has("postCode")) o.add("postCode", g.get("postCode"));
			a.add(o);
		}
		return a;
	}
}
