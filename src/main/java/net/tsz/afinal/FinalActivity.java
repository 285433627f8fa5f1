package net.tsz.afinal;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Injects the @ViewInject fields each time the content view is set.
 */
public class FinalActivity extends FragmentActivity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedView(this, getWindow().getDecorView());
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initInjectedView(this, getWindow().getDecorView());
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		super.setContentView(view, params);
		initInjectedView(this, getWindow().getDecorView());
	}

	/**
	 * Sets every @ViewInject field of target and its superclasses to root.findViewById(id) (null
	 * when absent) and wires the click method, if named.
	 */
	public static void initInjectedView(Object target, View root) {
		for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				try {
					View view = root.findViewById(inject.id());
					field.setAccessible(true);
					field.set(target, view);
					if (view != null && inject.click().length() > 0) {
						view.setOnClickListener(new ClickListener(target, inject.click()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static class ClickListener implements View.OnClickListener {
		private final Object target;
		private final String methodName;

		ClickListener(Object target, String methodName) {
			this.target = target;
			this.methodName = methodName;
		}

		@Override
		public void onClick(View v) {
			for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
				try {
					Method method = c.getDeclaredMethod(methodName, View.class);
					method.setAccessible(true);
					method.invoke(target, v);
					return;
				} catch (NoSuchMethodException e) {
					// look in the superclass
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
