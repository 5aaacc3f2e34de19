package com.Renrivo.android.slitte.widgets.dialogs.models;

import org.json.JSONObject;

/**
 * A row of a ChaynsSelectDialog: an icon name (IconManager) or image url, the icon's colour, the
 * key handed back, the value shown, and whether it is selected.
 */
public class ChaynsSelectDialogListItem
{
    private String m_imageOrIcon;
    private String m_iconColor;
    /**
     * Any type; it is handed back as given, so callers cast it to what they stored.
     */
    private Object m_key;
    private String m_value;
    private boolean m_selected;
    /**
     * Not set by the constructor, so it stays null until setFBJSONObject is called.
     */
    private JSONObject m_fbJSONObject;

    public ChaynsSelectDialogListItem(String _imageOrIcon, String _iconColor, Object _key, String _value, boolean _selected)
    {
        m_imageOrIcon = _imageOrIcon;
        m_iconColor = _iconColor;
        m_key = _key;
        m_value = _value;
        m_selected = _selected;
    }

    public String getImageOrIcon()
    {
        return m_imageOrIcon;
    }

    public String getIconColor()
    {
        return m_iconColor;
    }

    public Object getKey()
    {
        return m_key;
    }

    public String getValue()
    {
        return m_value;
    }

    public boolean isSelected()
    {
        return m_selected;
    }

    /**
     * Mutable so the dialog can flip selection in place.
     */
    public void setSelected(boolean _selected)
    {
        m_selected = _selected;
    }

    /**
     * The Facebook user this row stands for.
     */
    public void setFBJSONObject(JSONObject _fbJSONObject)
    {
        m_fbJSONObject = _fbJSONObject;
    }

    public JSONObject getFBJSONObject()
    {
        return m_fbJSONObject;
    }

    /**
     * Returns the same object as getFBJSONObject.
     */
    public JSONObject getJSONObject()
    {
        return m_fbJSONObject;
    }
}
