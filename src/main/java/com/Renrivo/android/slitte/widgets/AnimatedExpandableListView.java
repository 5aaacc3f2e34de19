package com.Renrivo.android.slitte.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups open and close with a short animation of their rows. The
 * group's expanded state changes at once; the animation only moves the rows of the next layout.
 */
public class AnimatedExpandableListView extends ExpandableListView
{
    /**
     * Length in ms for both expanding and collapsing.
     */
    private static final int ANIMATION_DURATION = 200;

    public AnimatedExpandableListView(Context context)
    {
        super(context);
    }

    /**
     * Expands the group; its child rows then grow in below the group row.
     */
    public void expandGroupWithAnimation(final int groupPosition)
    {
        // Expanded first, so the next layout already holds the child rows to animate.
        expandGroup(groupPosition);
        afterLayout(new Runnable()
        {
            @Override
            public void run()
            {
                // Only rows on screen are animated; child rows scrolled out of view appear without
                // it.
                for (int i = 0; i < getChildCount(); i++)
                {
                    // Visible row i is adapter position getFirstVisiblePosition() + i, which is
                    // why the offset is added.
                    long packed = getExpandableListPosition(getFirstVisiblePosition() + i);
                    if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD && getPackedPositionGroup(packed) == groupPosition)
                    {
                        AnimationSet grow = new AnimationSet(true);
                        // The pivot defaults to the top edge, so rows unroll downward from the
                        // group row.
                        grow.addAnimation(new ScaleAnimation(1f, 1f, 0f, 1f));
                        grow.addAnimation(new AlphaAnimation(0f, 1f));
                        grow.setDuration(ANIMATION_DURATION);
                        getChildAt(i).startAnimation(grow);
                    }
                }
            }
        });
    }

    /**
     * Collapses the group; the rows below it then slide up over the place its child rows had.
     */
    public void collapseGroupWithAnimation(final int groupPosition)
    {
        // Heights are measured before collapsing, because afterwards these rows are gone. Only
        // visible child rows count, so a partly shown group gives a shorter slide.
        int childRowsHeight = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            long packed = getExpandableListPosition(getFirstVisiblePosition() + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD && getPackedPositionGroup(packed) == groupPosition)
                childRowsHeight += getChildAt(i).getHeight();
        }
        final int removedHeight = childRowsHeight;

        collapseGroup(groupPosition);
        afterLayout(new Runnable()
        {
            @Override
            public void run()
            {
                for (int i = 0; i < getChildCount(); i++)
                {
                    long packed = getExpandableListPosition(getFirstVisiblePosition() + i);
                    // Header and footer rows give PACKED_POSITION_VALUE_NULL and are skipped. Only
                    // rows of later groups slide.
                    if (packed != PACKED_POSITION_VALUE_NULL && getPackedPositionGroup(packed) > groupPosition)
                    {
                        // Example: three child rows of 48 px make the rows below start 144 px
                        // lower and slide up to their place.
                        TranslateAnimation slide = new TranslateAnimation(0, 0, removedHeight, 0);
                        slide.setDuration(ANIMATION_DURATION);
                        getChildAt(i).startAnimation(slide);
                    }
                }
            }
        });
    }

    /**
     * Runs the animation once, after the list has laid out its rows anew and before they are drawn.
     */
    private void afterLayout(final Runnable animation)
    {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                // Removed first so the animation runs only once. Returning true lets this frame
                // draw.
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Layout is done but nothing is drawn yet, so no frame shows the rows at their
                // final place before the animation starts.
                animation.run();
                return true;
            }
        });
    }

    /**
     * The adapter an AnimatedExpandableListView takes: it gives its child rows and their count
     * through getRealChildView and getRealChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter
    {
        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * Final, so subclasses supply rows only through getRealChildView and getRealChildrenCount.
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
        {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition)
        {
            return getRealChildrenCount(groupPosition);
        }
    }
}
