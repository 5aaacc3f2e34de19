/*
 * Shows a native dialog described by the request and reports the chosen button back to the page.
 * call reads the title, the message, and the text and icon of the positive and negative buttons
 * from the nested Dialog, then passes them to ChaynsDialogManager.showDialog. When the dialog
 * returns, a response carrying the matching ButtonTypes value is injected into the JavaScript
 * callback. Dialog, Button and ButtonTypes are also used by the select call and the Facebook
 * friends call.
 */
package com.Renrivo.android.slitte.web.chaynsCall;

import com.Renrivo.android.slitte.manager.ChaynsDialogManager;
import com.Renrivo.android.slitte.utils.callbacks.IValueCallback;
import com.Renrivo.android.slitte.web.NewChaynsRequestHandler;
import com.Renrivo.android.slitte.web.chaynsCall.validation.JSONRequired;

import java.util.ArrayList;

public class ShowDialogCall extends BaseChaynsCall {

	/**
	 * Payload handed to injectJavascript; buttonType holds -1, 0 or 1, taken from ButtonTypes.
	 */
	private class ShowDialogCallResponse{
		private int buttonType;
		public ShowDialogCallResponse(int _buttontype){
			buttonType = _buttontype;
		}
	}

	@JSONRequired private Dialog dialog;
	@JSONRequired private String callback;

	@Override
	public void call(final NewChaynsRequestHandler _requestHandler) {
		// Without a dialog or an activity the call does nothing, and the callback is never
		// injected.
		if(dialog != null && _requestHandler.getActivity() != null){
			ChaynsDialogManager.showDialog(_requestHandler.getActivity(), dialog.getTitle(), dialog.getMessage(),dialog.getButtonText(ButtonTypes.POSITIVE), dialog.getButtonIcon(ButtonTypes.POSITIVE), dialog.getButtonText(ButtonTypes.NEGATIVE), dialog.getButtonIcon(ButtonTypes.NEGATIVE), new IValueCallback<Integer>() {

				@Override
				public void callback(Integer value) {
					// Any result code not matched below keeps 0, which is the same value as
					// NEGATIVE.
					int buttonint = 0;
					// maps the dialog manager's result codes to the chayns button types
					switch(value){
					case ChaynsDialogManager.CHAYNS_DIALOG_CANCEL_ID:
						buttonint = ButtonTypes.CANCEL.getValue();
						break;
					case ChaynsDialogManager.CHAYNS_DIALOG_POSITIVE_BUTTON_ID:
						buttonint = ButtonTypes.POSITIVE.getValue();
						break;
					case ChaynsDialogManager.CHAYNS_DIALOG_NEGATIVE_BUTTON_ID:
						buttonint = ButtonTypes.NEGATIVE.getValue();
						break;
					}
					injectJavascript(_requestHandler, callback, new ShowDialogCallResponse(buttonint));
				}
			});
		}
	}

	public class Dialog{

		private String title;
		private String message;
		private ArrayList<Button> buttons;
		private boolean multiselect;
		private boolean quickfind;
		private boolean displayMe;

		public String getTitle() {
			return title;
		}
		public String getMessage() {
			return message;
		}
		/**
		 * Returns the text of the first non-null button whose type matches, or null when the list
		 * is null, empty or has no such button; getButtonIcon searches the same way.
		 */
		public String getButtonText(ButtonTypes _type) {
			String retval = null;
			if(buttons != null && buttons.size() > 0){
				for (int i = 0 ; i < buttons.size(); i++){
					if(buttons.get(i) != null && buttons.get(i).getButtonType() == _type){
						retval = buttons.get(i).getText();
						break;
					}
				}
			}
			return retval;
		}
		public Button.Icon getButtonIcon(ButtonTypes _type) {
			Button.Icon retval = null;
			if(buttons != null && buttons.size() > 0){
				for (int i = 0 ; i < buttons.size(); i++){
					if(buttons.get(i) != null && buttons.get(i).getButtonType() == _type){
						retval = buttons.get(i).getIcon();
						break;
					}
				}
			}
			return retval;
		}
		public ArrayList<Button> getButton() {
			return buttons;
		}
		public boolean isMultiselect() {
			return multiselect;
		}
		public boolean isQuickfind() {
			return quickfind;
		}
		public boolean isDisplayMe() {
			return displayMe;
		}

		public class Button {
			private String text;
			private Icon icon;
			private int buttonType;
			public String getText() {
				return text;
			}
			public Icon getIcon() {
				return icon;
			}
			/**
			 * Maps the raw int to a ButtonTypes by scanning all values. An unmatched number such
			 * as 5 yields POSITIVE, while a field still at 0 yields NEGATIVE.
			 */
			public ButtonTypes getButtonType(){
				ButtonTypes retval = ButtonTypes.POSITIVE;
				for(int i = 0; i < ButtonTypes.values().length; i++){
					if(this.buttonType == ButtonTypes.values()[i].getValue()){
						retval = ButtonTypes.values()[i];
						break;
					}
				}
				return retval;
			}

			public class Icon {
				private String name;
				private String color;
				public String getName() {
					return name;
				}
				public String getColor() {
					return color;
				}
			}
		}
	}

	public enum ButtonTypes{
		CANCEL(-1), NEGATIVE(0), POSITIVE(1);

		private int value;
		ButtonTypes(int _value){
			value = _value;
		}
		public int getValue(){
			return value;
		}
	}

}
