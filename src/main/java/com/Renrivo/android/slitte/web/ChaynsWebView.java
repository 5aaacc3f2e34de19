package com.Renrivo.android.slitte.web;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.webkit.WebView;

import com.Renrivo.android.slitte.events.OnNFCCardRecognitionEvent;
import com.Renrivo.android.slitte.utils.callbacks.IValueCallback;
import com.Renrivo.android.slitte.utils.events.EventBus;
import com.squareup.otto.Subscribe;

import java.util.EnumMap;

/**
 * A tapp's web view: JavaScript on, a NewChaynsRequestHandler as its interface "chaynsCall", and
 * the callbacks the page sets, fed from the EventBus while the view is attached to a window.
 */
public class ChaynsWebView extends WebView {

	/**
	 * Vibration length in ms for each card handed on.
	 */
	private static final int VIBRATE_DURATION = 100;

	private EnumMap<ChaynsWebViewCallback, IValueCallback<OnNFCCardRecognitionEvent>> m_callbacks = new EnumMap<>(ChaynsWebViewCallback.class);
	/**
	 * The default of 0 lets every card through.
	 */
	private int m_nfcRecognitionInterval;
	private boolean m_nfcRecognitionVibrate;
	/** When the last card was handed on (elapsed realtime), -1 before the first. */
	private long m_lastNFCRecognition = -1;

	public ChaynsWebView(Context _context) {
		super(_context);
		getSettings().setJavaScriptEnabled(true);
	}

	/** The least time in ms between two cards handed to the NFC_RECOGNITION callback. */
	public void setNFCRecognitionInterval(int _interval) {
		m_nfcRecognitionInterval = _interval;
	}

	public void setNFCRecognitionVibrate(boolean _vibrate) {
		m_nfcRecognitionVibrate = _vibrate;
	}

	public void setCallback(ChaynsWebViewCallback _type, IValueCallback<OnNFCCardRecognitionEvent> _callback) {
		m_callbacks.put(_type, _callback);
	}

	public void removeCallback(ChaynsWebViewCallback _type) {
		m_callbacks.remove(_type);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered only while attached, so a detached view gets no events and the bus does not
		// hold it.
		EventBus.getInstance().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregisters before super, mirroring registration after super on attach.
		EventBus.getInstance().unregister(this);
		super.onDetachedFromWindow();
	}

	@Subscribe
	public void onNFCCardRecognition(OnNFCCardRecognitionEvent _event) {
		IValueCallback<OnNFCCardRecognitionEvent> callback = m_callbacks.get(ChaynsWebViewCallback.NFC_RECOGNITION);
		long now = SystemClock.elapsedRealtime();
		// The first card always passes. Example: interval 2000, cards at 0, 1500 and 2100 ms: the
		// first and third are handed on, and the dropped one does not reset the clock. With no
		// callback set, a card neither passes nor moves the clock.
		if (callback != null && (m_lastNFCRecognition < 0 || now - m_lastNFCRecognition >= m_nfcRecognitionInterval)) {
			m_lastNFCRecognition = now;
			if (m_nfcRecognitionVibrate) {
				Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
				// VibrationEffect exists from API 26; older devices take the duration-only
				// overload.
				if (Build.VERSION.SDK_INT >= 26) {
					vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_DURATION, VibrationEffect.DEFAULT_AMPLITUDE));
				} else {
					vibrator.vibrate(VIBRATE_DURATION);
				}
			}
			// Runs on the main thread, because EventBus delivers there.
			callback.callback(_event);
		}
	}
}
