// Part of the backend stand-in for tests: GETs of the app's background parts: the update check (/apk/latest on
// 50001, the store's release as {"versionCode","releaseNote","downloadURL"}), the update's download
// (/apk/<name>.apk on 50001, a small zip like an APK) and the install-tracking ping (/analyze/analyze.php on
// 50005, its query kept in pings).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class Background {
	/** The install-tracking pings' queries, in arrival order. */
	public static final List<String> pings = new CopyOnWriteArrayList<>();
	private static final Map<Store, JsonObject> VERSION = Collections.synchronizedMap(new WeakHashMap<>());

	/** The store's latest release, the seed's "version": {versionCode, releaseNote, apk (the download's name)}. */
	public static JsonObject version(Store st) {
		return VERSION.computeIfAbsent(st, k -> JsonParser.parseReader(new InputStreamReader(Store.seed(), StandardCharsets.UTF_8))
				.getAsJsonObject().getAsJsonObject("version"));
	}

	/** The answer to a GET of these paths, else null. */
	static byte[] get(int port, String path, HttpExchange ex, Store st) throws IOException {
		if (!"GET".equals(ex.getRequestMethod())) return null;
		if (port == StubServer.COMMONS && path.equals("/apk/latest")) {
			JsonObject v = version(st).deepCopy();
			v.addProperty("downloadURL", "http://" + ex.getRequestHeaders().getFirst("Host") + "/apk/" + v.remove("apk").getAsString() + ".apk");
			return StubServer.G.toJson(v).getBytes(StandardCharsets.UTF_8);
		}
		if (port == StubServer.COMMONS && path.matches("/apk/[^/]+\\.apk")) {
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			try (ZipOutputStream z = new ZipOutputStream(o)) {
				z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
				z.write(path.getBytes(StandardCharsets.UTF_8));
			}
			return o.toByteArray();
		}
		if (port == StubServer.EVNOLIA && path.equals("/analyze/analyze.php")) {
			pings.add(ex.getRequestURI().getRawQuery());
			return "OK".getBytes(StandardCharsets.UTF_8);
		}
		return null;
	}
}
