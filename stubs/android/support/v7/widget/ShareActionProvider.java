/*
 * Stand-in for the support library's ShareActionProvider (appcompat-v7), which no registry here
 * serves: an action provider whose view is a share button starting a chooser of the intent last
 * set.
 */
package android.support.v7.widget;

import android.content.Context;
import android.content.Intent;
import android.view.ActionProvider;
import android.view.View;
import android.widget.ImageButton;

public class ShareActionProvider extends ActionProvider {

	private final Context m_context;
	private Intent m_shareIntent;

	public ShareActionProvider(Context context) {
		super(context);
		m_context = context;
	}

	public void setShareIntent(Intent shareIntent) {
		m_shareIntent = shareIntent;
	}

	@Override
	public View onCreateActionView() {
		ImageButton button = new ImageButton(m_context);
		button.setImageResource(android.R.drawable.ic_menu_share);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing to share before the page's picture is stored.
				if (m_shareIntent != null) {
					// A plain chooser, whereas appcompat's provider lists targets itself and keeps
					// history.
					m_context.startActivity(Intent.createChooser(m_shareIntent, null));
				}
			}
		});
		return button;
	}
}
