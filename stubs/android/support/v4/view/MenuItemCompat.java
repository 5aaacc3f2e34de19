/*
 * Stand-in for the support library's MenuItemCompat of later releases: the served support-v4 r7
 * lacks getActionProvider. This class takes the place of r7's MenuItemCompat, whose other members
 * nothing here calls.
 */
package android.support.v4.view;

import android.view.ActionProvider;
import android.view.MenuItem;

public class MenuItemCompat {

	public static ActionProvider getActionProvider(MenuItem item) {
		return item.getActionProvider();
	}
}
