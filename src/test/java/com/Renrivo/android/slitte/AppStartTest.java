/*
 * Starts the app the way the launcher does and checks the side menu built from two saved tapps. A
 * top-level tapp lands in a dummy group, and a type 1 tapp becomes a named group holding its
 * children.
 */
package com.Renrivo.android.slitte;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.data.model.TabGroup;
import com.Renrivo.android.slitte.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends SlitteTestCase {

	@Test
	public void launcherOpensMainActivityWithTheSavedTapps() throws Exception {
		Preferences.setPreference(SlitteApp.getAppContext(), Globals.PREF_SAVED_TAPPS,
				"[{\"id\":1,\"type\":4,\"showName\":\"News\",\"url\":\"https://a.example/\"},"
						+ "{\"id\":2,\"type\":1,\"showName\":\"More\",\"tapps\":[{\"id\":3,\"type\":4,\"showName\":\"Contact\"}]}]");

		// The manifest's launcher entry must resolve to MainActivity; the test then starts it with
		// that same intent.
		Intent launch = SlitteApp.getAppContext().getPackageManager().getLaunchIntentForPackage(SlitteApp.getAppContext().getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		idle();

		ViewGroup content = activity.findViewById(android.R.id.content);
		// The menu list is taken as the first child of the activity's content view.
		ExpandableListAdapter adapter = ((ExpandableListView) content.getChildAt(0)).getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		// News has no group of its own, so the adapter wraps it in a DUMMY group at index 0, ahead
		// of "More".
		assertEquals(TabGroup.TYPE.DUMMY, ((TabGroup) adapter.getGroup(0)).getType());
		assertEquals("News", ((Tab) adapter.getChild(0, 0)).getText());
		assertEquals("More", ((TabGroup) adapter.getGroup(1)).getShowName());
		assertEquals("Contact", ((Tab) adapter.getChild(1, 0)).getText());
	}
}
