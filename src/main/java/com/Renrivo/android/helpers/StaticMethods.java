package com.Renrivo.android.helpers;

import android.content.Context;
import android.nfc.NfcAdapter;

public class StaticMethods {

	/**
	 * Completes a protocol-relative url ("//host/x") with https; any other url stays as it is.
	 */
	public static String convertURL(String _url) {
		if (_url != null && _url.startsWith("//")) {
			return "https:" + _url;
		}
		return _url;
	}

	public static boolean isNFCCompatible(Context _context) {
		// A device without NFC hardware gives a null adapter.
		return NfcAdapter.getDefaultAdapter(_context) != null;
	}
}
