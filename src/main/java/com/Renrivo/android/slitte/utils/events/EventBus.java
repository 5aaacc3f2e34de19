/*
 * Keeps one lazily built Otto bus that accepts posts from any thread. Posts made off the main
 * looper are handed to a main-thread Handler, so subscribers such as ChaynsWebView get them on the
 * main thread.
 */
package com.Renrivo.android.slitte.utils.events;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one event bus; events posted from another thread are delivered on the main thread.
 */
public class EventBus extends Bus {

	private static EventBus INSTANCE;

	private final Handler m_mainHandler = new Handler(Looper.getMainLooper());

	private EventBus() {
		// ThreadEnforcer.ANY lets register and post run on any thread; the post override below
		// does the hop to the main thread.
		super(ThreadEnforcer.ANY);
	}

	public static synchronized EventBus getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EventBus();
		}
		return INSTANCE;
	}

	@Override
	public void post(final Object event) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			super.post(event);
		} else {
			m_mainHandler.post(new Runnable() {
				@Override
				public void run() {
					EventBus.super.post(event);
				}
			});
		}
	}
}
