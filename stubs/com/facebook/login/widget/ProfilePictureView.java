/*
 * Stand-in for the Facebook SDK's ProfilePictureView (the user's Facebook picture), which no
 * registry here serves: a plain view.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.view.View;

public class ProfilePictureView extends View {

	public ProfilePictureView(Context context) {
		super(context);
	}
}
