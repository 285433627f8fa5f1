package com.velvarix;

import com.A.Model.net.MYunUserDataCache;
import com.A.Model.net.OKHttpUtil;
import com.A.Model.user.UserModel;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.cache.MBBNewUserDataCache;
import com.velvarix.ershou.storage.cache.ESUserAccountCache;
import com.velvarix.ershou.storage.cache.ESUserDataCache;
import com.velvarix.model.ItemModel;
import com.velvarix.tools.MapiUtil;
import com.velvarix.tools.SharedPreferencesUtil;
import com.velvarix.tools.WXUtil;
import com.velvarix.wm.utils.WMSpUtil;
import com.velvarix.tools.image.ImageUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.Consumer;

import stubserver.StubServer;

/** Base of the app's tests: a fresh stand-in server store and fresh app singletons for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		server.reset();
		// the app keeps these as statics; each test gets a new Application, so they start anew
		for (Class<?> c : new Class<?>[] { OKHttpUtil.class, MYunUserDataCache.class, MBBNewUserDataCache.class,
				ImageUtils.class, MapiUtil.class, SharedPreferencesUtil.class, WMSpUtil.class, ItemModel.class,
				ESUserDataCache.class, ESUserAccountCache.class, WXUtil.class }) {
			Field f = c.getDeclaredField(c == SharedPreferencesUtil.class ? "_instance" : "instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** What a server call answered: the value, or the failure message. */
	public static class Answer<T> implements MYunRequestCallback<T> {
		public T value;
		public String failure;
		boolean done;

		@Override
		public void onSuccess(T result) {
			value = result;
			done = true;
		}

		@Override
		public void onFailure(String result) {
			failure = result;
			done = true;
		}
	}

	/** Runs one MYunApi call and the main looper until it answers (20 s at most). */
	public static <T> Answer<T> call(Consumer<MYunRequestCallback<T>> request) {
		Answer<T> answer = new Answer<>();
		request.accept(answer);
		Screens.until(() -> answer.done);
		return answer;
	}

	/** Logs in through MYunApi as the login screen does, and keeps the user in the app's cache. */
	public static UserModel login(String mobile, String password) {
		Answer<UserModel> answer = call(cb -> MYunApi.login(mobile, password, 0, "", "", "", "test", cb));
		if (answer.value == null) {
			throw new AssertionError("login failed: " + answer.failure);
		}
		MBBNewUserDataCache.getInstance().setUserModel(answer.value);
		return answer.value;
	}
}
