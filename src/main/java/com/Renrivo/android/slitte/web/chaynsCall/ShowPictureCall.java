/*
 * Opens PhotoAlbumImagesBigActivity on the request's list of image URLs, positioned at startIndex.
 */
package com.Renrivo.android.slitte.web.chaynsCall;

import android.content.Intent;

import com.Renrivo.android.slitte.PhotoAlbumImagesBigActivity;
import com.Renrivo.android.slitte.web.NewChaynsRequestHandler;
import com.Renrivo.android.slitte.web.chaynsCall.validation.JSONRequired;

import java.util.ArrayList;

public class ShowPictureCall extends BaseChaynsCall {
	
	@JSONRequired
	private ArrayList<String> urls;
	/**
	 * Defaults to 0 and is passed through without being checked against the size of urls.
	 */
	private int startIndex;


	@Override
	public void call(NewChaynsRequestHandler _requestHandler) {
		// A missing activity, or a null or empty URL list, makes the call a no-op.
		if(_requestHandler.getActivity() != null && urls != null && urls.size() > 0){
			Intent intent = new Intent(_requestHandler.getActivity(), PhotoAlbumImagesBigActivity.class);
			intent.putExtra(PhotoAlbumImagesBigActivity.INTENT_EXTRA_IMAGE_URLS, urls);
			intent.putExtra(PhotoAlbumImagesBigActivity.INTENT_EXTRA_POSITION_DATA, startIndex);
			_requestHandler.getActivity().startActivity(intent);
		}

	}

}
