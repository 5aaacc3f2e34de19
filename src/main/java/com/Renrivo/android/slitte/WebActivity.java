/*
 * Shows one tapp's page in a ChaynsWebView and links it to the rest of the app. onCreate reads the
 * Tab from the intent, builds the web view and the request handler, and loads the tab's url,
 * adding a bearer token header when asked. Each finished page load updates the notURLRoot flag on
 * the tab that TabManager returns for this id. The activity is registered on the event bus only
 * between onResume and onPause, so an OnNFCEvent reaches it only while it is in front. Activity
 * results go on to the request handler's Facebook callback manager.
 */
package com.Renrivo.android.slitte;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Renrivo.android.helpers.Logger;
import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.events.OnNFCCardRecognitionEvent;
import com.Renrivo.android.slitte.events.OnNFCEvent;
import com.Renrivo.android.slitte.manager.LoginManager;
import com.Renrivo.android.slitte.manager.TabManager;
import com.Renrivo.android.slitte.utils.events.EventBus;
import com.Renrivo.android.slitte.web.ChaynsWebView;
import com.Renrivo.android.slitte.web.NewChaynsRequestHandler;
import com.squareup.otto.Subscribe;

import java.util.HashMap;

/**
 * Shows the page of the tapp given as INTENT_EXTRA_TAPP; the page talks to the app through a
 * NewChaynsRequestHandler.
 */
public class WebActivity extends BaseActivity {

	/**
	 * onCreate casts this extra to Tab with no check, so every starting intent must carry one.
	 */
	public static final String INTENT_EXTRA_TAPP = "INTENT_EXTRA_TAPP";

	private Tab m_tab;
	private ChaynsWebView m_webView;
	private NewChaynsRequestHandler m_requestHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.enter();

		super.onCreate(savedInstanceState);
		m_tab = (Tab) getIntent().getSerializableExtra(INTENT_EXTRA_TAPP);

		m_webView = new ChaynsWebView(this);
		setContentView(m_webView);
		// The handler needs the web view made above, and onActivityResult uses it later.
		m_requestHandler = new NewChaynsRequestHandler(this, m_tab, m_webView);

		m_webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView _view, String _url) {
				super.onPageFinished(_view, _url);
				// The menu row marks a tapp whose page has left its start url.
				Tab tab = TabManager.getINSTANCE().getTapp(m_tab.getTappID());
				// getTapp can return null when TabManager does not know this id; then no flag is
				// set.
				if (tab != null) {
					// The strings are compared exactly, so any difference counts as having left
					// the start url, even one trailing slash (".../page" against ".../page/").
					tab.setNotURLRoot(!_url.equals(m_tab.getUrl()));
				}
			}
		});

		// The bar can be missing, depending on the activity's theme.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(m_tab.getText());
		}

		HashMap<String, String> headers = new HashMap<>();
		// The header is added only when the tab asks for it and a session token exists. Otherwise
		// the map stays empty and the page loads with no extra header.
		if (m_tab.isInjectHeader() && LoginManager.getInstance().isLoggedIn()) {
			headers.put("Authorization", "Bearer " + LoginManager.getInstance().getTobitSession().getToken());
		}
		m_webView.loadUrl(m_tab.getUrl(), headers);
	}

	@Override
	protected void onResume() {
		Logger.enter();

		super.onResume();
		SlitteApp.setIsActivityInForground(true);
		EventBus.getInstance().register(this);
	}

	@Override
	protected void onPause() {
		Logger.enter();

		super.onPause();
		SlitteApp.setIsActivityInForground(false);
		EventBus.getInstance().unregister(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of screens the request handler started for Facebook come back here.
		m_requestHandler.getFacebookCallbackManager().onActivityResult(requestCode, resultCode, data);
	}

	public Tab getTab() {
		return m_tab;
	}

	/**
	 * Switches NFC reader mode on or off; each tag read is posted as an OnNFCCardRecognitionEvent
	 * with the tag id in hex.
	 */
	@Subscribe
	public void onNFCEvent(OnNFCEvent _event) {
		NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		// Devices without NFC have no adapter, so the event is ignored.
		if (nfcAdapter == null) {
			return;
		}
		if (_event.isEnabled()) {
			// Reads tags of types NFC-A, B, F and V while this activity is in front.
			nfcAdapter.enableReaderMode(this, new NfcAdapter.ReaderCallback() {
				@Override
				public void onTagDiscovered(Tag _tag) {
					StringBuilder id = new StringBuilder();
					for (byte b : _tag.getId()) {
						// Each byte becomes two upper-case hex digits, read unsigned: the bytes
						// 0x04 and 0xA2 (-94 as a Java byte) give "04A2".
						id.append(String.format("%02X", b));
					}
					EventBus.getInstance().post(new OnNFCCardRecognitionEvent(id.toString()));
				}
			}, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_NFC_F | NfcAdapter.FLAG_READER_NFC_V, null);
		} else {
			nfcAdapter.disableReaderMode(this);
		}
	}
}
