package com.Renrivo.android.slitte.events;

/**
 * Asks the web screen in front to switch NFC reader mode on or off.
 */
public class OnNFCEvent {

	/**
	 * Only a resumed WebActivity receives this event.
	 */
	private boolean enabled;

	public OnNFCEvent(boolean _enabled) {
		enabled = _enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
