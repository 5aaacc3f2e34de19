/*
 * Exercises ChaynsDialog layout and DialogManager's dialogs on a plain activity, collecting every
 * answer given to one IValueCallback in order. The last assertion ties each answer to its dialog.
 * The permission reason dialog gives 1, -1 and 0 for positive, negative and cancel. The two
 * numeric inputs give "10" and null. The timed dialog gives null when it closes itself.
 */
package com.Renrivo.android.slitte.manager;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.SlitteTestCase;
import com.Renrivo.android.slitte.utils.callbacks.IValueCallback;
import com.Renrivo.android.slitte.widgets.dialogs.ChaynsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class DialogManagerTest extends SlitteTestCase {

	private static ChaynsDialog latest() {
		return (ChaynsDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void chaynsDialogsAndTheirAnswers() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<Object> answers = new ArrayList<>();
		IValueCallback cb = answers::add;

		new ChaynsDialog(a).show();
		// A dialog given no buttons hides its whole button row.
		assertEquals(View.GONE, latest().findViewById(R.id.llChaynsDialogButtonContainer).getVisibility());

		// once shown, the narrower button takes the wider one's width, and a gap stays between them
		for (String positive : new String[] {"Go", "A much longer text"}) {
			ChaynsDialog d = new ChaynsDialog(a);
			d.setPositiveButton(positive);
			d.setNegativeButton("Don't ask");
			d.show();
			idle();
			assertEquals(d.getNegativeButton().getWidth(), d.getPositiveButton().getWidth());
			assertTrue(d.getPositiveButton().getLeft() > d.getNegativeButton().getRight());
		}

		DialogManager.showPermissionReasonDialog(a, R.string.STR_PERMISSION_DIALOG_LOCATION_BEACON, cb);
		latest().getPositiveButton().performClick();
		DialogManager.showPermissionReasonDialog(a, R.string.STR_PERMISSION_DIALOG_LOCATION_BEACON, cb);
		latest().getNegativeButton().performClick();
		DialogManager.showPermissionReasonDialog(a, R.string.STR_PERMISSION_DIALOG_LOCATION_BEACON, cb);
		latest().cancel();
		idle();

		// numeric: digits only, no number above the maximum, an empty field answers null
		for (String text : new String[] {"10", ""}) {
			DialogManager.showInputDialog(a, cb, "5", true, 10);
			EditText input = (EditText) ((ViewGroup) latest().findViewById(R.id.rlChaynsDialogOptionalContent)).getChildAt(0);
			// Starting from "5", appending "0" would give 50, above the maximum 10, and "x" is no
			// digit; both are refused, so the text stays "5".
			input.append("0");
			input.append("x");
			assertEquals("5", input.getText().toString());
			input.setText(text);
			latest().getPositiveButton().performClick();
		}

		// closes itself after the given seconds
		DialogManager.showInputDialog(a, R.string.STR_SETTINGS_APPMODE_DIALOG_TITLE, cb, 2);
		ChaynsDialog d = latest();
		// After 1 s of the 2 the dialog is still shown; the second second closes it and answers
		// null.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(d.isShowing());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(d.isShowing());
		assertEquals(Arrays.asList(1, -1, 0, "10", null, null), answers);
	}
}
