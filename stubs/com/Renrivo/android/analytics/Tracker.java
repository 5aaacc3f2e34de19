/*
 * Stand-in for the analytics service's tracker, which no registry here serves: a screen view is
 * written to the log instead of being sent.
 */
package com.Renrivo.android.analytics;

import android.content.Context;
import android.util.Log;

public class Tracker {

	private final String m_app;

	public Tracker(Context _context) {
		m_app = _context.getPackageName();
	}

	public void sendView(String _view) {
		Log.i("Analytics", m_app + " view: " + _view);
	}
}
