// Part of the backend stand-in for tests: HTTP server on 127.0.0.1:50000-50005 answering com.A.api.MYunApi
// (JSON bodies, repData answers) and, on 50001, the com.velvarix.api.MapiService calls (form bodies, returnCode answers); the sign-in and share platforms: Sns.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class StubServer {
	static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
	static final int CUSTOMERS = 50000, COMMONS = 50001, MEMBERS = 50002, ORDERS = 50003, SHOPPING = 50004, EVNOLIA = 50005;
	private static StubServer running;
	private volatile Store store = new Store();
	private final Map<String, Api> routes = new HashMap<>();
	private final List<HttpServer> servers = new ArrayList<>();
	private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
		Thread t = new Thread(r, "stub-server");
		t.setDaemon(true);
		return t;
	});

	interface Api {
		JsonElement call(Req r);
	}

	/** A refused call: repData status 0 with this msg, or, with an HTTP code, that error. */
	static final class Fail extends RuntimeException {
		final int code;

		Fail(String msg) {
			this(msg, 200);
		}

		Fail(String msg, int code) {
			super(msg);
			this.code = code;
		}
	}

	/** One call: the store, the JSON body (keys matched ignoring case) and the caller's token. */
	static final class Req {
		final Store st;
		final JsonObject body;
		final String token;
		String newToken;

		Req(Store st, JsonObject body, String token) {
			this.st = st;
			this.body = body;
			this.token = token;
		}

		JsonElement get(String k) {
			JsonElement e = body.get(k);
			if (e == null) for (Map.Entry<String, JsonElement> m : body.entrySet()) if (m.getKey().equalsIgnoreCase(k)) e = m.getValue();
			return e == null || e.isJsonNull() ? null : e;
		}

		int i(String k) {
			JsonElement e = get(k);
			return e == null || e.getAsString().isEmpty() ? 0 : e.getAsInt();
		}

		double d(String k, double def) {
			JsonElement e = get(k);
			return e == null ? def : e.getAsDouble();
		}

		String s(String k) {
			JsonElement e = get(k);
			return e == null ? "" : e.getAsString();
		}

		JsonArray a(String k) {
			JsonElement e = get(k);
			return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
		}

		Set<Integer> ints(String k) {
			Set<Integer> s = new HashSet<>();
			for (JsonElement e : a(k)) s.add(e.getAsInt());
			return s;
		}

		/** The logged-in caller; a body cid must name the same user. */
		int uid() {
			Integer u = token == null ? null : st.tokens.get(token);
			if (u == null) throw new Fail("用户登录过期", 401);
			if (get("cid") != null && i("cid") != u) throw new Fail("用户信息不符");
			return u;
		}

		int optUid() {
			Integer u = token == null ? null : st.tokens.get(token);
			return u == null ? 0 : u;
		}

		JsonObject list(List<? extends JsonElement> all) {
			JsonArray a = new JsonArray();
			int size = i("pageSize"), from = size <= 0 ? 0 : (Math.max(i("pageId"), 1) - 1) * size;
			int to = size <= 0 ? all.size() : Math.min(all.size(), from + size);
			for (int n = from; n < to; n++) a.add(all.get(n));
			return Store.obj("total", all.size(), "list", a);
		}
	}

	/** Starts the server once per JVM and returns it. */
	public static synchronized StubServer start() {
		if (running == null) {
			// a test sandbox of another configuration loads its own copy of this class: stop that copy's server
			Object other = System.getProperties().remove("stubserver.stop");
			if (other instanceof Runnable) ((Runnable) other).run();
			StubServer s = new StubServer();
			Accounts.routes(s);
			Commons.routes(s);
			Orders.routes(s);
			Browse.routes(s);
			Members.routes(s);
			Ershou.routes(s);
			ErshouTrade.routes(s);
			OneYuan.routes(s);
			Wm.routes(s);
			OrderCancel.routes(s);
			try {
				InetAddress lo = InetAddress.getByName("127.0.0.1");
				for (int port = CUSTOMERS; port <= EVNOLIA; port++) {
					final int p = port;
					HttpServer h = HttpServer.create(new InetSocketAddress(lo, p), 0);
					h.createContext("/", ex -> s.handle(ex, p));
					h.setExecutor(s.pool);
					s.servers.add(h);
				}
				// Started from a daemon thread, the dispatcher threads are daemons too and let the JVM end.
				Thread t = new Thread(() -> s.servers.forEach(HttpServer::start));
				t.setDaemon(true);
				t.start();
				t.join();
			} catch (IOException | InterruptedException e) {
				s.stop();
				throw new IllegalStateException(e);
			}
			running = s;
			System.getProperties().put("stubserver.stop", (Runnable) s::stop);
		}
		return running;
	}

	public void stop() {
		synchronized (StubServer.class) {
			for (HttpServer h : servers) h.stop(0);
			servers.clear();
			pool.shutdownNow();
			if (running == this) running = null;
		}
	}

	/** Puts the store back to the seed. */
	public void reset() {
		store = new Store();
	}

	public Store store() {
		return store;
	}

	public String lastCaptcha(String phone) {
		synchronized (store) {
			return store.captchas.get(phone);
		}
	}

	void on(int port, String path, Api a) {
		routes.put(port + "/" + path, a);
	}

	/** A MapiService call at MapiUrl's path under /api/v1/ (".html" left off), answered with returnCode. */
	void mapi(String path, Api a) {
		routes.put("mapi/" + path, a);
	}

	private void handle(HttpExchange ex, int port) throws IOException {
		String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
		int code = 200;
		byte[] out;
		try {
			Api a = path.startsWith("/api/v1/") ? routes.get(port + "/" + path.substring(8)) : null;
			Api m = port == COMMONS && path.startsWith("/api/v1/") ? routes.get("mapi/" + path.substring(8).replaceAll("\\.html$", "")) : null;
			if (m != null && "POST".equals(ex.getRequestMethod())) {
				out = mapiAnswer(m, ex).getBytes(StandardCharsets.UTF_8);
			} else if (port == COMMONS && path.matches("/img/[^/]+\\.png(@.*)?")) {
				out = png(path);
				type = "image/png";
			} else if (port == COMMONS && path.equals("/Handler/validCode.ashx")) {
				out = captcha(String.valueOf(ex.getRequestURI().getQuery()).replaceAll("^t=", ""));
				type = "image/png";
			} else if (port == ORDERS && path.equals("/cmbpay/returnback")) {
				out = "<html><body>returnback</body></html>".getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else if (port == COMMONS && path.startsWith("/sns/")) {
				out = Sns.answer(path.substring(5), ex, store);
			} else if ((out = Background.get(port, path, ex, store)) != null) {
				type = "application/octet-stream";
			} else if (a == null) {
				throw new Fail("Not Found", 404);
			} else if (!"POST".equals(ex.getRequestMethod())) {
				throw new Fail("Method Not Allowed", 405);
			} else {
				out = answer(a, ex).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Fail f) {
			code = f.code;
			out = f.getMessage().getBytes(StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			code = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private String answer(Api a, HttpExchange ex) throws IOException {
		String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JsonElement b = raw.isBlank() ? new JsonObject() : JsonParser.parseString(raw);
		Store st = store;
		JsonObject rep = new JsonObject();
		synchronized (st) {
			Req r = new Req(st, b.getAsJsonObject(), ex.getRequestHeaders().getFirst("X-Access-Token"));
			try {
				JsonElement data = a.call(r);
				rep.addProperty("status", 1);
				rep.addProperty("msg", "成功");
				rep.add("data", data);
				if (r.newToken != null) rep.addProperty("token", r.newToken);
			} catch (Fail f) {
				if (f.code != 200) throw f;
				rep.addProperty("status", 0);
				rep.addProperty("msg", f.getMessage());
			}
		}
		return G.toJson(Store.obj("repData", rep));
	}

	/** A form POST: params as strings; the caller is the user whose token the session_id header holds. */
	private String mapiAnswer(Api a, HttpExchange ex) throws IOException {
		JsonObject b = new JsonObject();
		byte[] in = ex.getRequestBody().readAllBytes();
		String raw = new String(in, StandardCharsets.UTF_8), type = ex.getRequestHeaders().getFirst("Content-Type");
		// an upload: the whole body, byte for byte, as "multipart"
		if (type != null && type.startsWith("multipart/")) b.addProperty("multipart", new String(in, StandardCharsets.ISO_8859_1));
		else for (String kv : raw.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) b.addProperty(java.net.URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
					java.net.URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
		}
		Store st = store;
		JsonObject out = new JsonObject();
		synchronized (st) {
			Req r = new Req(st, b, ex.getRequestHeaders().getFirst("session_id"));
			try {
				JsonElement data = a.call(r);
				out.addProperty("returnCode", "0000");
				if (data != null && data.isJsonObject()) for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) out.add(e.getKey(), e.getValue());
			} catch (Fail f) {
				out.addProperty("returnCode", f.code == 401 ? "0401" : "0001");
				out.addProperty("returnMessage", f.getMessage());
			}
		}
		return G.toJson(out);
	}

	/** A 16x16 PNG of one colour picked from the number in the name. */
	/** The register screen's picture code: the digits it asked for, drawn black on white. */
	private static byte[] captcha(String digits) throws IOException {
		BufferedImage im = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = im.createGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, 80, 30);
		g.setColor(java.awt.Color.BLACK);
		g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 20));
		g.drawString(digits, 8, 23);
		g.dispose();
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(im, "png", o);
		return o.toByteArray();
	}

	private static byte[] png(String path) throws IOException {
		String n = path.replaceAll("\\D", "");
		float hue = n.isEmpty() ? 0 : (Integer.parseInt(n.substring(0, Math.min(n.length(), 6))) * 0.137f) % 1;
		BufferedImage im = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		int rgb = java.awt.Color.HSBtoRGB(hue, 0.45f, 0.9f);
		for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) im.setRGB(x, y, rgb);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(im, "png", o);
		return o.toByteArray();
	}
}
