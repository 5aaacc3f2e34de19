package com.Renrivo.android.slitte.utils.analytics;

import android.content.Context;

import com.Renrivo.android.analytics.Tracker;

public class AnalyticsHelper {

	/**
	 * The tracker of the analytics service for this app.
	 */
	public static Tracker getTracker(Context _context) {
		// Makes a new Tracker on every call; nothing is cached here.
		return new Tracker(_context);
	}
}
