/*
 * Feeds chayns dialog calls to the request handler that the web view exposes to JavaScript as
 * "chaynsCall". The resulting ChaynsDialog is then answered by clicks, cancels or list picks. Each
 * answer is checked as the javascript:cb(...) URL the web view loaded last, so the JSON sent back,
 * field order included, is part of what is tested. The calls are written as lenient JSON with
 * unquoted names and values.
 */
package com.Renrivo.android.slitte.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Renrivo.android.slitte.*;
import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.widgets.dialogs.ChaynsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileWriter;
import java.io.File;
import java.util.concurrent.TimeUnit;

public class DialogCallsTest extends SlitteTestCase {

	/**
	 * Shadow of the web view of a WebActivity built on the first call; JUnit makes a new instance
	 * for each test, so each test gets its own activity.
	 */
	private ShadowWebView m_web;

	private ChaynsDialog call(String action, String value) {
		if (m_web == null) {
			Tab tab = new Tab();
			tab.setUrl("https://a.example/");
			WebActivity a = Robolectric.buildActivity(WebActivity.class,
					new Intent(SlitteApp.getAppContext(), WebActivity.class).putExtra(WebActivity.INTENT_EXTRA_TAPP, tab)).setup().get();
			m_web = shadowOf((ChaynsWebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
		}
		((NewChaynsRequestHandler) m_web.getJavascriptInterface("chaynsCall")).jsonCall("{action:" + action + ",value:" + value + "}");
		idle();
		return (ChaynsDialog) ShadowDialog.getLatestDialog();
	}

	private void answered(String json) {
		idle();
		// The web view must have loaded the callback cb with exactly this JSON as its argument.
		assertEquals("javascript:cb(" + json + ");", m_web.getLastLoadedUrl());
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static ListView list(ChaynsDialog d) {
		// The optional content holds a container whose children are the quick-find field at 0, a
		// wait view at 1 and the ListView at 2.
		return (ListView) ((ViewGroup) ((ViewGroup) d.findViewById(R.id.rlChaynsDialogOptionalContent)).getChildAt(0)).getChildAt(2);
	}

	private static View row(ListView l, int i) {
		// Builds a fresh row from the adapter, so checks see the item's current state rather than
		// a recycled view.
		return l.getAdapter().getView(i, null, l);
	}

	private static boolean checked(View row) {
		return ((CheckBox) row.findViewById(R.id.cbChaynsSelectDialogItem)).isChecked();
	}

	@Test
	public void showDialog() {
		// buttonType 1 fills the positive button and buttonType 0 the negative; here the icon-only
		// negative button is expected to stay hidden.
		ChaynsDialog d = call("ShowDialog", "{dialog:{title:T,message:M,buttons:[{text:Yes,buttonType:1},{icon:{name:fa-none},buttonType:0}]},callback:cb}");
		assertEquals("T", text(d.findViewById(R.id.tvChaynsDialogTitle)));
		assertEquals("M", text(d.findViewById(R.id.tvChaynsDialogMessage)));
		assertEquals("Yes", text(d.findViewById(R.id.tvChaynsDialogPositive)));
		assertEquals(View.GONE, d.getNegativeButton().getVisibility());
		d.getPositiveButton().performClick();
		answered("{\"buttonType\":1}");

		d = call("ShowDialog", "{dialog:{buttons:[{icon:{name:fa-star,color:'#FF0000'},buttonType:0}]},callback:cb}");
		TextView icon = (TextView) d.findViewById(R.id.itvChaynsDialogNegative);
		assertEquals(View.VISIBLE, icon.getVisibility());
		// The icon colour '#FF0000' equals Color.RED.
		assertEquals(Color.RED, icon.getCurrentTextColor());
		assertEquals(View.GONE, d.getPositiveButton().getVisibility());
		d.getNegativeButton().performClick();
		answered("{\"buttonType\":0}");

		call("ShowDialog", "{dialog:{},callback:cb}").cancel();
		// Cancelling a ShowDialog answers buttonType -1.
		answered("{\"buttonType\":-1}");
	}

	@Test
	public void showSelectDialog() {
		String list = ",list:[{name:Apple,value:a,isSelected:true,icon:{name:fa-star}},{name:Banana,value:b,image:'https://i.example/b.png'}],callback:cb}";
		ChaynsDialog d = call("ShowSelectDialog", "{dialog:{multiselect:true,quickfind:true,buttons:[{text:OK,buttonType:1}]}" + list);
		ListView l = list(d);
		View apple = row(l, 0), banana = row(l, 1);
		assertEquals(View.VISIBLE, apple.findViewById(R.id.itvChaynsSelectDialogItemIcon).getVisibility());
		assertTrue(checked(apple));
		assertEquals(View.VISIBLE, banana.findViewById(R.id.ivChaynsSelectDialogItemImage).getVisibility());
		assertFalse(checked(banana));
		((EditText) ((ViewGroup) l.getParent()).getChildAt(0)).setText("bAN");
		assertEquals(1, l.getAdapter().getCount());
		l.performItemClick(null, 0, 0);
		assertTrue(checked(row(l, 0)));
		d.getPositiveButton().performClick();
		answered("{\"buttonType\":1,\"selection\":[{\"name\":\"Apple\",\"value\":\"a\"},{\"name\":\"Banana\",\"value\":\"b\"}]}");

		d = call("ShowSelectDialog", "{dialog:{}" + list);
		// Without multiselect or buttons, a single pick closes the dialog and answers at once with
		// that item.
		list(d).performItemClick(null, 1, 1);
		assertFalse(d.isShowing());
		answered("{\"buttonType\":1,\"selection\":[{\"name\":\"Banana\",\"value\":\"b\"}]}");

		call("ShowSelectDialog", "{dialog:{}" + list).cancel();
		// Cancelling a select dialog answers buttonType 0 with an empty selection, unlike
		// ShowDialog's -1.
		answered("{\"buttonType\":0,\"selection\":[]}");
	}

	@Test
	public void showFBFriendsSelectDialog() throws Exception {
		try (FileWriter w = new FileWriter(new File(SlitteApp.getAppContext().getFilesDir(), "facebook_friends.json"))) {
			w.write("{me:{id:'0',name:Me},data:[{id:'1',name:Ann,gender:female},{id:'2',name:Bob}]}");
		}
		// displayMe puts Me in row 0 ahead of the two friends; preSelection '2' checks Bob in row
		// 2.
		ChaynsDialog d = call("ShowFBFriendsSelectDialog", "{dialog:{multiselect:true,displayMe:true,buttons:[{text:OK,buttonType:1}]},preSelection:['2'],callback:cb}");
		ListView l = list(d);
		View waitCursor = ((ViewGroup) l.getParent()).getChildAt(1);
		assertEquals(View.VISIBLE, waitCursor.getVisibility());
		// The friends load asynchronously; this polls up to 200 times, sleeping 10 ms and
		// advancing the looper 1 s each time.
		for (int i = 0; i < 200 && l.getAdapter().getCount() == 0; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		assertEquals(View.GONE, waitCursor.getVisibility());
		assertEquals(3, l.getAdapter().getCount());
		assertEquals("Me", text(row(l, 0).findViewById(R.id.tvChaynsSelectDialogItemValue)));
		assertTrue(checked(row(l, 2)));
		// Row 1 is Ann; the answer lists Ann and the preselected Bob but not the unselected Me.
		l.performItemClick(null, 1, 1);
		d.getPositiveButton().performClick();
		answered("{\"buttonType\":1,\"selection\":[{\"gender\":\"female\",\"id\":\"1\",\"name\":\"Ann\"},{\"id\":\"2\",\"name\":\"Bob\"}]}");
	}
}
