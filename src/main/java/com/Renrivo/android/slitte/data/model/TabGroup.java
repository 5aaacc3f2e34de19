package com.Renrivo.android.slitte.data.model;

import java.util.ArrayList;

/**
 * A group of the menu: DUMMY holds the plain top-level tapps, OTHER a group tapp's children and
 * ADMIN the admin tapps.
 */
public class TabGroup {

	public enum TYPE {
		ADMIN, OTHER, DUMMY
	}

	private TYPE type;
	private String showName;
	/**
	 * Starts empty. getChildren returns this same list, and callers add to it.
	 */
	private ArrayList<Tab> children = new ArrayList<>();

	public TabGroup(TYPE type, String showName) {
		this.type = type;
		this.showName = showName;
	}

	public TYPE getType() {
		return type;
	}

	public String getShowName() {
		return showName;
	}

	public ArrayList<Tab> getChildren() {
		return children;
	}
}
