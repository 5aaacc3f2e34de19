/*
 * Adapts a list of tab groups into a two-level navigation menu on an animated expandable list,
 * where each group is an ADMIN section, an OTHER section or a DUMMY group with no header content.
 * The list view asks for counts, ids and row views through the adapter overrides; the two view
 * holders fill recycled rows and pick colours from the tab's selection state and from its SubTapp
 * colour strings. Group clicks expand or collapse with a rotating arrow, and the ADMIN group also
 * switches the host activity between User and Admin mode. Child clicks post selection events on
 * the EventBus. The lookup methods (by name, shown text, id or flat position) search the same
 * shared `tapps` list and skip ADMIN groups while the host reports User mode.
 */
package com.Renrivo.android.slitte.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.IconTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Renrivo.android.colors.ColorManager;
import com.Renrivo.android.icons.IconManager;
import com.Renrivo.android.slitte.Globals;
import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.data.model.SubTapp;
import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.data.model.TabGroup;
import com.Renrivo.android.slitte.events.OnSelectTapEvent;
import com.Renrivo.android.slitte.utils.callbacks.ICallback;
import com.Renrivo.android.slitte.utils.events.EventBus;
import com.Renrivo.android.slitte.widgets.AnimatedExpandableListView;
import com.Renrivo.android.slitte.widgets.AnimatedExpandableListView.AnimatedExpandableListAdapter;
import com.facebook.login.widget.ProfilePictureView;

import java.util.ArrayList;

public class TappListAdapter extends AnimatedExpandableListAdapter implements OnGroupClickListener, OnChildClickListener
{
    /**
     * Row colours are resolved once, when the class loads, from the application context, so
     * SlitteApp must already have a context by the time this class is first used.
     */
    private static int selectedBackgroundColor = SlitteApp.getAppContext().getResources().getColor(R.color.Percent80);
    private static int nonSelectedIconColor = SlitteApp.getAppContext().getResources().getColor(R.color.Percent100);
    private static int nonSelectedBackgroundColor = SlitteApp.getAppContext().getResources().getColor(R.color.Percent10);
    private static int nonSelectedExpandendChildBackgroundColor = SlitteApp.getAppContext().getResources().getColor(R.color.account_white);
    private static int selectedTextColor = SlitteApp.getAppContext().getResources().getColor(R.color.account_white);
    private static int nonSelectedTextColor = SlitteApp.getAppContext().getResources().getColor(R.color.bodytext);
    /**
     * Background for a selected tab whose isNotURLRoot() is true; the colour comes from
     * ColorManager rather than from resources.
     */
    private static int selectedMarkedTextColor = ColorManager.getINSTANCE().get60Percent();

    private ArrayList<TabGroup> tapps;
        private LayoutInflater inflater;
    private View header;
    private View footer;
    private ProfilePictureView profilePictureView;
    /**
     * Host activity seen through IActivityInfo; the lookups read the user mode from it and
     * onGroupClick switches the mode.
     */
    private IActivityInfo activityInfo;

    /**
     * The activity must implement IActivityInfo or the cast throws ClassCastException. A null list
     * becomes an empty one. Because `this.tapps` is still null at this point, update() installs
     * the list without calling notifyDataSetChanged().
     */
    public TappListAdapter(Activity activity, ArrayList<TabGroup> tapps)
    {
        super();
        this.activityInfo = (IActivityInfo) activity;
        this.inflater = LayoutInflater.from(activity);
        if (tapps == null)
            tapps = new ArrayList<>();
        update(tapps, null);
    }

    @Override
    public int getGroupCount()
    {
        return tapps.size();
    }

    @Override
    public int getRealChildrenCount(int groupPosition)
    {
        return tapps.get(groupPosition).getChildren().size();
    }

    @Override
    public TabGroup getGroup(int groupPosition)
    {
        return tapps.get(groupPosition);
    }

    @Override
    public Tab getChild(int groupPosition, int childPosition)
    {
        return tapps.get(groupPosition).getChildren().get(childPosition);
    }

    /**
     * Group ids are the type ordinal, so two groups of the same type share an id; hasStableIds()
     * returning false keeps the list from depending on them.
     */
    @Override
    public long getGroupId(int groupPosition)
    {
        return tapps.get(groupPosition).getType().ordinal();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return tapps.get(groupPosition).getChildren().get(childPosition).getTappID();
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    /**
     * Must stay above every value getGroupType can return (a type ordinal), because the list view
     * keeps a separate recycle pool for each view type.
     */
    @Override
    public int getGroupTypeCount()
    {
        return 3;
    }

    /**
     * Matches views to the recycle pools, so a convertView passed to getGroupView always came from
     * a group of the same type. That is why the holder can be reused without checking its layout.
     */
    @Override
    public int getGroupType(int groupPosition)
    {
        return getGroup(groupPosition).getType().ordinal();
    }

    /**
     * A new row is inflated per type: ADMIN and OTHER share the left_menu_group layout, and DUMMY
     * gets an empty View, so its holder binds no widgets and setValues does nothing for it. A
     * recycled row gets its holder back from the view tag.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        TabGroup group = getGroup(groupPosition);
        GroupViewHolder holder;
            if (convertView == null)
        {
            holder = new GroupViewHolder();
            switch (getGroup(groupPosition).getType())
            {
                case ADMIN:
                    convertView = inflater.inflate(R.layout.left_menu_group, parent, false);
                    break;
                case OTHER:
                    convertView = inflater.inflate(R.layout.left_menu_group, parent, false);
                    break;
                case DUMMY:
                    convertView = new View(parent.getContext());
                    break;
            }

            holder.bindView(group, convertView);
        }
        else
            holder = (GroupViewHolder) convertView.getTag();

        holder.setValues(group);

        // Only ADMIN and OTHER rows have a container and an arrow, so the divider and arrow state
        // are refreshed just for them.
        if (group.getType() == TabGroup.TYPE.ADMIN || group.getType() == TabGroup.TYPE.OTHER)
        {
            holder.showDivider(isExpanded);
        }
        return convertView;
    }

    /**
     * Child rows always use left_menu_child. hasParent is false only for children of a DUMMY
     * group, which gives them the plain unselected background instead of the white expanded-child
     * one.
     */
    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        TabGroup group = getGroup(groupPosition);
        Tab tapp = getChild(groupPosition, childPosition);

        ChildViewHolder holder;

        if (convertView == null)
        {
            holder = new ChildViewHolder();

            convertView = inflater.inflate(R.layout.left_menu_child, parent, false);

            holder.bindView(convertView);
        }
        else
            holder = (ChildViewHolder) convertView.getTag();

        holder.setValues(tapp, group.getType() != TabGroup.TYPE.DUMMY);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    /**
     * Returns true so the list view does not run its own expand or collapse; the animated versions
     * here replace it. The parent must be an AnimatedExpandableListView for the casts to work.
     * Clicks on a DUMMY group do nothing.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        TabGroup group = getGroup(groupPosition);

        if (group.getType() == TabGroup.TYPE.ADMIN)
        {
            // Collapsing ADMIN turns the arrow from 90 back to 0 degrees over 300 ms and returns
            // the host to User mode. If one of the admin children was selected, an event is posted
            // that selects position 0, so the selection does not stay on a tab the user can no
            // longer see.
            if (parent.isGroupExpanded(groupPosition))
            {
                ((AnimatedExpandableListView) parent).collapseGroupWithAnimation(groupPosition);
                RotateAnimation rr = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rr.setDuration(300);
                rr.setFillAfter(true);
                // Tagging the arrow with true tells showDivider that a click animation has already
                // set its angle, so it must not snap the arrow again.
                v.findViewById(R.id.ivLeftMenuGroupArrow).setTag(true);
                v.findViewById(R.id.ivLeftMenuGroupArrow).startAnimation(rr);

                activityInfo.toggleMode(Globals.eUserModes.User);
                // One event at most is posted; the loop stops at the first selected child.
                for (int i = 0; i < group.getChildren().size(); i++)
                {
                    if (group.getChildren().get(i).isSelected())
                    {
                        EventBus.getInstance().post(new OnSelectTapEvent(0, null, false, OnSelectTapEvent.TapEventType.POSITION, false));
                        break;
                    }
                }
            }
            else
            {
                ((AnimatedExpandableListView) parent).expandGroupWithAnimation(groupPosition);
                RotateAnimation rr = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rr.setDuration(300);
                rr.setFillAfter(true);
                v.findViewById(R.id.ivLeftMenuGroupArrow).setTag(true);
                v.findViewById(R.id.ivLeftMenuGroupArrow).startAnimation(rr);
                activityInfo.toggleMode(Globals.eUserModes.Admin);
            }
        }
        else if (group.getType() == TabGroup.TYPE.OTHER)
        {
            if (parent.isGroupExpanded(groupPosition))
            {
                ((AnimatedExpandableListView) parent).collapseGroupWithAnimation(groupPosition);
                RotateAnimation rr = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rr.setDuration(300);
                rr.setFillAfter(true);
                v.findViewById(R.id.ivLeftMenuGroupArrow).setTag(true);
                v.findViewById(R.id.ivLeftMenuGroupArrow).startAnimation(rr);
            }
            else
            {
                ((AnimatedExpandableListView) parent).expandGroupWithAnimation(groupPosition);
                RotateAnimation rr = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rr.setDuration(300);
                rr.setFillAfter(true);
                v.findViewById(R.id.ivLeftMenuGroupArrow).setTag(true);
                v.findViewById(R.id.ivLeftMenuGroupArrow).startAnimation(rr);
            }
        }
        return true;
    }

    /**
     * Posts a TAPPID selection event for the clicked tab. If the tab has a SubTapp, a second event
     * follows for the SubTapp's id, so subscribers get the tab first and then the SubTapp. Returns
     * true to mark the click as handled.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        Tab tapp = getChild(groupPosition, childPosition);

        EventBus.getInstance().post(new OnSelectTapEvent(tapp.getTappID(), null,  OnSelectTapEvent.TapEventType.TAPPID,false));
        if (tapp.getSubTapp() != null)
        {
            EventBus.getInstance().post(new OnSelectTapEvent(tapp.getSubTapp().getTappID(), null,  OnSelectTapEvent.TapEventType.TAPPID,false));
        }

        return true;
    }

    /**
     * Selection is exclusive: every child in every group is cleared before the given tab is
     * marked. The refresh then redraws the rows with their new colours. The tab does not have to
     * be in the list, but it is only drawn as selected if it is.
     */
    public void selectTapp(Tab tapp)
    {
        unselectAll();
        tapp.setSelected(true);
        notifyDataSetChanged();
    }

    private void unselectAll()
    {
        for (int i = 0; i < tapps.size(); i++)
        {
            for (int y = 0; y < tapps.get(i).getChildren().size(); y++)
            {
                tapps.get(i).getChildren().get(y).setSelected(false);
            }
        }
    }

    /**
     * Matches case-insensitively. Groups are searched in order, and for each child its own name is
     * checked before its SubTapp's name, so the first hit in that order wins; a matching SubTapp
     * is returned on its own, not with its parent tab. ADMIN groups are skipped in User mode. A
     * null name or no match returns null.
     */
    public TappChooseResult getTappByName(String tappName)
    {
        TappChooseResult retval = null;

        if (tappName != null)
        {
            for (int i = 0; i < tapps.size(); i++)
            {
                if (activityInfo.getUserMode() == Globals.eUserModes.User && tapps.get(i).getType() == TabGroup.TYPE.ADMIN)
                    continue;

                for (int y = 0; y < tapps.get(i).getChildren().size(); y++)
                {
                    Tab tapp = tapps.get(i).getChildren().get(y);
                    if (tapp.getName() != null)
                    {
                        if (tapp.getName().equalsIgnoreCase(tappName))
                        {
                            retval = new TappChooseResult(tapp);
                            return retval;
                        }
                    }
                    if (tapp.getSubTapp() != null)
                    {
                        if (tapp.getSubTapp().getName() != null)
                        {
                            if (tapp.getSubTapp().getName().equalsIgnoreCase(tappName))
                            {
                                retval = new TappChooseResult(tapp.getSubTapp());
                                return retval;
                            }
                        }
                    }
                }
            }
        }
        return retval;
    }

    /**
     * Same search order and ADMIN skipping as getTappByName, but compares the displayed text
     * (getText) case-insensitively.
     */
    public TappChooseResult getTappByShowName(String tappName)
    {
        TappChooseResult retval = null;

        if (tappName != null)
        {
            for (int i = 0; i < tapps.size(); i++)
            {
                if (activityInfo.getUserMode() == Globals.eUserModes.User && tapps.get(i).getType() == TabGroup.TYPE.ADMIN)
                    continue;

                for (int y = 0; y < tapps.get(i).getChildren().size(); y++)
                {
                    Tab tapp = tapps.get(i).getChildren().get(y);

                    if (tapp.getText() != null)
                    {
                        if (tapp.getText().equalsIgnoreCase(tappName))
                        {
                            retval = new TappChooseResult(tapp);
                            return retval;
                        }
                    }
                    if (tapp.getSubTapp() != null)
                    {
                        if (tapp.getSubTapp().getText() != null)
                        {
                            if (tapp.getSubTapp().getText().equalsIgnoreCase(tappName))
                            {
                                retval = new TappChooseResult(tapp.getSubTapp());
                                return retval;
                            }
                        }
                    }
                }
            }
        }
        return retval;
    }


    /**
     * Same search order and ADMIN skipping as getTappByName, comparing ids. A child whose own id
     * matches is returned before its SubTapp is checked.
     */
    public TappChooseResult getTappByTappId(int tappId)
    {
        TappChooseResult retval = null;


        for (int i = 0; i < tapps.size(); i++)
        {
            if (activityInfo.getUserMode() == Globals.eUserModes.User && tapps.get(i).getType() == TabGroup.TYPE.ADMIN)
                continue;

            for (int y = 0; y < tapps.get(i).getChildren().size(); y++)
            {
                Tab tapp = tapps.get(i).getChildren().get(y);

                if (tapp.getTappID() == tappId)
                {
                    retval = new TappChooseResult(tapp);
                    return retval;
                }

                if (tapp.getSubTapp() != null)
                {
                    if (tapp.getSubTapp().getTappID() == tappId)
                    {
                        retval = new TappChooseResult(tapp.getSubTapp());
                        return retval;
                    }
                }
            }
        }

        return retval;
    }

    /**
     * Walks the visible children (ADMIN groups skipped in User mode) as one flat list numbered
     * from 0. With ignoreKeyTapps, every SubTapp or exclusive-view child reached moves the target
     * one step further, so those children are skipped. Example: position 1 over children A, B
     * (SubTapp), C — at B the target becomes 2, and C at list index 2 is returned. Out of range
     * returns null.
     */
    public TappChooseResult getTappByPosition(int position, boolean ignoreKeyTapps)
    {
        TappChooseResult retval = null;
        int listPosition = 0;

        for (int i = 0; i < tapps.size(); i++)
        {
            if (activityInfo.getUserMode() == Globals.eUserModes.User && tapps.get(i).getType() == TabGroup.TYPE.ADMIN)
                continue;

            for (int y = 0; y < tapps.get(i).getChildren().size(); y++)
            {
                Tab tapp = tapps.get(i).getChildren().get(y);

                if (ignoreKeyTapps && (tapps.get(i).getChildren().get(y) instanceof SubTapp || tapps.get(i).getChildren().get(y).isExclusiveView()))
                    position++;

                if (position == listPosition)
                {
                    retval = new TappChooseResult(tapp);
                    return retval;
                }

                listPosition++;
            }
        }
        return retval;
    }

    /**
     * Counts the children of every group, ADMIN groups included, whatever the user mode; getItem's
     * numbering skips ADMIN groups in User mode.
     */
    public int getCount()
    {
        int retval = 0;

        for (int i = 0; i < tapps.size(); i++)
        {
            retval += tapps.get(i).getChildren().size();
        }
        return retval;
    }

    /**
     * Uses the same flat numbering as getTappByPosition without key-tapp skipping: index 0 is the
     * first child of the first visible group. Returns null past the end.
     */
    public Tab getItem(int position)
    {
        int listPosition = 0;

        for (int i = 0; i < tapps.size(); i++)
        {
            if (activityInfo.getUserMode() == Globals.eUserModes.User && tapps.get(i).getType() == TabGroup.TYPE.ADMIN)
                continue;

            for (int y = 0; y < tapps.get(i).getChildren().size(); y++)
            {
                Tab tapp = tapps.get(i).getChildren().get(y);
                if (position == listPosition)
                    return tapp;

                listPosition++;
            }
        }
        return null;
    }

    /**
     * Holds the widgets of one child row so recycled rows skip the findViewById lookups; the
     * holder is stored as the row's tag.
     */
    private class ChildViewHolder
    {
        private IconTextView itvTappIcon;
        private ImageView ivTappKeyIcon;
        private TextView tvTappName;
        private View rlLeftMenuItemContainer;

        public void bindView(View view)
        {
            tvTappName = (TextView) view.findViewById(R.id.tvTappName);
            itvTappIcon = (IconTextView) view.findViewById(R.id.itvTappIcon);
            ivTappKeyIcon = (ImageView) view.findViewById(R.id.ivTappKeyIcon);
            rlLeftMenuItemContainer = view.findViewById(R.id.rlLeftMenuItemContainer);
            view.setTag(this);
        }

        /**
         * The SubTapp's text takes precedence over the tab's own text when present. A tapp whose
         * icon IconManager does not resolve shows none.
         */
        public void setValues(Tab tapp, boolean hasParent)
        {
            String text;
            if (tapp.getSubTapp() != null && tapp.getSubTapp().getText() != null)
                text = tapp.getSubTapp().getText();
            else
                text = tapp.getText();

            tvTappName.setText(text);

            String tappIcon = IconManager.getINSTANCE().getFontAwesomeIcon(tapp.getIcon());

            if (tappIcon != null)
                itvTappIcon.setText(tappIcon);
            else
                itvTappIcon.setText("");

            // The key icon is hidden on every row, so the colour filters set on it later have no
            // visible effect.
            ivTappKeyIcon.setVisibility(View.GONE);

            // A hidden tab still takes a row in the list; only its container is collapsed to GONE.
            if (tapp.isHideFromMenu())
            {
                rlLeftMenuItemContainer.setVisibility(View.GONE);
            }
            else
            {
                setBackgroundColor(tapp, hasParent);
                rlLeftMenuItemContainer.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Every branch sets the background, icon colour, key-icon filter and text colour. This
         * matters because rows are recycled, and a colour left unset would keep the value from the
         * row's previous tab. Selected rows use white text. Unselected rows take colours from the
         * tab itself when it is a SubTapp, from its SubTapp when it has one, and otherwise from
         * the defaults.
         */
        private void setBackgroundColor(Tab tapp, boolean hasParent)
        {
            if (tapp.isSelected())
            {
                ivTappKeyIcon.setColorFilter(selectedTextColor);
                itvTappIcon.setTextColor(selectedTextColor);

                // A selected tab gets the ColorManager colour when isNotURLRoot() is true, and the
                // Percent80 resource colour otherwise.
                if(tapp.isNotURLRoot())
                {
                    rlLeftMenuItemContainer.setBackgroundColor(selectedMarkedTextColor);
                }
                else
                {
                    rlLeftMenuItemContainer.setBackgroundColor(selectedBackgroundColor);
                }
                tvTappName.setTextColor(selectedTextColor);
            }
            else
            {
                if (tapp instanceof SubTapp)
                {
                    SubTapp subTapp = (SubTapp) tapp;
                    if (subTapp.getColor() != null)
                    {
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // read; the catch then uses the default background that fits the parent
                        // type.
                        try
                        {
                            rlLeftMenuItemContainer.setBackgroundColor(Color.parseColor(subTapp.getColor()));
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                            rlLeftMenuItemContainer.setBackgroundColor(hasParent ? nonSelectedExpandendChildBackgroundColor : nonSelectedBackgroundColor);
                        }
                    }
                    else
                        rlLeftMenuItemContainer.setBackgroundColor(hasParent ? nonSelectedExpandendChildBackgroundColor : nonSelectedBackgroundColor);

                    if (subTapp.getColorText() != null)
                    {
                        // All three views use the same colorText string. If the first parse fails
                        // nothing has been set yet, so the catch puts all three back to the
                        // defaults.
                        try
                        {
                            ivTappKeyIcon.setColorFilter(Color.parseColor(subTapp.getColorText()));
                            itvTappIcon.setTextColor(Color.parseColor(subTapp.getColorText()));
                            tvTappName.setTextColor(Color.parseColor(subTapp.getColorText()));
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                            ivTappKeyIcon.setColorFilter(nonSelectedIconColor);
                            itvTappIcon.setTextColor(nonSelectedIconColor);
                            tvTappName.setTextColor(nonSelectedTextColor);
                        }
                    }
                    else
                    {
                        ivTappKeyIcon.setColorFilter(nonSelectedIconColor);
                        itvTappIcon.setTextColor(nonSelectedIconColor);
                        tvTappName.setTextColor(nonSelectedTextColor);
                    }
                }
                else if (tapp.getSubTapp() != null)
                {
                    SubTapp subTapp = tapp.getSubTapp();

                    if (subTapp.getColor() != null)
                    {
                        try
                        {
                            rlLeftMenuItemContainer.setBackgroundColor(Color.parseColor(subTapp.getColor()));
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                            rlLeftMenuItemContainer.setBackgroundColor(hasParent ? nonSelectedExpandendChildBackgroundColor : nonSelectedBackgroundColor);
                        }
                    }
                    else
                        rlLeftMenuItemContainer.setBackgroundColor(hasParent ? nonSelectedExpandendChildBackgroundColor : nonSelectedBackgroundColor);

                    if (subTapp.getColorText() != null)
                    {
                        try
                        {
                            ivTappKeyIcon.setColorFilter(Color.parseColor(subTapp.getColorText()));
                            itvTappIcon.setTextColor(Color.parseColor(subTapp.getColorText()));
                            tvTappName.setTextColor(Color.parseColor(subTapp.getColorText()));
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                            ivTappKeyIcon.setColorFilter(nonSelectedIconColor);
                            itvTappIcon.setTextColor(nonSelectedIconColor);
                            tvTappName.setTextColor(nonSelectedTextColor);
                        }
                    }
                    else
                    {
                        ivTappKeyIcon.setColorFilter(nonSelectedIconColor);
                        itvTappIcon.setTextColor(nonSelectedIconColor);
                        tvTappName.setTextColor(nonSelectedTextColor);
                    }
                }
                else
                {
                    ivTappKeyIcon.setColorFilter(nonSelectedIconColor);
                    itvTappIcon.setTextColor(nonSelectedIconColor);
                    rlLeftMenuItemContainer.setBackgroundColor(hasParent ? nonSelectedExpandendChildBackgroundColor : nonSelectedBackgroundColor);
                    tvTappName.setTextColor(nonSelectedTextColor);
                }
            }
        }
    }

    /**
     * For a DUMMY group bindView leaves all three fields null. showDivider checks for this and
     * setValues has no DUMMY case, so neither touches the missing widgets.
     */
    private static class GroupViewHolder
    {
        private TextView tvTitle;
        private RelativeLayout rlLeftMenuGroupContainer;
        private View ivLeftMenuGroupArrow;

        public void bindView(TabGroup group, View view)
        {
            switch (group.getType())
            {
                case ADMIN:
                    tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                    rlLeftMenuGroupContainer = (RelativeLayout) view.findViewById(R.id.rlLeftMenuGroupContainer);
                    ivLeftMenuGroupArrow = view.findViewById(R.id.ivLeftMenuGroupArrow);
                    break;
                case OTHER:
                    tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                    rlLeftMenuGroupContainer = (RelativeLayout) view.findViewById(R.id.rlLeftMenuGroupContainer);
                    ivLeftMenuGroupArrow = view.findViewById(R.id.ivLeftMenuGroupArrow);
                    break;
            }
            view.setTag(this);
        }

        /**
         * When expanded, the group background becomes the white expanded-child colour so it joins
         * its children, and it turns back to Percent10 when collapsed. The identity comparison
         * works because setTag(true) autoboxes through Boolean.valueOf, which returns the same
         * cached Boolean.TRUE.
         */
        public void showDivider(boolean expanded)
        {
            if (rlLeftMenuGroupContainer != null)
            {
                rlLeftMenuGroupContainer.setBackgroundColor(expanded ? nonSelectedExpandendChildBackgroundColor : nonSelectedBackgroundColor);

                // the tag is set once the arrow was rotated by a click animation
                if (expanded && ivLeftMenuGroupArrow.getTag() != Boolean.valueOf(true))
                {
                    // A 1 ms rotation with fillAfter snaps the arrow to 90 degrees for a group
                    // that shows as expanded without having been clicked.
                    RotateAnimation rr = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rr.setDuration(1);
                    rr.setFillAfter(true);
                    ivLeftMenuGroupArrow.startAnimation(rr);
                }
            }
        }

        public void setValues(TabGroup group)
        {
            switch (group.getType())
            {
                case ADMIN:
                    tvTitle.setText(group.getShowName());
                    break;
                case OTHER:
                    tvTitle.setText(group.getShowName());
                    break;
            }
        }
    }

    /**
     * The previous list object is cleared in place before the new one is stored. If the new list
     * is null, the cleared old list stays and the menu becomes empty. The list is only refreshed
     * when a list was already installed, so the constructor call skips it. The callback then runs
     * synchronously after the swap.
     */
    public void update(ArrayList<TabGroup> tapps, ICallback callback)
    {
        boolean notify = false;

        if (this.tapps != null)
        {
            this.tapps.clear();
            notify = true;
        }

        if (tapps != null)
            this.tapps = tapps;

        if (notify)
            notifyDataSetChanged();

        if (callback != null)
            callback.callback();
    }

    /**
     * Wraps the result of a lookup; the wrapped tab may be a SubTapp found under its parent tab.
     */
    public static class TappChooseResult
    {
        private Tab tapp;

        public TappChooseResult(Tab tapp)
        {
            this.tapp = tapp;

        }
        public Tab getTapp()
        {
            return tapp;
        }
    }

    /**
     * Implemented by the hosting activity: getUserMode decides whether ADMIN groups are searched,
     * and toggleMode is called when the ADMIN group is expanded or collapsed.
     */
    public static interface IActivityInfo
    {
        Globals.eUserModes getUserMode();
        public boolean isAdmin();
        public void toggleMode(Globals.eUserModes userMode);
    }
}
