package com.Renrivo.android.slitte.manager;

import com.Renrivo.android.chayns.api.models.Tapp;
import com.Renrivo.android.slitte.Globals;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.data.model.TabGroup;
import com.Renrivo.android.slitte.utils.Preferences;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Holds the tabs built once from the saved tapps, so selection and sub-tapps stay on the same
 * objects.
 */
public class TabManager {

	private static TabManager INSTANCE;

	private ArrayList<TabGroup> m_tabGroups;

	public static TabManager getINSTANCE() {
		if (INSTANCE == null) {
			INSTANCE = new TabManager();
		}
		return INSTANCE;
	}

	/**
	 * One DUMMY group with the plain top-level tapps first, then an OTHER group per GROUP tapp and
	 * an ADMIN group per ADMIN_GROUP tapp.
	 */
	public synchronized ArrayList<TabGroup> getTabGroups() {
		// Built on the first call only. Later changes to PREF_SAVED_TAPPS are not read by this
		// instance.
		if (m_tabGroups == null) {
			m_tabGroups = new ArrayList<>();
			// The DUMMY group is always first and always present, so callers get at least one
			// group even with nothing saved.
			TabGroup dummy = new TabGroup(TabGroup.TYPE.DUMMY, null);
			m_tabGroups.add(dummy);

			String json = Preferences.getPreference(SlitteApp.getAppContext(), Globals.PREF_SAVED_TAPPS, null);
			// With no saved json the result is just the empty DUMMY group.
			Tapp[] tapps = json == null ? null : new Gson().fromJson(json, Tapp[].class);
			if (tapps != null) {
				for (Tapp tapp : tapps) {
					// Types are compared by enum ordinal, so reordering TAPP_TYPE changes which
					// stored tapps count as groups.
					if (tapp.getType() == Tapp.TAPP_TYPE.GROUP.ordinal() || tapp.getType() == Tapp.TAPP_TYPE.ADMIN_GROUP.ordinal()) {
						TabGroup group = new TabGroup(tapp.getType() == Tapp.TAPP_TYPE.GROUP.ordinal() ? TabGroup.TYPE.OTHER
								: TabGroup.TYPE.ADMIN, tapp.getShowName());
						if (tapp.getTapps() != null) {
							for (Tapp child : tapp.getTapps()) {
								group.getChildren().add(new Tab(child));
							}
						}
						m_tabGroups.add(group);
					} else {
						dummy.getChildren().add(new Tab(tapp));
					}
				}
			}
		}
		return m_tabGroups;
	}

	/**
	 * All tabs, group children included.
	 */
	public ArrayList<Tab> getTapps() {
		// A new list on each call: adding to it changes no group, but the Tab objects in it are
		// the shared ones.
		ArrayList<Tab> tabs = new ArrayList<>();
		for (TabGroup group : getTabGroups()) {
			tabs.addAll(group.getChildren());
		}
		return tabs;
	}

	/**
	 * Returns the first match in group order, or null for an unknown id.
	 */
	public Tab getTapp(int _tappId) {
		for (Tab tab : getTapps()) {
			if (tab.getTappID() == _tappId) {
				return tab;
			}
		}
		return null;
	}
}
