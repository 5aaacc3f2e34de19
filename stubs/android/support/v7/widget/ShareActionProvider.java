/*
 * Stand-in for the support library's ShareActionProvider (appcompat-v7), which no registry here
 * serves: the platform's ShareActionProvider.
 */
package android.support.v7.widget;

import android.content.Context;

public class ShareActionProvider extends android.widget.ShareActionProvider {

	public ShareActionProvider(Context context) {
		super(context);
	}
}
