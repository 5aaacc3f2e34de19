/*
 * Checks the side menu of MainActivity built from five saved tapps: two plain rows, a hidden row,
 * a type 1 group and a type 2 admin group. Rows are found by their text among the list's laid-out
 * children. Each click is checked through the WebActivity intent it starts, or through the
 * expanded state of a group and the activity's admin flag.
 */
package com.Renrivo.android.slitte;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.Renrivo.android.slitte.adapters.TappListAdapter;
import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.utils.Preferences;
import com.joanzapata.android.iconify.Iconify;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityMenuTest extends SlitteTestCase {

	private MainActivity m_activity;
	private ExpandableListView m_list;
	private TappListAdapter m_adapter;

	@Before
	public void openMenu() {
		// Tapp 3 is hidden, group 4 is "More" and group 6 is the type 2 "Admin" group, whose child
		// is tapp 7.
		Preferences.setPreference(SlitteApp.getAppContext(), Globals.PREF_SAVED_TAPPS, "["
				+ "{\"id\":1,\"type\":4,\"showName\":\"News\",\"url\":\"https://a.example/n\"},"
				+ "{\"id\":2,\"type\":4,\"showName\":\"Star\",\"icon\":\"fa-star\",\"url\":\"https://a.example/s\"},"
				+ "{\"id\":3,\"type\":4,\"showName\":\"Hidden\",\"hideFromMenu\":true},"
				+ "{\"id\":4,\"type\":1,\"showName\":\"More\",\"tapps\":[{\"id\":5,\"type\":4,\"showName\":\"Contact\"}]},"
				+ "{\"id\":6,\"type\":2,\"showName\":\"Admin\",\"tapps\":[{\"id\":7,\"type\":4,\"showName\":\"Manage\",\"url\":\"https://a.example/m\"}]}]");
		m_activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The expandable list is the first child of the activity's content view.
		m_list = (ExpandableListView) ((ViewGroup) m_activity.findViewById(android.R.id.content)).getChildAt(0);
		m_adapter = (TappListAdapter) m_list.getExpandableListAdapter();
		idle();
	}

	/** The shown row with this tapp or group text, null when none. */
	private View row(String _text) {
		for (int i = 0; i < m_list.getChildCount(); i++) {
			View row = m_list.getChildAt(i);
			// Tapp rows carry tvTappName and group headers carry tvTitle, so both are tried.
			TextView text = row.findViewById(R.id.tvTappName);
			if (text == null) {
				text = row.findViewById(R.id.tvTitle);
			}
			// Only children of the list that are laid out are searched, so rows of a collapsed
			// group are not found.
			if (text != null && _text.contentEquals(text.getText())) {
				return row;
			}
		}
		return null;
	}

	private void tap(String _text) {
		View row = row(_text);
		// The flat list position comes from the row's view and is fed back into performItemClick
		// together with that position's id.
		int position = m_list.getPositionForView(row);
		m_list.performItemClick(row, position, m_list.getItemIdAtPosition(position));
		idle();
	}

	private Tab openedTab() {
		// Consumes the next started intent, which must target WebActivity, and returns the tab
		// passed along with it.
		Intent next = shadowOf(m_activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		return (Tab) next.getSerializableExtra(WebActivity.INTENT_EXTRA_TAPP);
	}

	@Test
	public void tappingARowSelectsAndOpensItsTapp() {
		assertNotNull(row("News"));
		assertNotNull(row("More"));
		assertNotNull(row("Admin"));
		// The admin group starts collapsed, so its child has no row.
		assertNull(row("Manage"));

		tap("News");
		assertEquals(1, openedTab().getTappID());
		tap("Star");
		assertEquals(2, openedTab().getTappID());
		View star = row("Star");
		// The selected row gets a Percent80 background and white text; the unselected News row
		// keeps Percent10.
		assertEquals(m_activity.getResources().getColor(R.color.Percent80),
				((ColorDrawable) star.findViewById(R.id.rlLeftMenuItemContainer).getBackground()).getColor());
		assertEquals(m_activity.getResources().getColor(R.color.account_white),
				((TextView) star.findViewById(R.id.tvTappName)).getCurrentTextColor());
		assertEquals(m_activity.getResources().getColor(R.color.Percent10),
				((ColorDrawable) row("News").findViewById(R.id.rlLeftMenuItemContainer).getBackground()).getColor());
	}

	@Test
	public void adminGroupIsTheModeSwitch() {
		// Position 4 resolves to a tapp only while admin mode is on; here it resolves to tapp 7.
		assertNull(m_adapter.getTappByPosition(4, false));

		tap("Admin");
		assertTrue(m_list.isGroupExpanded(2));
		assertTrue(m_activity.isAdmin());
		assertEquals(7, m_adapter.getTappByPosition(4, false).getTapp().getTappID());

		tap("Manage");
		assertEquals(7, openedTab().getTappID());

		// leaving admin mode with an admin tapp selected selects (and opens) position 0
		tap("Admin");
		assertFalse(m_list.isGroupExpanded(2));
		assertFalse(m_activity.isAdmin());
		assertNull(m_adapter.getTappByPosition(4, false));
		assertEquals(1, openedTab().getTappID());
		assertTrue(m_adapter.getTappByTappId(1).getTapp().isSelected());

		// without a selected admin tapp nothing is opened
		tap("Admin");
		// These two clicks switch admin mode on and off again, and by now tapp 1 is the selected
		// tapp.
		tap("Admin");
		assertNull(shadowOf(m_activity).getNextStartedActivity());
	}

	@Test
	public void rowsAndOtherGroupsShowAsTheirTappsSay() {
		// A type 1 group expands and collapses like any group but does not switch on admin mode.
		tap("More");
		assertTrue(m_list.isGroupExpanded(1));
		assertFalse(m_activity.isAdmin());
		assertNotNull(row("Contact"));
		tap("More");
		assertFalse(m_list.isGroupExpanded(1));
		assertNull(row("Contact"));

		assertEquals(String.valueOf(Iconify.IconValue.fa_star.character()),
				((TextView) row("Star").findViewById(R.id.itvTappIcon)).getText().toString());
		assertEquals(View.GONE, row("Hidden").findViewById(R.id.rlLeftMenuItemContainer).getVisibility());
		// The hidden tapp still has a row, but its container is GONE and the row has no height.
		assertEquals(0, row("Hidden").getHeight());
	}
}
