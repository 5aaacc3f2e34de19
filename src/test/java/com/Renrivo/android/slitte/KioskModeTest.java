/*
 * Drives the kiosk screen and its settings screen through Robolectric. Settings are stored as JSON
 * under one preference before each screen opens, and are read back through SlitteApp after each
 * change. Tap bursts are plain ACTION_DOWN events, and time is moved with the main looper's clock.
 * Dialog answers go through the latest shown dialog.
 */
package com.Renrivo.android.slitte;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.Renrivo.android.slitte.data.model.AppModeSettings;
import com.Renrivo.android.slitte.manager.LoginManager;
import com.Renrivo.android.slitte.manager.TabManager;
import com.Renrivo.android.slitte.utils.Preferences;
import com.Renrivo.android.slitte.widgets.dialogs.ChaynsSelectDialog;
import com.Renrivo.android.slitte.widgets.dialogs.models.ChaynsSelectDialogListItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Jobs 11 (kiosk screen) and 12 (its settings screen). */
public class KioskModeTest extends SlitteTestCase {

	/**
	 * The closing brace is left off so callers can append extra fields; kiosk() adds it when it
	 * stores the settings.
	 */
	private static final String KIOSK = "{\"tappId\":5,\"tappFullscreen\":true,\"tappNotLeaving\":true,\"tapCount\":3";

	private AppModePreferenceActivity m_settings;

	private static void pref(String key, String value) {
		Preferences.setPreference(SlitteApp.getAppContext(), key, value);
	}

	/** Opened as SetKioskTappCall does. */
	private static ActivityController<KioskTappActivity> kiosk(String settings) {
		// Tapp 5 must be saved first so that TabManager can hand it over as the intent extra.
		pref(Globals.PREF_SAVED_TAPPS, "[{\"id\":5,\"type\":4,\"url\":\"https://a.example/\"}]");
		pref("PREF_SETTINGS_APP_MODE", settings + "}");
		// The fullscreen and not-leaving extras are passed as the string "true", not as booleans.
		return Robolectric.buildActivity(KioskTappActivity.class, new Intent(SlitteApp.getAppContext(), KioskTappActivity.class)
				.putExtra(WebActivity.INTENT_EXTRA_TAPP, TabManager.getINSTANCE().getTapp(5))
				.putExtra(KioskTappActivity.INTENT_EXTRA_FULLSCREEN, "true")
				.putExtra(KioskTappActivity.INTENT_EXTRA_NOT_LEAVING, "true")).setup();
	}

	private static void taps(KioskTappActivity kiosk, int count) {
		for (int i = 0; i < count; i++) {
			// Each tap is a single ACTION_DOWN at (1,1); no ACTION_UP is sent.
			kiosk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		}
	}

	private static void later(int ms) {
		// Advances the main looper's clock, running every delayed post that falls due within ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static boolean settingsOpened(KioskTappActivity kiosk) {
		// getNextStartedActivity removes the intent it returns, so each started settings screen is
		// reported only once.
		Intent next = shadowOf(kiosk).getNextStartedActivity();
		return next != null && next.getComponent().getClassName().endsWith("AppModePreferenceActivity");
	}

	private static <T extends View> T inDialog(Class<T> type) {
		// The view is searched for in the decor view of the most recently shown dialog.
		return find(type, ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	private static void answer(String text) {
		inDialog(EditText.class).setText(text);
		// Types the text, then presses the dialog's positive button to submit it.
		ShadowDialog.getLatestDialog().findViewById(R.id.llChaynsDialogPositive).performClick();
		idle();
	}

	@Test
	public void kioskHidesBarsBlocksBackAndOpensSettingsOnTapBurst() {
		KioskTappActivity kiosk = kiosk(KIOSK).get();
		int bars = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
		// Both flags must be set in the decor view's system UI visibility.
		assertEquals(bars, kiosk.getWindow().getDecorView().getSystemUiVisibility() & bars);
		kiosk.onBackPressed();
		// Back is swallowed, so the kiosk stays open.
		assertFalse(kiosk.isFinishing());

		taps(kiosk, 2);
		later(2100);
		taps(kiosk, 2);
		// The first two taps are more than 2.1 s old and no longer count, so four taps in all are
		// still short of tapCount 3.
		assertFalse(settingsOpened(kiosk));
		taps(kiosk, 1);
		assertTrue(settingsOpened(kiosk));
	}

	@Test
	public void passwordGuardsSettingsAndDialogClosesItself() {
		KioskTappActivity kiosk = kiosk(KIOSK + ",\"password\":\"12\",\"automaticClose\":3").get();
		taps(kiosk, 3);
		// The wrong password "13" must not open the settings screen.
		answer("13");
		assertFalse(settingsOpened(kiosk));
		taps(kiosk, 3);
		answer("12");
		assertTrue(settingsOpened(kiosk));

		taps(kiosk, 3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// automaticClose is 3, so after 2.9 s the dialog is still up and it is gone by 3.1 s.
		later(2900);
		assertTrue(dialog.isShowing());
		later(200);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backFromSettingsEndsKioskOnOtherTappOrFullscreenOff() {
		// Variant 0 keeps tappId 5 and fullscreen on. Variant 1 replaces the '5' with '7', giving
		// another tapp. Variant 2 turns tappFullscreen to false.
		String[] after = { KIOSK, KIOSK.replace('5', '7'), KIOSK.replace("true,\"tappN", "false,\"tappN") };
		for (int i = 0; i < after.length; i++) {
			ActivityController<KioskTappActivity> kiosk = kiosk(KIOSK);
			// Without a password, three taps open the settings screen directly.
			taps(kiosk.get(), 3);
			pref("PREF_SETTINGS_APP_MODE", after[i] + "}");
			// Pausing and resuming stands in for coming back from the settings screen, which
			// rereads the changed settings.
			kiosk.pause().resume();
			assertEquals(i > 0, kiosk.get().isFinishing());
		}
	}

	private Preference preference(String title) {
		// The root screen's children are all cast to groups (the categories), and only preferences
		// one level below them are searched.
		PreferenceGroup root = ((PreferenceFragment) m_settings.getFragmentManager().findFragmentById(android.R.id.content)).getPreferenceScreen();
		for (int i = 0; i < root.getPreferenceCount(); i++) {
			PreferenceGroup category = (PreferenceGroup) root.getPreference(i);
			for (int j = 0; j < category.getPreferenceCount(); j++) {
				if (title.equals(category.getPreference(j).getTitle())) {
					return category.getPreference(j);
				}
			}
		}
		return null;
	}

	private void tap(String title) {
		Preference preference = preference(title);
		if (preference instanceof CheckBoxPreference) {
			// Check boxes are always switched to true through their change listener; other
			// preferences get a click.
			preference.getOnPreferenceChangeListener().onPreferenceChange(preference, true);
		} else {
			preference.getOnPreferenceClickListener().onPreferenceClick(preference);
		}
	}

	@Test
	public void settingsScreenStoresEveryChangeAsJson() {
		pref("PREF_SETTINGS_APP_MODE", "{\"password\":\"abc\"}");
		m_settings = Robolectric.buildActivity(AppModePreferenceActivity.class).setup().get();
		// The stored password is shown masked rather than as text.
		assertEquals("***", preference("Password").getSummary());
		tap("Password");
		// Cancelling the password dialog leaves the stored "abc" in place, as the next check
		// shows.
		ShadowDialog.getLatestDialog().findViewById(R.id.llChaynsDialogNegative).performClick();
		idle();
		assertEquals("abc", SlitteApp.getAppModeSettings().getPassword());
		tap("Password");
		answer("wxyz");
		tap("Number of taps");
		answer("7");
		tap("Automatic close");
		answer("12");
		assertEquals("After 12 seconds", preference("Automatic close").getSummary());
		tap("No logout");

		AppModeSettings stored = SlitteApp.getAppModeSettings();
		assertEquals("wxyz", stored.getPassword());
		assertEquals(7, stored.getTapCount());
		assertEquals(12, stored.getAutomaticClose());
		assertTrue(stored.isDeactivateLogout());
	}

	/** Checks the tapp chooser's rows and picks one (null cancels). */
	private static void choose(String pick) throws InterruptedException {
		// The tapps load off the main thread, so the chooser is polled for up to 200 rounds of 10
		// ms.
		for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof ChaynsSelectDialog); i++) {
			Thread.sleep(10);
			idle();
		}
		ListView list = inDialog(ListView.class);
		ArrayList<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			rows.add(((ChaynsSelectDialogListItem) list.getItemAtPosition(i)).getValue());
		}
		// Of the saved tapps only "Web" and the group's child "Kid" are offered, in that order.
		assertEquals(Arrays.asList("Web", "Kid"), rows);
		if (pick == null) {
			ShadowDialog.getLatestDialog().findViewById(R.id.llChaynsDialogNegative).performClick();
		} else {
			// The row is clicked by its index with no view; rows.indexOf gives -1 for a name that
			// is not listed.
			list.performItemClick(null, rows.indexOf(pick), 0);
		}
		idle();
	}

	@Test
	public void noLoginSignsOutAndTappFlagsAskForChoosableTapp() throws Exception {
		pref(Globals.PREF_SAVED_TAPPS, "[{\"id\":1,\"internalName\":\"Web\",\"showName\":\"Web\"},{\"id\":2,\"internalName\":\"albums\"},"
				+ "{\"id\":3,\"internalName\":\"Articles\"},{\"id\":4,\"internalName\":\"TICKER\"},{\"id\":5,\"type\":6,\"internalName\":\"D\"},"
				+ "{\"id\":6},{\"internalName\":\"F\"},{\"type\":1,\"tapps\":[{\"id\":9,\"internalName\":\"K\",\"showName\":\"Kid\"}]}]");
		// A session is signed in first so that "No login" can be seen to sign out.
		LoginManager.getInstance().getTobitSession().signIn("t");
		ActivityController<AppModePreferenceActivity> settings = Robolectric.buildActivity(AppModePreferenceActivity.class).setup();
		m_settings = settings.get();
		tap("No login");
		assertFalse(LoginManager.getInstance().isLoggedIn());
		assertTrue(SlitteApp.getAppModeSettings().isDeactivateLogin());

		tap("Tapp cannot be left");
		// With no tapp chosen yet, the flag asks for a tapp, and cancelling leaves the flag off.
		choose(null);
		assertFalse(SlitteApp.getAppModeSettings().isTappNotLeaving());
		tap("Full screen");
		// Picking "Kid" both stores tappId 9 and checks the box.
		choose("Kid");
		assertTrue(((CheckBoxPreference) preference("Full screen")).isChecked());
		assertTrue(SlitteApp.getAppModeSettings().isTappFullscreen());
		assertEquals(9, SlitteApp.getAppModeSettings().getTappId());
		// Now that a tapp is chosen, the flag is set without a chooser.
		tap("Tapp cannot be left");
		assertTrue(SlitteApp.getAppModeSettings().isTappNotLeaving());
		tap("Choose tapp");
		choose("Web");
		assertEquals(1, SlitteApp.getAppModeSettings().getTappId());

		// The screen is left while the tapps load.
		tap("Choose tapp");
		// This gives the background load time to start before the screen is torn down.
		Thread.sleep(200);
		settings.pause().stop().destroy();
		idle();
		// A chooser whose load ends after destroy must not be left showing.
		assertFalse(ShadowDialog.getLatestDialog() instanceof ChaynsSelectDialog && ShadowDialog.getLatestDialog().isShowing());
	}
}
