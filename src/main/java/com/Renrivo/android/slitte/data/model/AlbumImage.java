package com.Renrivo.android.slitte.data.model;

/**
 * An image of a photo album; source is its url.
 */
public class AlbumImage {

	private int id;
	private String name;
	private String source;

	public AlbumImage(int _id, String _name, String _source) {
		id = _id;
		name = _name;
		source = _source;
	}

	/**
	 * The album grid uses this as the item id.
	 */
	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSource() {
		return source;
	}
}
