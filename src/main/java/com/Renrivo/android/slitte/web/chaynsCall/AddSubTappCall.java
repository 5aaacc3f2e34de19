package com.Renrivo.android.slitte.web.chaynsCall;

import com.Renrivo.android.slitte.data.model.SubTapp;
import com.Renrivo.android.slitte.manager.SubTappManager;
import com.Renrivo.android.slitte.web.NewChaynsRequestHandler;
import com.Renrivo.android.slitte.web.chaynsCall.validation.JSONRequired;

/**
 * Adds a sub-tapp to the page's own tapp; CloseOrRemoveSubTapp takes it off again.
 */
public class AddSubTappCall extends BaseChaynsCall {

	/** The sub-tapp's own id. */
	@JSONRequired
	private int tappID;
	@JSONRequired
	private String name;
	/**
	 * url, color and colorText may be absent; they then reach SubTapp as null.
	 */
	private String url;
	/** "#RRGGBB" */
	private String color;
	private String colorText;

	@Override
	public void call(NewChaynsRequestHandler _requestHandler) {
		// The parent is always the tab this page belongs to, not one the page names. Any sub-tapp
		// it had is replaced.
		SubTappManager.getINSTANCE().addSubTapp(_requestHandler.getTab().getTappID(), new SubTapp(tappID, name, url, color, colorText));
	}
}
