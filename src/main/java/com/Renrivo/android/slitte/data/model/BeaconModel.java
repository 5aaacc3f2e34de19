package com.Renrivo.android.slitte.data.model;

import com.Renrivo.android.beacon.models.SlitteBeacon;

/**
 * A stored beacon (table beacons) with the push message shown when it is found, or a sighting of
 * one (table beacon_history) with the time it was found.
 */
public class BeaconModel {

	private String uuid;
	private int major;
	private int minor;
	private String pushMessage;
	private String action;
	private String actionParameter;

	/**
	 * When the beacon was found, in seconds.
	 */
	private long lastFound;

	/**
	 * A stored beacon; lastFound stays 0.
	 */
	public BeaconModel(String uuid, int major, int minor, String pushMessage, String action, String actionParameter) {
		this.uuid = uuid;
		this.major = major;
		this.minor = minor;
		this.pushMessage = pushMessage;
		this.action = action;
		this.actionParameter = actionParameter;
	}

	/**
	 * A sighting: push message, action and parameter stay null.
	 */
	public BeaconModel(String uuid, int major, int minor, long lastFound) {
		this.uuid = uuid;
		this.major = major;
		this.minor = minor;
		this.lastFound = lastFound;
	}

	public String getUUID() {
		return uuid;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public String getPushMessage() {
		return pushMessage;
	}

	public String getAction() {
		return action;
	}

	public String getActionParameter() {
		return actionParameter;
	}

	public long getLastFound() {
		return lastFound;
	}

	/**
	 * True when the scanned beacon is this one: the same UUID (in any case), major and minor.
	 */
	public boolean isSlitteBeacon(SlitteBeacon _beacon) {
		// The scanned UUID must not be null. Case is ignored only for the UUID; major and minor
		// must match exactly.
		return _beacon.getUuid().equalsIgnoreCase(uuid) && _beacon.getMajor() == major && _beacon.getMinor() == minor;
	}
}
