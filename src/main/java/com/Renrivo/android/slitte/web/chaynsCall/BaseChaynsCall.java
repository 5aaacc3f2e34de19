package com.Renrivo.android.slitte.web.chaynsCall;

import com.Renrivo.android.slitte.web.NewChaynsRequestHandler;

/**
 * A call of the page, read by Gson from the call's "value"; NewChaynsRequestHandler runs it on
 * the UI thread.
 */
public abstract class BaseChaynsCall {

	public abstract void call(NewChaynsRequestHandler _requestHandler);

	/**
	 * Answers the page: runs its function named _callback with the JSON of _value.
	 */
	protected void injectJavascript(final NewChaynsRequestHandler _requestHandler, String _callback, Object _value) {
		// Example: callback "cb" and value {"a":1} give javascript:cb({"a":1});
		final String script = "javascript:" + _callback + "(" + _requestHandler.getJSONString(_value) + ");";
		// loadUrl has to run on the UI thread; runOnUiThread runs the script at once when already
		// there.
		_requestHandler.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_requestHandler.getWebView().loadUrl(script);
			}
		});
	}
}
