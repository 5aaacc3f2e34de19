/*
 * Bridges a page's JavaScript to native actions. The constructor registers the handler on the web
 * view. jsonCall parses each request, picks a call class by its action and checks the value
 * against that class's annotated fields. Gson then builds the call, and it runs on the UI thread
 * with this handler as its context. The getters give calls the activity, tab, web view, serializer
 * and Facebook callback manager they work with.
 */
package com.Renrivo.android.slitte.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.Renrivo.android.helpers.Logger;
import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.web.chaynsCall.AddSubTappCall;
import com.Renrivo.android.slitte.web.chaynsCall.BaseChaynsCall;
import com.Renrivo.android.slitte.web.chaynsCall.CloseOrRemoveSubTapp;
import com.Renrivo.android.slitte.web.chaynsCall.NFCScanCardRecognitionCall;
import com.Renrivo.android.slitte.web.chaynsCall.SetKioskTappCall;
import com.Renrivo.android.slitte.web.chaynsCall.ShowDialogCall;
import com.Renrivo.android.slitte.web.chaynsCall.ShowFBFriendsSelectDialogCall;
import com.Renrivo.android.slitte.web.chaynsCall.ShowPictureCall;
import com.Renrivo.android.slitte.web.chaynsCall.ShowSelectDialogCall;
import com.Renrivo.android.slitte.web.chaynsCall.validation.JSONOptionalRequired;
import com.Renrivo.android.slitte.web.chaynsCall.validation.JSONRequired;
import com.facebook.CallbackManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * The JavaScript interface "chaynsCall" of a tapp's web view: the page calls
 * jsonCall({"action": NAME, "value": {...}}) and the call class of that name runs on the UI thread.
 */
public class NewChaynsRequestHandler {

	/**
	 * Actions are looked up exactly as sent, case included; an action missing from this map is
	 * dropped by jsonCall.
	 */
	private static final HashMap<String, Class<? extends BaseChaynsCall>> CALLS = new HashMap<>();

	static {
		CALLS.put("ShowDialog", ShowDialogCall.class);
		CALLS.put("ShowSelectDialog", ShowSelectDialogCall.class);
		CALLS.put("ShowFBFriendsSelectDialog", ShowFBFriendsSelectDialogCall.class);
		CALLS.put("ShowPicture", ShowPictureCall.class);
		CALLS.put("SetKioskTapp", SetKioskTappCall.class);
		CALLS.put("AddSubTapp", AddSubTappCall.class);
		CALLS.put("CloseOrRemoveSubTapp", CloseOrRemoveSubTapp.class);
		CALLS.put("NFCScanCardRecognition", NFCScanCardRecognitionCall.class);
	}

	private Activity m_activity;
	private Tab m_tab;
	private ChaynsWebView m_webView;
	private Gson m_gson = new Gson();
	/**
	 * Created once per handler, so every call run through this handler gets the same callback
	 * manager.
	 */
	private CallbackManager m_facebookCallbackManager = CallbackManager.Factory.create();

	public NewChaynsRequestHandler(Activity _activity, Tab _tab, ChaynsWebView _webView) {
		m_activity = _activity;
		m_tab = _tab;
		m_webView = _webView;
		// WebView shows an added interface to JavaScript only from the next page load on, so the
		// handler must exist before the tapp's page loads.
		m_webView.addJavascriptInterface(this, "chaynsCall");
	}

	/**
	 * Runs on the web view's JavaScript thread. A call that is no JSON object, names no known
	 * action, has no value object, or misses a required field is logged and dropped.
	 */
	@JavascriptInterface
	public void jsonCall(String _json) {
		Logger.enter();

		try {
			// Malformed text makes parseString throw a JsonParseException. An array or primitive
			// makes getAsJsonObject throw an IllegalStateException. Both are caught below and
			// logged.
			JsonObject request = JsonParser.parseString(_json).getAsJsonObject();
			JsonElement action = request.get("action");
			JsonElement value = request.get("value");
			// A number action such as 5 is looked up as "5" and finds nothing; an object or array
			// action is not looked up at all.
			Class<? extends BaseChaynsCall> callClass = action != null && action.isJsonPrimitive() ? CALLS.get(action.getAsString()) : null;

			// The order of the checks matters: isValid and getAsJsonObject are reached only once
			// value is known to be a JSON object.
			if (callClass == null || value == null || !value.isJsonObject() || !isValid(callClass, value.getAsJsonObject())) {
				Logger.e("jsonCall: invalid call " + _json);
				return;
			}

			// Gson reads only the value object, and fields it lacks keep their Java defaults. A
			// type mismatch such as "tappID":"abc" throws a JsonSyntaxException, which is a
			// JsonParseException and is caught below.
			final BaseChaynsCall call = m_gson.fromJson(value, callClass);
			// WebView calls jsonCall on its own background thread, and calls work with views, so
			// the call is posted to the UI thread; jsonCall returns before it runs.
			m_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					call.call(NewChaynsRequestHandler.this);
				}
			});
		} catch (JsonParseException | IllegalStateException e) {
			Logger.e("jsonCall: " + e.getMessage());
		}
	}

	/**
	 * Every @JSONRequired field is in the value and not null, and, when the class has
	 * @JSONOptionalRequired fields, one of them at least.
	 */
	private static boolean isValid(Class<? extends BaseChaynsCall> _callClass, JsonObject _value) {
		// Only the class's own declared fields are checked, not inherited ones. For
		// AddSubTappCall, {"tappID":5} fails on name, and {"tappID":5,"name":null} fails too,
		// because a JSON null counts as absent.
		boolean hasOptional = false;
		boolean optionalFound = false;
		for (Field field : _callClass.getDeclaredFields()) {
			boolean present = _value.has(field.getName()) && !_value.get(field.getName()).isJsonNull();
			if (field.isAnnotationPresent(JSONRequired.class) && !present) {
				return false;
			}
			if (field.isAnnotationPresent(JSONOptionalRequired.class)) {
				hasOptional = true;
				optionalFound |= present;
			}
		}
		// With no optional fields, any value that passed the required checks is valid; with some,
		// at least one of them must have been present.
		return !hasOptional || optionalFound;
	}

	public Activity getActivity() {
		return m_activity;
	}

	public Tab getTab() {
		return m_tab;
	}

	public ChaynsWebView getWebView() {
		return m_webView;
	}

	/**
	 * Uses the same Gson that reads the calls; injectJavascript uses this to turn an answer into
	 * the page's function argument.
	 */
	public String getJSONString(Object _object) {
		return m_gson.toJson(_object);
	}

	public CallbackManager getFacebookCallbackManager() {
		return m_facebookCallbackManager;
	}
}
