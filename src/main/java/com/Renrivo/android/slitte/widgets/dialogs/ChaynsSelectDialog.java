/*
 * Builds the dialog's content in onCreate from settings made beforehand: a vertical layout holding
 * the quickfinder field, the wait cursor and a list backed by ItemAdapter. The adapter's filter
 * copies the matching items of m_listItems into its shown list. The items themselves carry the
 * checked state, so checks survive filtering. Every way out of the dialog ends in answer, which
 * hands a list or null to the callback when one is set.
 */
package com.Renrivo.android.slitte.widgets.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.IconTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Renrivo.android.icons.IconManager;
import com.Renrivo.android.slitte.data.NewImageLoader;
import com.Renrivo.android.slitte.widgets.R;
import com.Renrivo.android.slitte.widgets.dialogs.callbacks.IValueCallback;
import com.Renrivo.android.slitte.widgets.dialogs.models.ChaynsSelectDialogListItem;

import java.util.ArrayList;

/**
 * ChaynsDialog whose optional content is a list to choose from, under an optional quickfinder field
 * and wait cursor. Single select: a tap answers that item and closes. Multi select: taps check and
 * uncheck, the positive button answers the checked items. The negative button and cancel answer
 * null.
 */
public class ChaynsSelectDialog extends ChaynsDialog
{
    private boolean m_multiSelect;
    private IValueCallback<ArrayList<ChaynsSelectDialogListItem>> m_callback;
    private ArrayList<ChaynsSelectDialogListItem> m_listItems;
    /**
     * Read only once in onCreate, so these four settings must be made before the dialog is first
     * shown; later changes leave the built views as they are.
     */
    private boolean m_quickfinder;
    private String m_quickfinderHint;
    private boolean m_showWaitCursor;
    private int m_waitCursorColor;

    /**
     * Created in onCreate, so addListItems and the adapter's filter can run only once the dialog
     * has been created.
     */
    private EditText m_etQuickfinder;
    private ProgressBar m_pbWaitCursor;
    private ItemAdapter m_adapter;

    public ChaynsSelectDialog(Context _context)
    {
        super(_context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        LinearLayout llContent = new LinearLayout(getContext());
        llContent.setOrientation(LinearLayout.VERTICAL);
        llContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        m_etQuickfinder = new EditText(getContext());
        // The field is built even when hidden, because the adapter's filter always reads its text.
        // Hidden, it stays empty, and the empty string is contained in every value, so all items
        // show.
        m_etQuickfinder.setHint(m_quickfinderHint);
        m_etQuickfinder.setVisibility(m_quickfinder ? View.VISIBLE : View.GONE);
        m_etQuickfinder.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Refilters on every edit, one keystroke at a time.
                m_adapter.filter();
            }
        });
        llContent.addView(m_etQuickfinder, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        m_pbWaitCursor = new ProgressBar(getContext());
        m_pbWaitCursor.setIndeterminateTintList(ColorStateList.valueOf(m_waitCursorColor));
        m_pbWaitCursor.setVisibility(m_showWaitCursor ? View.VISIBLE : View.GONE);
        llContent.addView(m_pbWaitCursor);

        m_adapter = new ItemAdapter();
        // Fills the shown list at once; the query is still empty here, so every item given through
        // setListItems appears.
        m_adapter.filter();
        ListView lvItems = new ListView(getContext());
        lvItems.setAdapter(m_adapter);
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Position counts rows of the filtered list, so the item comes from the adapter,
                // not from m_listItems. With "ab" typed and only items 3 and 7 matching, position
                // 1 is item 7.
                ChaynsSelectDialogListItem item = m_adapter.getItem(position);
                if(m_multiSelect)
                {
                    // Flips the flag on the shared item, so the check stays when the filter hides
                    // the item and shows it again, and the positive button finds it in
                    // m_listItems.
                    item.setSelected(!item.isSelected());
                    m_adapter.notifyDataSetChanged();
                }
                else
                {
                    ArrayList<ChaynsSelectDialogListItem> selection = new ArrayList<>();
                    selection.add(item);
                    // Closes first, so the callback runs after the dialog is gone, the same order
                    // ChaynsDialog keeps for its buttons. dismiss does not fire the cancel
                    // listener, so only one answer is given.
                    dismiss();
                    answer(selection);
                }
            }
        });
        llContent.addView(lvItems, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setView(llContent);

        // ChaynsDialog dismisses itself before it calls these.
        m_PositiveClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Collects from all items, not only the shown ones, so checked items hidden by the
                // quickfinder are answered too. With none checked the answer is an empty list, not
                // null, which keeps a confirm apart from giving up.
                ArrayList<ChaynsSelectDialogListItem> selection = new ArrayList<>();
                if(m_listItems != null)
                {
                    for(ChaynsSelectDialogListItem item : m_listItems)
                    {
                        if(item.isSelected())
                            selection.add(item);
                    }
                }
                answer(selection);
            }
        };
        m_NegativeClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Null, unlike the positive button's possibly empty list, tells the caller nothing
                // was chosen.
                answer(null);
            }
        };
        // The back key or a cancelling touch outside ends here and answers null, just like the
        // negative button.
        setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                answer(null);
            }
        });

        super.onCreate(savedInstanceState);
    }

    private void answer(ArrayList<ChaynsSelectDialogListItem> _selection)
    {
        // Without a callback, the choice is dropped without notice.
        if(m_callback != null)
            m_callback.callback(_selection);
    }

    public void setMultiSelect(boolean _multiSelect)
    {
        m_multiSelect = _multiSelect;
    }

    public void setCallback(IValueCallback<ArrayList<ChaynsSelectDialogListItem>> _callback)
    {
        m_callback = _callback;
    }

    /**
     * Must be called before the dialog is shown; later items come through addListItems.
     */
    public void setListItems(ArrayList<ChaynsSelectDialogListItem> _items)
    {
        // The list is kept as given, not copied. In multi select the dialog sets the selected
        // flags of these same items, and addListItems appends to this same list.
        m_listItems = _items;
    }

    /**
     * Adds items to the shown list and ends the wait cursor.
     */
    public void addListItems(ArrayList<ChaynsSelectDialogListItem> _items)
    {
        // Starts a list when none was set, so all items may also come through this method alone.
        if(m_listItems == null)
            m_listItems = new ArrayList<>();
        // New items go after the old ones; _items must not be null.
        m_listItems.addAll(_items);

        // The wait cursor is hidden even when _items is empty, so an empty load still ends the
        // waiting.
        m_pbWaitCursor.setVisibility(View.GONE);
        // Filters again with the current quickfinder text, so new items that do not match stay
        // hidden until the text changes.
        m_adapter.filter();
    }

    /**
     * @param _quickfinder whether a field above the list filters the items by their value
     * @param _hint the field's hint
     */
    public void setQuickfinder(boolean _quickfinder, String _hint)
    {
        m_quickfinder = _quickfinder;
        m_quickfinderHint = _hint;
    }

    /**
     * @param _showWaitCursor whether a wait cursor shows until addListItems
     * @param _color the wait cursor's colour
     */
    public void setShowWaitCursor(boolean _showWaitCursor, int _color)
    {
        m_showWaitCursor = _showWaitCursor;
        m_waitCursorColor = _color;
    }

    /**
     * Shows the items whose value contains the quickfinder's text, in any case.
     */
    private class ItemAdapter extends BaseAdapter
    {
        private final ArrayList<ChaynsSelectDialogListItem> m_shownItems = new ArrayList<>();

        void filter()
        {
            // The query and each value are lowered the same way, so "Ber" finds both "berlin" and
            // "BERN".
            String query = m_etQuickfinder.getText().toString().toLowerCase();
            m_shownItems.clear();
            if(m_listItems != null)
            {
                for(ChaynsSelectDialogListItem item : m_listItems)
                {
                    // An item with a null value counts as "", so it shows only while the
                    // quickfinder is empty.
                    String value = item.getValue() != null ? item.getValue().toLowerCase() : "";
                    if(value.contains(query))
                        m_shownItems.add(item);
                }
            }
            // The ListView learns of the new shown list only through this notification, which
            // makes it ask for the count and rows again.
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return m_shownItems.size();
        }

        @Override
        public ChaynsSelectDialogListItem getItem(int position)
        {
            return m_shownItems.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Ids are positions in the filtered list, so an item's id changes whenever the filter
            // does.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A recycled row still shows its last item, so every view below is set anew for this
            // item.
            if(convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.chayns_select_dialog_item, parent, false);

            ChaynsSelectDialogListItem item = getItem(position);
            IconTextView itvIcon = (IconTextView)convertView.findViewById(R.id.itvChaynsSelectDialogItemIcon);
            ImageView ivImage = (ImageView)convertView.findViewById(R.id.ivChaynsSelectDialogItemImage);

            // A known icon name shows the icon, anything else is taken as an image url.
            if(IconManager.getINSTANCE().isIcon(item.getImageOrIcon()))
            {
                itvIcon.setText(IconManager.getINSTANCE().getFontAwesomeIcon(item.getImageOrIcon()));
                // parseColor takes "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException
                // for any other form; an item without a colour gets the body text colour.
                itvIcon.setTextColor(item.getIconColor() != null ? Color.parseColor(item.getIconColor()) : getContext().getResources().getColor(R.color.bodytext));
                itvIcon.setVisibility(View.VISIBLE);
                ivImage.setVisibility(View.GONE);
            }
            else if(item.getImageOrIcon() != null)
            {
                NewImageLoader.getINSTANCE().loadImage(item.getImageOrIcon(), ivImage);
                ivImage.setVisibility(View.VISIBLE);
                itvIcon.setVisibility(View.GONE);
            }
            else
            {
                // Both views are hidden, so a recycled row does not keep the previous item's icon
                // or picture.
                itvIcon.setVisibility(View.GONE);
                ivImage.setVisibility(View.GONE);
            }

            ((TextView)convertView.findViewById(R.id.tvChaynsSelectDialogItemValue)).setText(item.getValue());
            ((CheckBox)convertView.findViewById(R.id.cbChaynsSelectDialogItem)).setChecked(item.isSelected());
            return convertView;
        }
    }
}
