// Part of the sign-in and share stand-ins (QQ, WeChat, Alipay, Baidu social), no outside library: asks the sign-in and
// share platforms' side of the app's server (the manifest's meta-data "server_host", port 50001, /sns/<call>?<query>) on
// a thread of its own and hands its JSON answer, or null when there is none, to the main thread.
package standin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class SnsServer {
	public interface Answer {
		void on(JSONObject result);
	}

	/** call is the path under /sns/, params name and value in turn (encoded here; a null value is left out). */
	public static void get(final Context context, final String call, final Answer answer, final String... params) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject result = null;
				try {
					StringBuilder q = new StringBuilder();
					for (int n = 0; n < params.length; n += 2) {
						if (params[n + 1] != null) {
							q.append(q.length() == 0 ? "?" : "&").append(params[n]).append('=').append(URLEncoder.encode(params[n + 1], "UTF-8"));
						}
					}
					String host = context.getPackageManager().getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData.getString("server_host");
					HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + ":50001/sns/" + call + q).openConnection();
					try (InputStream in = c.getInputStream()) {
						result = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
					}
				} catch (Exception e) {
					// no server, no answer
				}
				final JSONObject r = result;
				main.post(new Runnable() {
					@Override
					public void run() {
						answer.on(r);
					}
				});
			}
		}).start();
	}
}
