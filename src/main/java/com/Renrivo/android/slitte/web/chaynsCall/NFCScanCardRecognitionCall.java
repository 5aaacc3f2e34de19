/*
 * Switches NFC card recognition on or off for the request's web view. Turning it on posts
 * OnNFCEvent(true), applies the interval and vibrate settings to the web view, and registers an
 * NFC_RECOGNITION callback. That callback forwards each recognized card event to the page's
 * JavaScript callback. Every other case posts OnNFCEvent(false) and unregisters that callback.
 */
package com.Renrivo.android.slitte.web.chaynsCall;

import com.Renrivo.android.helpers.StaticMethods;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.events.OnNFCCardRecognitionEvent;
import com.Renrivo.android.slitte.events.OnNFCEvent;
import com.Renrivo.android.slitte.utils.callbacks.IValueCallback;
import com.Renrivo.android.slitte.utils.events.EventBus;
import com.Renrivo.android.slitte.web.ChaynsWebViewCallback;
import com.Renrivo.android.slitte.web.NewChaynsRequestHandler;

/**
 * Enables or disables NFC card recognition on the web view.
 * <p>
 * Recognized cards are injected via a JS callback.
 * </p>
 */
public class NFCScanCardRecognitionCall extends BaseChaynsCall {

    private String callback;
    private boolean enabled;
    /**
     * Initial values are vibrate true and interval 200; call hands whatever these fields hold to
     * the web view without any range check.
     */
    private boolean vibrate = true;
    private int interval = 200;

    @Override
    public void call(final NewChaynsRequestHandler _requestHandler) {
        if (enabled && callback != null && StaticMethods.isNFCCompatible(SlitteApp.getAppContext())) {
            EventBus.getInstance().post(new OnNFCEvent(true));
            _requestHandler.getWebView().setNFCRecognitionInterval(interval);
            _requestHandler.getWebView().setNFCRecognitionVibrate(vibrate);
            _requestHandler.getWebView().setCallback(ChaynsWebViewCallback.NFC_RECOGNITION, new IValueCallback<OnNFCCardRecognitionEvent>() {
                @Override
                public void callback(OnNFCCardRecognitionEvent value) {
                    injectJavascript(_requestHandler, callback, value);
                }
            });
        } else {
            // This branch runs when enabled is false, and also when callback is null or the device
            // fails the NFC compatibility check, so recognition ends up off in all three cases.
            EventBus.getInstance().post(new OnNFCEvent(false));
            _requestHandler.getWebView().removeCallback(ChaynsWebViewCallback.NFC_RECOGNITION);
        }
    }
}
