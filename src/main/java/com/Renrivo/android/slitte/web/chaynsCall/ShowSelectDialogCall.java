/*
 * Shows a selection list dialog and reports the picked entries to the page. call converts each
 * JSONSelectItem from the request into a ChaynsSelectDialogListItem. It passes those items,
 * together with the shared ShowDialogCall.Dialog settings, to
 * ChaynsDialogManager.showSelectDialog. When the dialog returns, a ShowSelectDialogCallResponse is
 * injected into the JavaScript callback.
 */
package com.Renrivo.android.slitte.web.chaynsCall;

import com.Renrivo.android.slitte.manager.ChaynsDialogManager;
import com.Renrivo.android.slitte.utils.callbacks.IValueCallback;
import com.Renrivo.android.slitte.web.NewChaynsRequestHandler;
import com.Renrivo.android.slitte.web.chaynsCall.validation.JSONRequired;
import com.Renrivo.android.slitte.widgets.dialogs.models.ChaynsSelectDialogListItem;

import java.util.ArrayList;

public class ShowSelectDialogCall extends BaseChaynsCall {

	/**
	 * Payload for injectJavascript: buttonType plus one SelectItem per non-null picked item;
	 * selection is empty rather than null when nothing was picked.
	 */
	private class ShowSelectDialogCallResponse{
		private int buttonType;
		private ArrayList<SelectItem> selection;

		public ShowSelectDialogCallResponse(int _buttonType, ArrayList<ChaynsSelectDialogListItem> _items){
			buttonType = _buttonType;
			selection = new ArrayList<SelectItem>() ;
			if(_items != null && _items.size() > 0){
				for (int i=0; i< _items.size(); i++){
					if(_items.get(i) != null){
						selection.add(new SelectItem(_items.get(i)));
					}
				}
			}
		}

		private class SelectItem{
			private String name;
			private Object value;
			private Object jsonObject;
			public SelectItem(ChaynsSelectDialogListItem _item){
				// name is taken from the item's getValue and value from its getKey, and jsonObject
				// carries the item's JSON object along.
				name = _item.getValue();
				value = _item.getKey();
				jsonObject = _item.getJSONObject();
			}
		}
	}

	/**
	 * One entry of the request's list; only entries with a non-null value reach the dialog.
	 */
	private class JSONSelectItem{
		private String name;
		private Object value;
		private boolean isSelected;
		private String image;
		private Icon icon;

		public String getName() {
			return name;
		}
		public Object getValue() {
			return value;
		}
		public boolean isSelected() {
			return isSelected;
		}
		public String getImage() {
			return image;
		}
		public Icon getIcon() {
			return icon;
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
	@JSONRequired private ShowDialogCall.Dialog dialog;
	private ArrayList<JSONSelectItem> list;
	@JSONRequired private String callback;

	@Override
	public void call(final NewChaynsRequestHandler _requestHandler) {
		// The list must be non-empty for anything to show, but if every entry is skipped below,
		// the dialog still opens with no items.
		if(list != null && list.size() > 0 && dialog != null && _requestHandler.getActivity() != null){
			ArrayList<ChaynsSelectDialogListItem> items = new ArrayList<ChaynsSelectDialogListItem>();
			for(int i = 0; i < list.size(); i++){
				if(list.get(i) != null && list.get(i).getValue() != null){
					String icon = null;
					String iconcolor = null;
					// The icon color is read only when the icon has a name, whether or not an
					// image is also set.
					if(list.get(i).getIcon() != null && list.get(i).getIcon().getName() != null){
						icon = list.get(i).getIcon().getName();
						if(list.get(i).getIcon().getColor() != null){
							iconcolor = list.get(i).getIcon().getColor();
						}
					}
					// An image takes precedence over the icon name as the picture argument. For
					// example, image "a.png" with icon name "star" passes "a.png", and the icon
					// color is still passed.
					ChaynsSelectDialogListItem item = new ChaynsSelectDialogListItem(list.get(i).getImage() != null ? list.get(i).getImage() : icon, iconcolor, list.get(i).getValue(), list.get(i).getName(), list.get(i).isSelected());
					items.add(item);
				}
			}
			ChaynsDialogManager.showSelectDialog(_requestHandler.getActivity(), dialog.getTitle(), dialog.getMessage(), dialog.getButtonText(ShowDialogCall.ButtonTypes.POSITIVE),dialog.getButtonIcon(ShowDialogCall.ButtonTypes.POSITIVE), dialog.getButtonText(ShowDialogCall.ButtonTypes.NEGATIVE), dialog.getButtonIcon(ShowDialogCall.ButtonTypes.NEGATIVE), dialog.isMultiselect(), dialog.isQuickfind(), items, new IValueCallback<ArrayList<ChaynsSelectDialogListItem>>() {

				@Override
				public void callback(ArrayList<ChaynsSelectDialogListItem> value) {
					// Same rule as the other dialogs: any non-empty result is POSITIVE (1),
					// otherwise NEGATIVE (0).
					int buttonint = value != null && value.size() > 0 ? ShowDialogCall.ButtonTypes.POSITIVE.getValue() : ShowDialogCall.ButtonTypes.NEGATIVE.getValue();
					injectJavascript(_requestHandler, callback, new ShowSelectDialogCallResponse(buttonint, value));
				}
			});

		}

	}
}
