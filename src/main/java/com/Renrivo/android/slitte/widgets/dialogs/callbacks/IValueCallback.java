package com.Renrivo.android.slitte.widgets.dialogs.callbacks;

/**
 * Answer of a dialog.
 */
public interface IValueCallback<T>
{
    /**
     * Called once with the value the dialog produced.
     */
    void callback(T _value);
}
