package com.Renrivo.android.slitte.events;

/**
 * Asks the menu to select a tapp and open it; the tapp is found by the lookup its type names.
 */
public class OnSelectTapEvent {

	public enum TapEventType {
		POSITION, TAPPID, NAME, SHOWNAME
	}

	private int idOrPosition;
	/**
	 * Read only for NAME and SHOWNAME.
	 */
	private String name;
	/**
	 * Counts only for POSITION.
	 */
	private boolean ignoreKeyTapps;
	private TapEventType type;

	/**
	 * @param _idOrPosition   the flat menu position (POSITION) or the tapp id (TAPPID)
	 * @param _name           the name (NAME) or the shown name (SHOWNAME)
	 * @param _ignoreKeyTapps for POSITION: sub-tapps and exclusive-view tapps are not counted
	 * @param _type           the lookup that finds the tapp
	 * @param _forceReload    the tapp's page loads again even when it was loaded before; each
	 *                        opening of a tapp loads its page anew, so it changes nothing
	 */
	public OnSelectTapEvent(int _idOrPosition, String _name, boolean _ignoreKeyTapps, TapEventType _type, boolean _forceReload) {
		idOrPosition = _idOrPosition;
		name = _name;
		ignoreKeyTapps = _ignoreKeyTapps;
		type = _type;
	}

	public OnSelectTapEvent(int _idOrPosition, String _name, TapEventType _type, boolean _forceReload) {
		// Here every tapp counts for POSITION.
		this(_idOrPosition, _name, false, _type, _forceReload);
	}

	public int getIdOrPosition() {
		return idOrPosition;
	}

	public String getName() {
		return name;
	}

	public boolean isIgnoreKeyTapps() {
		return ignoreKeyTapps;
	}

	public TapEventType getType() {
		return type;
	}
}
