/*
 * Launches the app through its own launcher intent after storing the tapps from stubs/tapps.json
 * as the saved tapps, so the main activity builds its menu from them with no server. Once the main
 * looper has run what was posted, it finds the first ExpandableListView in the window. It prints
 * each laid-out row as a bracketed group title or an indented tapp name. It then draws the whole
 * decor view into an ARGB bitmap and writes that out as a PNG.
 */
package com.Renrivo.android.slitte;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.Renrivo.android.slitte.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the app as its launcher does, with the tapps the server would send (stubs/tapps.json),
 * prints the menu rows and saves the screen to target/start.png. Run with
 * {@code mvn -q test -Dtest=StartApp}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends SlitteTestCase {

	@Test
	public void start() throws Exception {
		String tapps = new String(Files.readAllBytes(Paths.get("stubs/tapps.json")), StandardCharsets.UTF_8);
		// Stored before the activity is built, so the menu it sets up reads these tapps.
		Preferences.setPreference(SlitteApp.getAppContext(), Globals.PREF_SAVED_TAPPS, tapps);

		Intent launch = SlitteApp.getAppContext().getPackageManager().getLaunchIntentForPackage(SlitteApp.getAppContext().getPackageName());
		@SuppressWarnings("unchecked")
		Class<MainActivity> launcher = (Class<MainActivity>) Class.forName(launch.getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		idle();

		View root = activity.getWindow().getDecorView();
		ExpandableListView menu = findList(root);
		System.out.println("Menu of " + activity.getTitle() + ":");
		// getChildCount covers only the rows the list has laid out on screen, not every item of
		// its adapter.
		for (int i = 0; i < menu.getChildCount(); i++) {
			View row = menu.getChildAt(i);
			TextView group = row.findViewById(R.id.tvTitle);
			TextView tapp = row.findViewById(R.id.tvTappName);
			if (group != null) {
				System.out.println("[" + group.getText() + "]");
			} else if (tapp != null && row.findViewById(R.id.rlLeftMenuItemContainer).getVisibility() == View.VISIBLE) {
				System.out.println("  " + tapp.getText());
			}
		}

		// The bitmap takes the decor view's laid-out size; native graphics mode lets draw produce
		// real pixels.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/start.png");
	}

	/**
	 * Depth-first search that returns the first ExpandableListView in child order, or null when
	 * the tree holds none.
	 */
	private static ExpandableListView findList(View view) {
		if (view instanceof ExpandableListView) {
			return (ExpandableListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ExpandableListView list = findList(((ViewGroup) view).getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}
}
