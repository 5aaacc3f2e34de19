package com.Renrivo.android.slitte.web;

/**
 * The callbacks a page can set on its ChaynsWebView.
 */
public enum ChaynsWebViewCallback {
	/**
	 * Its callback receives recognised NFC cards, at most one per interval set on the view.
	 */
	NFC_RECOGNITION
}
