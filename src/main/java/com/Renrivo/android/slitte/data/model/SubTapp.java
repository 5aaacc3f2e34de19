package com.Renrivo.android.slitte.data.model;

/**
 * A tapp that a page adds to its own tapp's menu row, drawn in its own colours ("#RRGGBB").
 */
public class SubTapp extends Tab {

	private String color;
	private String colorText;

	public SubTapp(int tappID, String name, String url, String color, String colorText) {
		setTappID(tappID);
		setName(name);
		// A sub-tapp has one name, which is also its shown text.
		setText(name);
		setUrl(url);
		// The colours are kept as given and not checked here.
		this.color = color;
		this.colorText = colorText;
	}

	public String getColor() {
		return color;
	}

	public String getColorText() {
		return colorText;
	}
}
