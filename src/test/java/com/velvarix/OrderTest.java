package com.velvarix;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.A.Model.Customer.AddOrderSkuModel;
import com.A.Model.addorder.OrderModel;
import com.A.Model.net.OKHttpUtil;
import com.A.api.MYunApi;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Base of the cart, order and payment tests: seed user 1 logged in, orders placed through MYunApi. */
public abstract class OrderTest extends AppTest {

	/** Lets the calls still under way (reloads after a broadcast) answer here, not in the next test. */
	@After
	public void settle() {
		okhttp3.Dispatcher d = OKHttpUtil.getInstance().getOkHttpClient().dispatcher();
		until(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
		Screens.runFor(200);
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static boolean until(BooleanSupplier done) {
		return Screens.until(done);
	}

	/** Places an order of sku x1 for the logged-in user with this payment type, as add-order does. */
	public static OrderModel placeOrder(int sku, int payment) {
		AddOrderSkuModel line = new AddOrderSkuModel();
		line.setSkuSysNo(sku);
		line.setQuantity(1);
		Map<String, Object> body = new HashMap<>();
		body.put("items", Arrays.asList(line));
		body.put("payment", payment);
		body.put("source", 4);
		return AppTest.<OrderModel>call(cb -> MYunApi.addOrder(body, "t", cb)).value;
	}

	public JsonObject order(int id) {
		return server.store().orders.get(id);
	}

	public static WebViewClient client(WebView web) {
		return shadowOf(web).getWebViewClient();
	}

	/** Counts the app's local broadcasts of this action from now on. */
	public static AtomicInteger broadcasts(String action) {
		AtomicInteger n = new AtomicInteger();
		AppContext.getInstance().getLocalBroadcastManager().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				n.incrementAndGet();
			}
		}, new IntentFilter(action));
		return n;
	}

	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The order list of this type ("0".."3") that a list screen or fragment has built. */
	public static ListView list(Object host, String type) {
		try {
			Field f = host.getClass().getDeclaredField("orderListView");
			f.setAccessible(true);
			return ((View) ((Map<?, ?>) f.get(host)).get(type)).findViewById(R.id.listview);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static List<Integer> ids(ListView l) {
		List<Integer> out = new ArrayList<>();
		ListAdapter a = l.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) if (a.getItem(i) instanceof OrderModel) out.add(((OrderModel) a.getItem(i)).getSysNo());
		return out;
	}

	public static View row(ListView l, int n) {
		return l.getAdapter().getView(n, null, l);
	}

	public static String status(ListView l, int n) {
		return ((TextView) row(l, n).findViewById(R.id.order_status)).getText().toString();
	}
}
