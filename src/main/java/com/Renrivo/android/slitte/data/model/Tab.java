/*
 * Models a tapp as the menu and screens use it. The Tapp constructor copies the API fields, and
 * the empty constructor lets SubTapp fill its own through setters. The last four fields are state
 * that screens set later, and they start as false or null. Being Serializable, a whole tab can
 * travel as an intent extra, as WebActivity's does.
 */
package com.Renrivo.android.slitte.data.model;

import com.Renrivo.android.chayns.api.models.Tapp;

import java.io.Serializable;

/**
 * A tapp as the menu and the screens use it; selection, load state and sub-tapp live on it.
 */
public class Tab implements Serializable {

	private int tappID;
	private int type;
	private String name;
	private String text;
	private String icon;
	private String url;
	private boolean exclusiveView;
	private boolean hideFromMenu;
	/**
	 * Set from isSendAuthenticationHeader; WebActivity then sends the session token as a bearer
	 * header.
	 */
	private boolean injectHeader;

	/**
	 * Runtime state that the Tapp constructor does not fill.
	 */
	private boolean selected;
	private boolean urlLoaded;
	/**
	 * True once a finished page's url differs from url, as set by WebActivity.
	 */
	private boolean notURLRoot;
	private SubTapp subTapp;

	/**
	 * Used by SubTapp, which sets id, names and url; every other field keeps its default.
	 */
	public Tab() {
	}

	public Tab(Tapp tapp) {
		tappID = tapp.getId();
		type = tapp.getType();
		// The internal name goes to name, and the shown name to text, which WebActivity uses as
		// its title.
		name = tapp.getInternalName();
		text = tapp.getShowName();
		icon = tapp.getIcon();
		url = tapp.getUrl();
		exclusiveView = tapp.isExclusiveView();
		hideFromMenu = tapp.isHideFromMenu();
		injectHeader = tapp.isSendAuthenticationHeader();
	}

	public int getTappID() {
		return tappID;
	}

	public void setTappID(int tappID) {
		this.tappID = tappID;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getIcon() {
		return icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isExclusiveView() {
		return exclusiveView;
	}

	public boolean isHideFromMenu() {
		return hideFromMenu;
	}

	public boolean isInjectHeader() {
		return injectHeader;
	}

	public void setInjectHeader(boolean injectHeader) {
		this.injectHeader = injectHeader;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setUrlLoaded(boolean urlLoaded) {
		this.urlLoaded = urlLoaded;
	}

	public boolean isNotURLRoot() {
		return notURLRoot;
	}

	public void setNotURLRoot(boolean notURLRoot) {
		this.notURLRoot = notURLRoot;
	}

	public SubTapp getSubTapp() {
		return subTapp;
	}

	public void setSubTapp(SubTapp subTapp) {
		this.subTapp = subTapp;
	}
}
