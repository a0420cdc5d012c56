// Working replacement for afinal's FinalActivity, written from the app's calls: fills every
// @ViewInject(id = ...) field of an object with the view of that id found under a root view.
package net.tsz.afinal;

import java.lang.reflect.Field;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import net.tsz.afinal.annotation.view.ViewInject;

public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedView(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initInjectedView(this);
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		super.setContentView(view, params);
		initInjectedView(this);
	}

	/**
	 * Fills the activity's @ViewInject fields from its content, so it must follow setContentView.
	 */
	public static void initInjectedView(Activity activity) {
		initInjectedView(activity, activity.getWindow().getDecorView());
	}

	/**
	 * Fills the @ViewInject fields of injectedSource, its superclasses' included, with
	 * sourceView.findViewById(id). A field whose view is missing gets null; a field whose view is
	 * of another type is left as it is, and the others are still filled.
	 */
	public static void initInjectedView(Object injectedSource, View sourceView) {
		for (Class<?> c = injectedSource.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				field.setAccessible(true);
				try {
					field.set(injectedSource, sourceView.findViewById(inject.id()));
				} catch (IllegalAccessException | IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
