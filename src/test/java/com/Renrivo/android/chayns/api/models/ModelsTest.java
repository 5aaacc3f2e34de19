/*
 * Tests how stored or parsed JSON becomes model objects. Location settings are read back through
 * SlitteApp from a saved preference, and saved tapps are read back through TabManager. Fields
 * absent from the JSON keep class defaults; fields that are given override them. Direct Gson
 * parsing shows the defaults without the preference path.
 */
package com.Renrivo.android.chayns.api.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.Renrivo.android.slitte.Globals;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.SlitteTestCase;
import com.Renrivo.android.slitte.manager.TabManager;
import com.Renrivo.android.slitte.utils.Preferences;
import com.google.gson.Gson;

import org.junit.Test;

public class ModelsTest extends SlitteTestCase {

	@Test
	public void locationSettingsKeepTheirDefaultsForAbsentFields() {
		// Nothing has been stored yet, so there are no settings to return.
		assertNull(SlitteApp.getSettings());
		// The explicit 0 and false must win over the defaults; for the distance the default is the
		// -1 seen below.
		Preferences.setPreference(SlitteApp.getAppContext(), Globals.PREF_SETTINGS_JSON, "{\"facebookId\":\"fb1\",\"maxCheckInDistance\":0,\"acceptTobitCard\":false}");
		LocationSettings settings = SlitteApp.getSettings();
		assertEquals("fb1", settings.getFacebookId());
		assertEquals(0, settings.getMaxCheckInDistance());
		assertFalse(settings.isAcceptTobitCard());
		// These three keys are absent from the stored JSON, so their defaults show through.
		assertTrue(settings.isShowLoginButton());
		assertTrue(settings.isResourceCaching());
		assertEquals(1, settings.getOrderTypeId());

		settings = new Gson().fromJson("{}", LocationSettings.class);
		assertEquals(-1, settings.getMaxCheckInDistance());
		// A null result means the flag is a boxed value that stays unset when absent, not a
		// primitive false.
		assertNull(settings.isAcceptTobitCard());
	}

	@Test
	public void tappsBecomeTabsWithTheirDefaults() {
		Preferences.setPreference(SlitteApp.getAppContext(), Globals.PREF_SAVED_TAPPS,
				"[{\"id\":7,\"type\":4,\"internalName\":\"news\",\"showName\":\"News\",\"url\":\"https://a.example/\"},"
						+ "{\"id\":8,\"type\":4,\"sendAuthenticationHeader\":false,\"exclusiveView\":true,\"hideFromMenu\":true},"
						+ "{\"id\":9,\"type\":1,\"showName\":\"Empty group\"}]");
		TabManager tabs = TabManager.getINSTANCE();
		assertEquals("news", tabs.getTapp(7).getName());
		assertEquals("News", tabs.getTapp(7).getText());
		// The JSON key sendAuthenticationHeader backs isInjectHeader: absent on tapp 7 it defaults
		// to true, and false on tapp 8 turns it off.
		assertTrue(tabs.getTapp(7).isInjectHeader());
		assertFalse(tabs.getTapp(8).isInjectHeader());
		assertTrue(tabs.getTapp(8).isExclusiveView() && tabs.getTapp(8).isHideFromMenu());
		// a group without children is an empty group, not a tab
		assertEquals(2, tabs.getTabGroups().size());
		assertTrue(tabs.getTabGroups().get(1).getChildren().isEmpty());
		// Group 9 gives a group entry but no tapp, so it cannot be looked up by id.
		assertNull(tabs.getTapp(9));

		Tapp tapp = new Gson().fromJson("{\"id\":1}", Tapp.class);
		// List fields stay null rather than empty when absent, while showRssDate defaults to true.
		assertNull(tapp.getTapps());
		assertNull(tapp.getUacGroupIds());
		assertTrue(tapp.isShowRssDate());
	}

	@Test
	public void userGroupsStayNullUntilGiven() {
		assertNull(new Gson().fromJson("{}", User.class).getUacGroups());
		// Two empty objects still give two entries, so the list holds whatever the JSON has.
		assertEquals(2, new Gson().fromJson("{\"uacGroups\":[{},{}]}", User.class).getUacGroups().size());
	}
}
