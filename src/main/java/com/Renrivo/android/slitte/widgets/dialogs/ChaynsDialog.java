/*
 * Builds a full-width dialog with an optional title, message, positive and negative button and
 * extra view from values stored by the setters. The setters only store fields; onCreate reads them
 * once, so values set after the dialog has been created do not change what is shown. onCreate
 * inflates the layout, shows or hides each text, sets up each button and wires its click to
 * dismiss then forward, and hides the button row when both buttons are gone. An OnShowListener
 * then gives the buttons equal widths. The button getters return null until onCreate has run.
 */
package com.Renrivo.android.slitte.widgets.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.IconTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Renrivo.android.colors.ColorManager;
import com.Renrivo.android.icons.IconManager;
import com.Renrivo.android.slitte.widgets.R;

public class ChaynsDialog extends Dialog
{
    private String m_title;
    /**
     * The -1 default means unset, because onCreate uses the ID only when it is greater than 0.
     */
    private int m_titleID = -1;
    private String m_message;
    private int m_messageID = -1;

    /**
     * The icon colour string goes to Color.parseColor, and the view fields below are filled in
     * onCreate.
     */
    protected String m_PositiveText;
    protected String m_PositiveIcon;
    protected String m_PositiveIconColor;
    protected View.OnClickListener m_PositiveClickListener;
    protected IconTextView m_itvChaynsDialogPositive;
    protected TextView m_tvChaynsDialogPositive;
    protected LinearLayout m_llChaynsDialogPositive;

    protected String m_NegativeText;
    protected String m_NegativeIcon;
    protected String m_NegativeIconColor;
    protected View.OnClickListener m_NegativeClickListener;
    protected IconTextView m_itvChaynsDialogNegative;
    protected TextView m_tvChaynsDialogNegative;
    protected LinearLayout m_llChaynsDialogNegative;

    /**
     * Added to the optional content container in onCreate; it stays null unless setView was
     * called.
     */
    private View m_optionalContent;

    public ChaynsDialog(Context _context)
    {
        super(_context);
    }

    public ChaynsDialog(Context context, int _themeResId)
    {
        super(context, _themeResId);
    }

    protected ChaynsDialog(Context _context, boolean _cancelable, DialogInterface.OnCancelListener _cancelListener)
    {
        super(_context, _cancelable, _cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
        ColorManager.initialize(getContext().getResources().getColor(R.color.Percent100));

        // The window feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.chayns_dialog);

        // Only the width of the window's own attributes is changed.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);

        TextView tvChaynsDialogTitle = (TextView)findViewById(R.id.tvChaynsDialogTitle);
        // A non-empty string title wins over a title ID and is rendered as HTML; for example
        // setTitle("") plus setTitle(R.string.x) shows the resource, and with neither set the
        // title view is GONE.
        if(m_title != null && !m_title.isEmpty())
        {
            tvChaynsDialogTitle.setVisibility(View.VISIBLE);
            tvChaynsDialogTitle.setText(Html.fromHtml(m_title));
        }
        else if(m_titleID > 0)
        {
            tvChaynsDialogTitle.setVisibility(View.VISIBLE);
            tvChaynsDialogTitle.setText(m_titleID);
        }
        else
        {
            tvChaynsDialogTitle.setVisibility(View.GONE);
        }

        TextView tvChaynsDialogMessage = (TextView)findViewById(R.id.tvChaynsDialogMessage);
        // Same rule as the title: a non-empty HTML string first, then an ID greater than 0,
        // otherwise GONE.
        if(m_message != null && !m_message.isEmpty())
        {
            tvChaynsDialogMessage.setVisibility(View.VISIBLE);
            tvChaynsDialogMessage.setText(Html.fromHtml(m_message));
        }
        else if(m_messageID > 0)
        {
            tvChaynsDialogMessage.setVisibility(View.VISIBLE);
            tvChaynsDialogMessage.setText(m_messageID);
        }
        else
        {
            tvChaynsDialogMessage.setVisibility(View.GONE);
        }

        LinearLayout llChaynsDialogButtonContainer = (LinearLayout) findViewById(R.id.llChaynsDialogButtonContainer);

        m_llChaynsDialogPositive =  (LinearLayout)findViewById(R.id.llChaynsDialogPositive);
        m_itvChaynsDialogPositive = (IconTextView)m_llChaynsDialogPositive.findViewById(R.id.itvChaynsDialogPositive);
        m_tvChaynsDialogPositive = (TextView)m_llChaynsDialogPositive.findViewById(R.id.tvChaynsDialogPositive);

        // The button shows if it has non-empty text or an icon name that IconManager recognises;
        // an unknown icon name with no text hides the whole button. Only the text or icon part
        // that is set is made visible below.
        if( ((m_PositiveText != null && !m_PositiveText.isEmpty()) || (m_PositiveIcon != null && !m_PositiveIcon.isEmpty() && IconManager.getINSTANCE().isIcon(m_PositiveIcon))) )
        {
            if(m_PositiveText != null && !m_PositiveText.isEmpty())
            {
                m_tvChaynsDialogPositive.setText(m_PositiveText);
                m_tvChaynsDialogPositive.setVisibility(View.VISIBLE);
            }

            if(m_PositiveIcon != null && !m_PositiveIcon.isEmpty() && IconManager.getINSTANCE().isIcon(m_PositiveIcon))
            {
                m_itvChaynsDialogPositive.setText(IconManager.getINSTANCE().getFontAwesomeIcon(m_PositiveIcon));

                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // for example a missing leading "#"; a null colour keeps the icon's layout colour.
                if(m_PositiveIconColor != null)
                    m_itvChaynsDialogPositive.setTextColor(Color.parseColor(m_PositiveIconColor));

                m_itvChaynsDialogPositive.setVisibility(View.VISIBLE);
            }

            m_llChaynsDialogPositive.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The dialog is dismissed before the caller's listener runs; with no listener
                    // a click only closes the dialog.
                    dismiss();
                    if(m_PositiveClickListener != null)
                        m_PositiveClickListener.onClick(v);
                }
            });
        }
        else
        {
            m_llChaynsDialogPositive.setVisibility(View.GONE);
        }

        m_llChaynsDialogNegative =  (LinearLayout)findViewById(R.id.llChaynsDialogNegative);
        m_itvChaynsDialogNegative = (IconTextView)m_llChaynsDialogNegative.findViewById(R.id.itvChaynsDialogNegative);
        m_tvChaynsDialogNegative = (TextView)m_llChaynsDialogNegative.findViewById(R.id.tvChaynsDialogNegative);


        // Same visibility rules as the positive button, applied to the negative one.
        if(((m_NegativeText != null && !m_NegativeText.isEmpty()) || (m_NegativeIcon != null && !m_NegativeIcon.isEmpty() && IconManager.getINSTANCE().isIcon(m_NegativeIcon))) )
        {
            if(m_NegativeText != null && !m_NegativeText.isEmpty())
            {
                m_tvChaynsDialogNegative.setText(m_NegativeText);
                m_tvChaynsDialogNegative.setVisibility(View.VISIBLE);
            }

            if(m_NegativeIcon != null && !m_NegativeIcon.isEmpty() && IconManager.getINSTANCE().isIcon(m_NegativeIcon))
            {
                m_itvChaynsDialogNegative.setText(IconManager.getINSTANCE().getFontAwesomeIcon(m_NegativeIcon));

                if(m_NegativeIconColor != null)
                    m_itvChaynsDialogNegative.setTextColor(Color.parseColor(m_NegativeIconColor));

                m_itvChaynsDialogNegative.setVisibility(View.VISIBLE);
            }

            m_llChaynsDialogNegative.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismiss();
                    if(m_NegativeClickListener != null)
                        m_NegativeClickListener.onClick(v);
                }
            });
        }
        else
        {
            m_llChaynsDialogNegative.setVisibility(View.GONE);
        }

        // With both buttons gone the row is hidden. setPadding sets all four sides in pixels, so
        // the content's left, top and right padding become 0 and its bottom padding becomes 50.
        if(m_llChaynsDialogPositive.getVisibility() == View.GONE && m_llChaynsDialogNegative.getVisibility() == View.GONE)
        {
            RelativeLayout rlChaynsDialogContent = (RelativeLayout)findViewById(R.id.rlChaynsDialogContent);
            rlChaynsDialogContent.setPadding(0, 0, 0, 50);
            llChaynsDialogButtonContainer.setVisibility(View.GONE);
        }

        // Give both buttons the width of the wider one once they are laid out
        this.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog)
            {
                // Widths are read here rather than in onCreate because views have no measured size
                // until layout has happened.
                if(m_llChaynsDialogNegative != null && m_llChaynsDialogPositive != null)
                {
                    int buttonWidthNegative = m_llChaynsDialogNegative.getWidth();
                    int buttonWidthPositive = m_llChaynsDialogPositive.getWidth();

                    // Example: positive 300 px and negative 200 px sets the negative to 300 px
                    // wide. The new LayoutParams replace the old ones, so any weight or margins
                    // set in the layout are lost; equal widths change nothing.
                    if (buttonWidthPositive > buttonWidthNegative)
                    {
                        m_llChaynsDialogNegative.setLayoutParams(new LinearLayout.LayoutParams(buttonWidthPositive, LinearLayout.LayoutParams.MATCH_PARENT));
                    }
                    else if (buttonWidthPositive < buttonWidthNegative)
                    {
                        // The positive button is widened only when the negative one is visible.
                        if (m_llChaynsDialogNegative.getVisibility() == View.VISIBLE)
                        {
                            m_llChaynsDialogPositive.setLayoutParams(new LinearLayout.LayoutParams(buttonWidthNegative, LinearLayout.LayoutParams.MATCH_PARENT));
                        }
                    }
                }
            }
        });

        if(m_optionalContent != null)
        {
            RelativeLayout rlChaynsDialogOptionalContent = (RelativeLayout) findViewById(R.id.rlChaynsDialogOptionalContent);
            rlChaynsDialogOptionalContent.setVisibility(View.VISIBLE);
            // addView throws IllegalStateException if the view already has a parent, so the same
            // view cannot be given to two dialogs that are both created.
            rlChaynsDialogOptionalContent.addView(m_optionalContent);
        }
    }

    /**
     * A String argument selects this overload instead of Dialog.setTitle(CharSequence); the value
     * only takes effect if set before onCreate.
     */
    public void setTitle(String title)
    {
        m_title = title;
    }

    @Override
    public void setTitle(int titleId)
    {
        // Does not call Dialog's own setTitle; it only stores the ID, which must be greater than 0
        // to be shown.
        m_titleID = titleId;
    }

    public void setMessage(String message)
    {
        m_message = message;
    }

    public void setMessage(int messageID)
    {
        m_messageID = messageID;
    }

    /**
     * Leaves any listener set earlier unchanged.
     */
    public void setPositiveButton(String text)
    {
        m_PositiveText = text;
    }

    /**
     * In onCreate the name is checked with IconManager.isIcon and turned into a glyph with
     * getFontAwesomeIcon.
     */
    public void setPositiveIcon(String icon)
    {
        m_PositiveIcon = icon;
    }

    public void setPositiveIconColor(String iconColor)
    {
        m_PositiveIconColor = iconColor;
    }

    /**
     * Replaces both the text and the listener; a null listener makes a click only dismiss.
     */
    public void setPositiveButton(String text, View.OnClickListener clickListener)
    {
        m_PositiveText = text;
        m_PositiveClickListener = clickListener;
    }

    /**
     * Leaves any negative listener set earlier unchanged.
     */
    public void setNegativeButton(String text)
    {
        m_NegativeText = text;
    }

    /**
     * The name is validated and converted the same way as the positive icon.
     */
    public void setNegativeIcon(String icon)
    {
        m_NegativeIcon = icon;
    }

    /**
     * Parsed with Color.parseColor in onCreate, so a malformed string fails only when the dialog
     * is created.
     */
    public void setNegativeIconColor(String iconColor)
    {
        m_NegativeIconColor = iconColor;
    }

    /**
     * Replaces both the negative text and its listener.
     */
    public void setNegativeButton(String text, View.OnClickListener clickListener)
    {
        m_NegativeText = text;
        m_NegativeClickListener = clickListener;
    }

    /**
     * Only read in onCreate, so the view must be set before the dialog is first created.
     */
    public void setView(View _optionalView)
    {
        m_optionalContent = _optionalView;
    }

    /**
     * Returns null before onCreate; afterwards it is the clickable row, which may be GONE.
     */
    public LinearLayout getPositiveButton()
    {
        return m_llChaynsDialogPositive;
    }

    /**
     * Same as getPositiveButton: null until onCreate, and possibly GONE afterwards.
     */
    public LinearLayout getNegativeButton()
    {
        return m_llChaynsDialogNegative;
    }
}
