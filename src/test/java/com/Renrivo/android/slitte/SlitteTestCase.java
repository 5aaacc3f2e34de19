package com.Renrivo.android.slitte;

import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric keeps the app's classes loaded between tests, so every singleton is dropped before
 * each test and the test starts with the app as it is at its first start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SlitteTestCase {

	/**
	 * Each name is a class whose single instance sits in a static field of its own type; clearing
	 * that field makes the next getInstance build a new one.
	 */
	private static final String[] SINGLETONS = {
			"com.Renrivo.android.colors.ColorManager",
			"com.Renrivo.android.slitte.utils.events.EventBus",
			"com.Renrivo.android.slitte.manager.TabManager",
			"com.Renrivo.android.slitte.manager.SubTappManager",
			"com.Renrivo.android.slitte.manager.LoginManager",
			"com.Renrivo.android.slitte.manager.BeaconHandler",
			"com.Renrivo.android.slitte.manager.BluetoothManager",
			"com.Renrivo.android.slitte.manager.NotificationManager",
			"com.Renrivo.android.database.DatabaseHelper",
			"com.Renrivo.android.database.manager.DBAlbumsManager",
			"com.Renrivo.android.database.manager.DBBeaconManager",
			"com.Renrivo.android.database.manager.DBBeaconHistoryManager",
			"com.Renrivo.android.beacon.BeaconManager",
			"com.Renrivo.android.slitte.data.NewImageLoader",
			"com.Renrivo.android.icons.IconManager",
	};

	@Before
	public void resetSingletons() throws Exception {
		for (String name : SINGLETONS) {
			Class<?> c;
			try {
				c = Class.forName(name);
			} catch (ClassNotFoundException e) {
				// A listed class that is not on the classpath is skipped, so one stale name does
				// not fail every test.
				continue;
			}
			for (Field f : c.getDeclaredFields()) {
				// Only static, non-final fields typed as the class itself are cleared. Finals
				// cannot be reset this way, and other statics keep their values from test to test.
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					// The database helper is closed before it is dropped, so its open database is
					// not left behind when the field is cleared.
					if (f.get(null) instanceof SQLiteOpenHelper) {
						((SQLiteOpenHelper) f.get(null)).close();
					}
					f.set(null, null);
				}
			}
		}
		// ColorManager's colour is the application's, set again as the app starts.
		com.Renrivo.android.colors.ColorManager.initialize(SlitteApp.getAppContext().getResources().getColor(R.color.Percent100));
	}

	/** The first view of the type in the tree, null when there is none. */
	protected static <T extends View> T find(Class<T> type, View view) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		T found = null;
		// The search is depth first in child order, and the loop stops as soon as a match is
		// found.
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found = find(type, ((ViewGroup) view).getChildAt(i));
		}
		return found;
	}

	/** Runs what is due on the main thread. */
	protected static void idle() {
		// Only tasks due by the looper's current clock run; delayed ones wait until the clock is
		// moved on.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
