package com.Renrivo.android.icons;

import com.joanzapata.android.iconify.Iconify;

/**
 * Knows the Font Awesome icons of android-iconify by their names ("fa-star").
 */
public class IconManager {

	private static IconManager INSTANCE;

	public static IconManager getINSTANCE() {
		if (INSTANCE == null) {
			INSTANCE = new IconManager();
		}
		return INSTANCE;
	}

	/**
	 * @param _name a Font Awesome name such as "fa-star"
	 * @return true when android-iconify has a glyph of that name
	 */
	public boolean isIcon(String _name) {
		if (_name == null) {
			return false;
		}
		try {
			// Iconify names its glyphs with underscores: fa-star is IconValue.fa_star.
			Iconify.IconValue.valueOf(_name.replace('-', '_'));
			// Only whether the constant exists matters, so the value is dropped.
			return true;
		} catch (IllegalArgumentException ex) {
			return false;
		}
	}

	/**
	 * @param _name a Font Awesome name such as "fa-star"
	 * @return "{fa-star}", which an IconTextView's setText draws as the glyph; null when unknown
	 */
	public String getFontAwesomeIcon(String _name) {
		// Unknown or null names give null, so callers check the result before setText.
		return isIcon(_name) ? "{" + _name + "}" : null;
	}
}
