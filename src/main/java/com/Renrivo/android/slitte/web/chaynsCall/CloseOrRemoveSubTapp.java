/*
 * Handles a request to remove a sub-tapp, close the current screen, or both, driven by the tappID,
 * remove and close fields. Removal goes through SubTappManager. Either flag can finish the hosting
 * activity, but only when that activity is a WebActivity.
 */
package com.Renrivo.android.slitte.web.chaynsCall;

import com.Renrivo.android.slitte.WebActivity;
import com.Renrivo.android.slitte.manager.SubTappManager;
import com.Renrivo.android.slitte.web.NewChaynsRequestHandler;
import com.Renrivo.android.slitte.web.chaynsCall.validation.JSONOptionalRequired;
import com.Renrivo.android.slitte.web.chaynsCall.validation.JSONRequired;

public class CloseOrRemoveSubTapp extends BaseChaynsCall {

	@JSONRequired
	private int tappID;
	@JSONOptionalRequired
	private boolean remove;
	@JSONOptionalRequired
	private boolean close;

	@Override
	public void call(NewChaynsRequestHandler _requestHandler) {
		if(remove){
			SubTappManager.getINSTANCE().removeSubTapp(tappID);
			// Finish only when this WebActivity is showing the tapp that was just removed; a null
			// tab or a different tappID leaves the screen open.
			if(_requestHandler.getTab() != null && _requestHandler.getTab().getTappID() == tappID && _requestHandler.getActivity() instanceof WebActivity){
				//this is the specific tapp
				_requestHandler.getActivity().finish();
			}
		}
		if(close){
			if(_requestHandler.getActivity() instanceof WebActivity) {
				_requestHandler.getActivity().finish();
			}
		}
	}

}
