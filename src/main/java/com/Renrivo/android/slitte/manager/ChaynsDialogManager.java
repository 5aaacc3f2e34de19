/*
 * Static helpers that build ChaynsDialog confirmation dialogs and ChaynsSelectDialog list dialogs
 * and pass the user's result to an IValueCallback. The resource-id overloads resolve their strings
 * through the application context and then delegate to the String overloads. The friends variant
 * shows an empty list with a wait cursor at once, loads the friends through LoginManager and adds
 * the built items one second after they arrive. No state is kept between calls.
 */
package com.Renrivo.android.slitte.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.utils.callbacks.IValueCallback;
import com.Renrivo.android.slitte.web.chaynsCall.ShowDialogCall;
import com.Renrivo.android.slitte.widgets.dialogs.ChaynsDialog;
import com.Renrivo.android.slitte.widgets.dialogs.ChaynsSelectDialog;
import com.Renrivo.android.slitte.widgets.dialogs.models.ChaynsSelectDialogListItem;
import com.facebook.CallbackManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChaynsDialogManager {

    /**
     * Values that showDialog passes to its callback: 0 for cancel, 1 for the positive button, 2
     * for the negative button.
     */
    public static final int CHAYNS_DIALOG_CANCEL_ID = 0;
    public static final int CHAYNS_DIALOG_POSITIVE_BUTTON_ID = 1;
    public static final int CHAYNS_DIALOG_NEGATIVE_BUTTON_ID = 2;

    /**
     * Strings are looked up through the application context, not the activity, so both ids must
     * exist in the app's resources.
     */
    public static void showDialog(final Activity _activity, final int _title, int _message, String _btnpositiveText, ShowDialogCall.Dialog.Button.Icon
            _positiveIcon, String _btnnegativeText, ShowDialogCall.Dialog.Button.Icon _negativeIcon,
                                  final IValueCallback<Integer> _callback) {
        showDialog(_activity, SlitteApp.getAppContext().getString(_title), SlitteApp.getAppContext().getString(_message), _btnpositiveText,
                _positiveIcon, _btnnegativeText, _negativeIcon, _callback);
    }

    public static void showDialog(final Activity _activity, final String _title, final String _message, String _btnpositiveText,
                                  ShowDialogCall.Dialog.Button.Icon _positiveIcon, String _btnnegativeText, ShowDialogCall.Dialog.Button
                                          .Icon _negativeIcon, final IValueCallback<Integer> _callback) {
        // Icon name and color are applied only for non-null icons; otherwise the dialog keeps its
        // own defaults.
        ChaynsDialog dialog = new ChaynsDialog(_activity);
        dialog.setTitle(_title);
        dialog.setMessage(_message);
        if (_positiveIcon != null) {
            dialog.setPositiveIcon(_positiveIcon.getName());
            dialog.setPositiveIconColor(_positiveIcon.getColor());
        }
        if (_negativeIcon != null) {
            dialog.setNegativeIcon(_negativeIcon.getName());
            dialog.setNegativeIconColor(_negativeIcon.getColor());
        }
        // Every listener checks _callback for null, so a null callback is allowed and the result
        // is simply not reported.
        dialog.setPositiveButton(_btnpositiveText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_callback != null) {
                    _callback.callback(CHAYNS_DIALOG_POSITIVE_BUTTON_ID);
                }
            }
        });

        dialog.setNegativeButton(_btnnegativeText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_callback != null) {
                    _callback.callback(CHAYNS_DIALOG_NEGATIVE_BUTTON_ID);
                }
            }
        });

        // Cancelling the dialog, rather than pressing a button, reports 0, which keeps it apart
        // from the negative button's 2.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (_callback != null) {
                    _callback.callback(CHAYNS_DIALOG_CANCEL_ID);
                }
            }
        });
        dialog.show();
    }

    /**
     * Resolves both string ids through the application context and delegates to the String
     * overload.
     */
    public static void showSelectDialog(Activity _activity, int _title, int _message, String _btnpositiveText, ShowDialogCall.Dialog.Button.Icon
            _positiveIcon, String _btnnegativeText, ShowDialogCall.Dialog.Button.Icon _negativeIcon, final boolean _multiSelect, boolean _quickfinder, final
                                        ArrayList<ChaynsSelectDialogListItem> _items, final IValueCallback<ArrayList<ChaynsSelectDialogListItem>>
                                                _callback) {

        showSelectDialog(_activity, SlitteApp.getAppContext().getString(_title), SlitteApp.getAppContext().getString(_message), _btnpositiveText,
                _positiveIcon, _btnnegativeText, _negativeIcon, _multiSelect, _quickfinder, _items, _callback);
    }

    public static void showSelectDialog(Activity _activity, String _title, String _message, String _btnpositiveText, ShowDialogCall.Dialog
            .Button.Icon _positiveIcon, String _btnnegativeText, ShowDialogCall.Dialog.Button.Icon _negativeIcon, final boolean _multiSelect, boolean _quickfinder,
                                        final ArrayList<ChaynsSelectDialogListItem> _items, final IValueCallback<ArrayList<ChaynsSelectDialogListItem>>
                                                _callback) {
        // Here the buttons take only their text; the selection comes back through one callback set
        // on the dialog.
        ChaynsSelectDialog dialog = new ChaynsSelectDialog(_activity);
        dialog.setTitle(_title);
        dialog.setMessage(_message);
        dialog.setMultiSelect(_multiSelect);
        dialog.setPositiveButton(_btnpositiveText);
        if (_positiveIcon != null) {
            dialog.setPositiveIcon(_positiveIcon.getName());
            dialog.setPositiveIconColor(_positiveIcon.getColor());
        }
        if (_negativeIcon != null) {
            dialog.setNegativeIcon(_negativeIcon.getName());
            dialog.setNegativeIconColor(_negativeIcon.getColor());
        }
        dialog.setNegativeButton(_btnnegativeText);
        // Adapts the widget package's own IValueCallback type to the utils one, passing the list
        // on unchanged.
        dialog.setCallback(new com.Renrivo.android.slitte.widgets.dialogs.callbacks.IValueCallback<ArrayList<ChaynsSelectDialogListItem>>() {
            @Override
            public void callback(ArrayList<ChaynsSelectDialogListItem> _value) {
                if (_callback != null) {
                    _callback.callback(_value);
                }
            }
        });
        // The quickfinder placeholder text always comes from the app's string resource, whatever
        // _quickfinder is.
        dialog.setListItems(_items);
        dialog.setQuickfinder(_quickfinder, SlitteApp.getAppContext().getResources().getString(R.string.STR_Quickfinder_Placeholder));
        dialog.show();
    }

    /**
     * _items holds the ids to show as already selected, and _withMe is passed on to the friends
     * loader; the dialog is shown before any friends exist.
     */
    public static void showFBFriendsDialog(Activity _activity, CallbackManager _callbackManager, String _title, String _message, String
            _btnpositiveText, ShowDialogCall.Dialog.Button.Icon _positiveIcon, String _btnnegativeText, ShowDialogCall.Dialog.Button.Icon _negativeIcon, final
                                           boolean _multiSelect, final ArrayList<String> _items, boolean _withMe, final IValueCallback<
            ArrayList<ChaynsSelectDialogListItem>> _callback) {
        final ChaynsSelectDialog dialog = new ChaynsSelectDialog(_activity);
        dialog.setTitle(_title);
        dialog.setMessage(_message);
        // Multi-select starts off and is set to the requested value only after the list has been
        // emptied further down.
        dialog.setMultiSelect(false);
        dialog.setPositiveButton(_btnpositiveText);
        if (_positiveIcon != null) {
            dialog.setPositiveIcon(_positiveIcon.getName());
            dialog.setPositiveIconColor(_positiveIcon.getColor());
        }
        if (_negativeIcon != null) {
            dialog.setNegativeIcon(_negativeIcon.getName());
            dialog.setNegativeIconColor(_negativeIcon.getColor());
        }
        dialog.setNegativeButton(_btnnegativeText);
        dialog.setCallback(new com.Renrivo.android.slitte.widgets.dialogs.callbacks.IValueCallback<ArrayList<ChaynsSelectDialogListItem>>() {
            @Override
            public void callback(ArrayList<ChaynsSelectDialogListItem> _value) {
                if (_callback != null) {
                    _callback.callback(_value);
                }
            }
        });
        // The wait cursor covers the time the friends load, colored from the Percent100 color
        // resource.
        dialog.setShowWaitCursor(true, SlitteApp.getAppContext().getResources().getColor(R.color.Percent100));
        dialog.setListItems(null);
        dialog.setMultiSelect(_multiSelect);
        // The quickfinder is always on here, unlike showSelectDialog where the caller chooses.
        dialog.setQuickfinder(true, SlitteApp.getAppContext().getResources().getString(R.string.STR_Quickfinder_Placeholder));
        // Shown before loading starts, so the user first sees an empty list with the wait cursor.
        dialog.show();

        // A null or empty array still ends with an empty item list being posted to the dialog.
        LoginManager.getInstance().loadFBFriends(_activity, _callbackManager, new IValueCallback<JSONArray>() {
            @Override
            public void callback(JSONArray Value) {
                final ArrayList<ChaynsSelectDialogListItem> items = new ArrayList<>();
                if (Value != null && Value.length() > 0) {
                    for (int i = 0; i < Value.length(); i++) {
                        JSONObject item = null;
                        try {
                            // A failing element is logged and left null, so it is skipped below.
                            item = Value.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (item != null) {
                            // Id and name stay null when their key is missing or cannot be read;
                            // the item is still added.
                            String id = null;
                            String name = null;
                            if (item.has("id")) {
                                try {
                                    id = item.getString("id");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (item.has("name")) {
                                try {
                                    name = item.getString("name");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The picture address is built from the id, and an item is preselected
                            // only when _items contains that id: with _items holding "42", the
                            // friend with id "42" starts checked, and a null _items preselects
                            // none.
                            ChaynsSelectDialogListItem listItem = new ChaynsSelectDialogListItem("https://graph.facebook.com/" + id + "/picture", null,
                                    id, name, _items == null ? false : _items.contains(id));
                            // Keeps the raw friend object on the item for later use.
                            listItem.setFBJSONObject(item);

                            items.add(listItem);
                        }
                    }
                }

                //add the list items to the dialog
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 1000 ms after the friends arrive, on the looper of the thread that
                        // ran the loader callback, since new Handler() binds to that thread.
                        dialog.addListItems(items);
                    }
                }, 1000);
            }
        }, _withMe);
    }

}
