/*
 * Shows a dialog for picking Facebook friends and reports the selection to the page. call forwards
 * several things to ChaynsDialogManager.showFBFriendsDialog: the shared ShowDialogCall.Dialog
 * settings, the Facebook callback manager, preSelection, and the multiselect and displayMe flags.
 * The result is wrapped in a response whose selection keeps a few fields of each friend's Facebook
 * JSON. That response is then injected into the JavaScript callback.
 */
package com.Renrivo.android.slitte.web.chaynsCall;

import com.Renrivo.android.slitte.manager.ChaynsDialogManager;
import com.Renrivo.android.slitte.utils.callbacks.IValueCallback;
import com.Renrivo.android.slitte.web.NewChaynsRequestHandler;
import com.Renrivo.android.slitte.web.chaynsCall.validation.JSONRequired;
import com.Renrivo.android.slitte.widgets.dialogs.models.ChaynsSelectDialogListItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowFBFriendsSelectDialogCall extends BaseChaynsCall {

	@JSONRequired private ShowDialogCall.Dialog dialog;
	private ArrayList<String> preSelection;
	@JSONRequired private String callback;

	@Override
	public void call(final NewChaynsRequestHandler _requestHandler) {
		// Nothing is shown, and no callback is injected, unless both an activity and a dialog are
		// present.
		if(_requestHandler.getActivity() != null && dialog != null){
			ChaynsDialogManager.showFBFriendsDialog(_requestHandler.getActivity(), _requestHandler.getFacebookCallbackManager(), dialog.getTitle(), dialog.getMessage(), dialog.getButtonText(ShowDialogCall.ButtonTypes.POSITIVE),dialog.getButtonIcon(ShowDialogCall.ButtonTypes.POSITIVE), dialog.getButtonText(ShowDialogCall.ButtonTypes.NEGATIVE), dialog.getButtonIcon(ShowDialogCall.ButtonTypes.NEGATIVE), dialog.isMultiselect(), preSelection, dialog.isDisplayMe(), new IValueCallback<ArrayList<ChaynsSelectDialogListItem>>() {

				@Override
				public void callback(ArrayList<ChaynsSelectDialogListItem> value) {
					// The button comes from the result alone: a non-empty list gives POSITIVE (1),
					// and a null or empty one gives NEGATIVE (0). CANCEL is never reported here.
					int buttonint = value != null && value.size() > 0 ? ShowDialogCall.ButtonTypes.POSITIVE.getValue() : ShowDialogCall.ButtonTypes.NEGATIVE.getValue();
					injectJavascript(_requestHandler, callback, new ShowFBFriendsSelectDialogCallResponse(buttonint, value));
				}
			});

		}
	}

	private class ShowFBFriendsSelectDialogCallResponse{
		private int buttonType;
		private ArrayList<SelectItem> selection;

		public ShowFBFriendsSelectDialogCallResponse(int _buttonType, ArrayList<ChaynsSelectDialogListItem> _items){
			buttonType = _buttonType;
			// selection starts as an empty list rather than null, so a null or empty result still
			// yields an empty list. Items without a Facebook JSON object are left out.
			selection = new ArrayList<SelectItem>() ;
			if(_items != null && _items.size() > 0){
				for (int i=0; i< _items.size(); i++){
					JSONObject o = _items.get(i).getFBJSONObject();
					if(o != null){
						selection.add(new SelectItem(o));
					}
				}
			}
		}

		private class SelectItem{
			/**
			 * These fields are typed Object so each value keeps whatever JSON type it had. A key
			 * that is absent, or whose read throws a JSONException (which is only printed), leaves
			 * its field null.
			 */
			private Object first_name;
			private Object gender;
			private Object id;
			private Object last_name;
			private Object name;
			public SelectItem(JSONObject _user){
				if(_user.has("first_name")){
					try {
						first_name = _user.get("first_name");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(_user.has("gender")){
					try {
						gender = _user.get("gender");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(_user.has("last_name")){
					try {
						last_name = _user.get("last_name");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(_user.has("name")){
					try {
						name = _user.get("name");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(_user.has("id")){
					try {
						id = _user.get("id");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
