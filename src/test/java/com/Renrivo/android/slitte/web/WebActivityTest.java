/*
 * Opens WebActivity on tapps stored as saved-tapps preference JSON and checks the page it loads
 * and how its chaynsCall handler reacts to actions. Each call goes straight to
 * NewChaynsRequestHandler.jsonCall. Its effects are read from the shadow web view, the next
 * activity started, SlitteApp's app mode settings, TabManager's tapps or the shadow NFC adapter.
 * The last test sends incomplete or malformed calls and expects nothing started and the activity
 * left open.
 */
package com.Renrivo.android.slitte.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.Renrivo.android.slitte.*;
import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.manager.LoginManager;
import com.Renrivo.android.slitte.manager.TabManager;
import com.Renrivo.android.slitte.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowWebView;

public class WebActivityTest extends SlitteTestCase {

	/**
	 * Two tapps are stored, id 1 named Web and id 2 of another type; with singletons reset before
	 * each test, TabManager reads them from this preference.
	 */
	private static WebActivity open(int id) {
		Preferences.setPreference(SlitteApp.getAppContext(), Globals.PREF_SAVED_TAPPS,
				"[{id:1,type:4,showName:Web,url:'https://a.example/'},{id:2,type:3,url:'https://b.example/'}]");
		return open(TabManager.getINSTANCE().getTapp(id));
	}

	private static WebActivity open(Tab tab) {
		Intent i = new Intent(SlitteApp.getAppContext(), WebActivity.class).putExtra(WebActivity.INTENT_EXTRA_TAPP, tab);
		return Robolectric.buildActivity(WebActivity.class, i).setup().get();
	}

	private static ShadowWebView web(WebActivity a) {
		// The ChaynsWebView is the first child of the content frame.
		return shadowOf((ChaynsWebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
	}

	private static void call(WebActivity a, String action, String value) {
		((NewChaynsRequestHandler) web(a).getJavascriptInterface("chaynsCall"))
				.jsonCall("{\"action\":\"" + action + "\",\"value\":" + value + "}");
	}

	private static Intent started(WebActivity a) {
		// Takes the next activity from the shadow's queue of started ones, so null means none is
		// left.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void showsTheTappsPage() {
		// The session token signed in here must reach the page as a Bearer Authorization header.
		LoginManager.getInstance().getTobitSession().signIn("t0");
		WebActivity a = open(1);
		assertEquals("https://a.example/", web(a).getLastLoadedUrl());
		assertEquals("Bearer t0", web(a).getLastAdditionalHttpHeaders().get("Authorization"));
		assertEquals("Web", a.getActionBar().getTitle());

		// Opened a second time, and made anew as the screen turns, it loads the page again.
		ActivityController<WebActivity> again = Robolectric.buildActivity(WebActivity.class, a.getIntent()).setup();
		assertEquals("https://a.example/", web(again.get()).getLastLoadedUrl());
		assertEquals("https://a.example/", web(again.recreate().get()).getLastLoadedUrl());
	}

	@Test
	public void showPicture() {
		WebActivity a = open(1);
		// An empty url list starts nothing; with two urls and startIndex 1, the picture viewer
		// gets both urls and position 1.
		call(a, "ShowPicture", "{urls:[]}");
		assertNull(started(a));
		call(a, "ShowPicture", "{urls:['https://p/1','https://p/2'],startIndex:1}");
		Intent i = started(a);
		assertEquals(PhotoAlbumImagesBigActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(2, i.getStringArrayListExtra(PhotoAlbumImagesBigActivity.INTENT_EXTRA_IMAGE_URLS).size());
		assertEquals(1, i.getIntExtra(PhotoAlbumImagesBigActivity.INTENT_EXTRA_POSITION_DATA, 0));
	}

	@Test
	public void setKioskTapp() {
		WebActivity a = open(1);
		// Tapp 2 is refused, so nothing starts and no app mode settings are kept; tapp 1 with a
		// password starts the kiosk activity and keeps the password.
		call(a, "SetKioskTapp", "{tappId:2,show:true}");
		assertNull(started(a));
		assertNull(SlitteApp.getAppModeSettings());
		call(a, "SetKioskTapp", "{tappId:1,show:true,password:'pw'}");
		assertEquals("pw", SlitteApp.getAppModeSettings().getPassword());
		Intent i = started(a);
		assertEquals(KioskTappActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(i.hasExtra(KioskTappActivity.INTENT_EXTRA_FULLSCREEN) && i.hasExtra(KioskTappActivity.INTENT_EXTRA_NOT_LEAVING));
		// show:false clears the app mode settings again.
		call(a, "SetKioskTapp", "{show:false}");
		assertNull(SlitteApp.getAppModeSettings());
	}

	@Test
	public void addCloseAndRemoveSubTapp() {
		// The sub tapp added to tapp 1 appears as child 0 of group 0 in the menu, its row coloured
		// by '#FF0000'.
		call(open(1), "AddSubTapp", "{tappID:9,name:Sub,color:'#FF0000',colorText:'#FFFFFF'}");
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
		ColorDrawable row = (ColorDrawable) list.getExpandableListAdapter().getChildView(0, 0, false, null, list)
				.findViewById(R.id.rlLeftMenuItemContainer).getBackground();
		assertEquals(Color.RED, row.getColor());

		Tab tab = TabManager.getINSTANCE().getTapp(1);
		WebActivity sub = open(tab.getSubTapp());
		// close finishes the sub tapp's activity but keeps it on its tapp; remove also finishes it
		// and then drops it.
		call(sub, "CloseOrRemoveSubTapp", "{tappID:9,close:true}");
		assertTrue(sub.isFinishing());
		assertNotNull(tab.getSubTapp());
		sub = open(tab.getSubTapp());
		call(sub, "CloseOrRemoveSubTapp", "{tappID:9,remove:true}");
		assertTrue(sub.isFinishing());
		assertNull(tab.getSubTapp());
	}

	@Test
	public void nfcCardRecognition() {
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(SlitteApp.getAppContext().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		WebActivity a = open(1);
		ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(a));
		call(a, "NFCScanCardRecognition", "{enabled:true,callback:'cb'}");
		assertTrue(nfc.isInReaderMode());
		// The tag id bytes 4 and 0xAB reach the callback as the upper-case hex string "04AB".
		nfc.dispatchTagDiscovered(Tag.createMockTag(new byte[] {4, (byte) 0xAB}, new int[0], new Bundle[0], 0));
		assertEquals("javascript:cb({\"id\":\"04AB\"});", web(a).getLastLoadedUrl());
		// A one-byte id leaves the last loaded URL unchanged, so no callback is sent for it.
		nfc.dispatchTagDiscovered(Tag.createMockTag(new byte[] {5}, new int[0], new Bundle[0], 0));
		assertEquals("javascript:cb({\"id\":\"04AB\"});", web(a).getLastLoadedUrl());
		call(a, "NFCScanCardRecognition", "{enabled:false}");
		assertFalse(nfc.isInReaderMode());
	}

	@Test
	public void invalidCallsDoNothing() {
		WebActivity a = open(1);
		// A call without urls, an unknown action, one without tappID, and broken JSON must all be
		// ignored.
		call(a, "ShowPicture", "{startIndex:0}");
		call(a, "ShowPictureCall", "{urls:['https://p/1']}");
		call(a, "CloseOrRemoveSubTapp", "{close:true}");
		call(a, "ShowPicture", "[");
		assertNull(started(a));
		assertFalse(a.isFinishing());
	}
}
