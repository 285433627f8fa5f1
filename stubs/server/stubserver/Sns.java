// Part of the backend stand-in for tests: the sign-in and share platforms (port 50001, /sns/..., GET or POST, parameters
// in the query). Each platform (alipay, qq, weixin, sinaweibo) has one account, the seed's "sns" entry: authorize issues a
// code for it (with response_type=token, a token at once), oauth2/access_token trades a code for a token and the openid,
// userinfo answers the token's account (ret 0, openid, unionid, nickname, headimgurl, figureurl), and share keeps what was
// shared (media_type, title, content, link, picture) in the store's shares. Failures answer WeChat's errcode/errmsg.
package stubserver;

import static stubserver.Store.obj;
import static stubserver.Store.s;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class Sns {
	static byte[] answer(String op, HttpExchange ex, Store st) {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) for (String kv : raw.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
		}
		synchronized (st) {
			return StubServer.G.toJson(call(op, q, st)).getBytes(StandardCharsets.UTF_8);
		}
	}

	private static JsonObject call(String op, Map<String, String> q, Store st) {
		switch (op) {
		case "authorize":
			String platform = String.valueOf(q.get("platform"));
			if (!st.sns.has(platform)) return obj("errcode", 40013, "errmsg", "invalid platform");
			String code = UUID.randomUUID().toString();
			st.snsCodes.put(code, platform);
			return "token".equals(q.get("response_type")) ? token(st, code) : obj("code", code);
		case "oauth2/access_token":
			return token(st, q.get("code"));
		case "userinfo":
			String p = st.snsTokens.get(q.get("access_token"));
			if (p == null) return obj("errcode", 40001, "errmsg", "invalid access_token");
			JsonObject a = st.sns.getAsJsonObject(p);
			return obj("ret", 0, "openid", s(a, "uid"), "unionid", a.has("unionid") ? s(a, "unionid") : s(a, "uid"),
					"nickname", s(a, "nickname"), "headimgurl", s(a, "headimgurl"), "figureurl", s(a, "headimgurl"));
		case "share":
			if (q.get("media_type") == null) return obj("errcode", 40002, "errmsg", "no media_type");
			st.shares.add(obj("media_type", q.get("media_type"), "title", q.get("title"), "content", q.get("content"),
					"link", q.get("link"), "picture", q.get("picture")));
			return obj("ret", 0);
		default:
			return obj("errcode", 40004, "errmsg", "unknown call " + op);
		}
	}

	/** Uses the code up and issues a token for its account. */
	private static JsonObject token(Store st, String code) {
		String platform = code == null ? null : st.snsCodes.remove(code);
		if (platform == null) return obj("errcode", 40029, "errmsg", "invalid code");
		String token = UUID.randomUUID().toString();
		st.snsTokens.put(token, platform);
		return obj("access_token", token, "openid", s(st.sns.getAsJsonObject(platform), "uid"), "expires_in", 7200);
	}

	/** An Alipay sign-in's account: the one of a code that authorize issued (the code is used up), else null. */
	static JsonObject alipayAccount(Store st, String code) {
		return "alipay".equals(st.snsCodes.get(code)) ? st.sns.getAsJsonObject(st.snsCodes.remove(code)) : null;
	}
}
