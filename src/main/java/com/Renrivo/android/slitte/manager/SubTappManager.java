package com.Renrivo.android.slitte.manager;

import com.Renrivo.android.slitte.data.model.SubTapp;
import com.Renrivo.android.slitte.data.model.Tab;

/**
 * Puts sub-tapps on TabManager's tabs and takes them off again.
 */
public class SubTappManager {

	private static SubTappManager INSTANCE;

	public static SubTappManager getINSTANCE() {
		if (INSTANCE == null) {
			INSTANCE = new SubTappManager();
		}
		return INSTANCE;
	}

	/**
	 * Sets the sub-tapp on the tab with the given id, replacing the one it had; an unknown id
	 * changes nothing.
	 */
	public void addSubTapp(int _parentTappId, SubTapp _subTapp) {
		// The lookup goes through TabManager's shared Tab objects, so the change shows wherever
		// those tabs are used.
		Tab tab = TabManager.getINSTANCE().getTapp(_parentTappId);
		if (tab != null) {
			tab.setSubTapp(_subTapp);
		}
	}

	/**
	 * Takes the sub-tapp with the given id off the tab that carries it.
	 */
	public void removeSubTapp(int _tappID) {
		// Walks every tab, so a sub-tapp id carried by several tabs is taken off all of them. An
		// unknown id changes nothing.
		for (Tab tab : TabManager.getINSTANCE().getTapps()) {
			if (tab.getSubTapp() != null && tab.getSubTapp().getTappID() == _tappID) {
				tab.setSubTapp(null);
			}
		}
	}
}
