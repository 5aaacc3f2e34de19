/*
 * Shows and edits the app-mode settings as a preference screen built in code. The screen is backed
 * by one AppModeSettings object that is read from, and written back to, a single stored JSON
 * preference. onCreate loads that object and onCreateView builds the screen from it. Each listener
 * changes one field, calls saveAppModeSettings to write the whole object again, and refreshes its
 * own summary, title or checkbox. Tapp-related entries go through showTappSelectDialog, which
 * loads the tapp list on a background task behind a progress dialog and reports the user's pick,
 * or null, through a callback.
 */
package com.Renrivo.android.slitte.fragments.preference;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.data.model.AppModeSettings;
import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.manager.ChaynsDialogManager;
import com.Renrivo.android.slitte.manager.DialogManager;
import com.Renrivo.android.slitte.manager.LoginManager;
import com.Renrivo.android.slitte.manager.TabManager;
import com.Renrivo.android.slitte.utils.Preferences;
import com.Renrivo.android.slitte.utils.callbacks.IValueCallback;
import com.Renrivo.android.slitte.widgets.dialogs.models.ChaynsSelectDialogListItem;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * All listeners share m_appModeSettings and change it in place, so it has to be loaded in onCreate
 * before createPreferenceHierarchy runs.
 */
public class AppModePreferenceFragment extends PreferenceFragment {


    /**
     * Kept so that a second tapp load is refused while the first load's dialog is still showing,
     * and so onPostExecute can dismiss it.
     */
    private ProgressDialog m_progressDialog;
    private Gson m_gson;
    private AppModeSettings m_appModeSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_gson = new Gson();
        // A missing key gives null and so a default settings object; otherwise the JSON written by
        // saveAppModeSettings is parsed back.
        String strAppModeSettings = Preferences.getPreference(SlitteApp.getAppContext(), "PREF_SETTINGS_APP_MODE", null);
        if (strAppModeSettings != null) {
            m_appModeSettings = m_gson.fromJson(strAppModeSettings, AppModeSettings.class);
        } else {
            m_appModeSettings = new AppModeSettings();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_preference_pg, container, false);
        // The hierarchy reads m_appModeSettings, so it can only be built after onCreate has loaded
        // it.
        setPreferenceScreen(createPreferenceHierarchy());
        // Hand back the layout
        return view;

    }

    /**
     * Builds three categories (dialog, global and tapp). Each preference takes its first state
     * from m_appModeSettings and writes changes back through its own listener.
     */
    private PreferenceScreen createPreferenceHierarchy() {
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(getActivity());

        PreferenceCategory prefCatDialog = new PreferenceCategory(getActivity());

        //category dialog
        prefCatDialog.setTitle(R.string.STR_SETTINGS_APPMODE_CAT_DIALOG);
        root.addPreference(prefCatDialog);


        //password
        final Preference prefPassword = new Preference(getActivity());
        prefPassword.setTitle(R.string.STR_SETTINGS_APPMODE_PASSWORD);
        // The summary masks the password with one asterisk per character, so "abc" becomes "***";
        // with no password the summary is empty.
        String password = "";
        if (m_appModeSettings.getPassword() != null) {
            for (int i = 0; i < m_appModeSettings.getPassword().length(); i++) {
                password = password + "*";
            }
        }
        prefPassword.setSummary(password);
        prefPassword.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The current password is passed as the dialog's starting text. The callback
                // stores the new value first and then redraws the mask from the stored value.
                DialogManager.showInputDialog(AppModePreferenceFragment.this.getActivity(), new IValueCallback<String>() {
                    @Override
                    public void callback(String Value) {
                        m_appModeSettings.setPassword(Value);
                        saveAppModeSettings();
                        String password = "";
                        if (m_appModeSettings.getPassword() != null) {
                            for (int i = 0; i < m_appModeSettings.getPassword().length(); i++) {
                                password = password + "*";
                            }
                        }
                        prefPassword.setSummary(password);
                    }
                }, m_appModeSettings.getPassword());
                // Returning false leaves the click unhandled, so the framework may still run its
                // default handling for this preference.
                return false;
            }
        });
        prefCatDialog.addPreference(prefPassword);

        //dialog tapcount
        final Preference prefDialogCount = new Preference(getActivity());
        prefDialogCount.setTitle(R.string.STR_SETTINGS_APPMODE_TAPCOUNT);

        // The tap count is shown as plain text, so a count of 3 becomes "3".
        prefDialogCount.setSummary("" + m_appModeSettings.getTapCount());
        prefDialogCount.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                DialogManager.showInputDialog(AppModePreferenceFragment.this.getActivity(), new IValueCallback<String>() {
                    @Override
                    public void callback(String Value) {
                        if (Value != null) {
                            // Text that is not a decimal integer makes parseInt throw before
                            // anything is stored; a null value leaves the setting unchanged.
                            int intvalue = Integer.parseInt(Value);
                            m_appModeSettings.setTapCount(intvalue);
                            prefDialogCount.setSummary("" + m_appModeSettings.getTapCount());
                            saveAppModeSettings();
                        }
                    }
                }, "" + m_appModeSettings.getTapCount(), true, 10);
                return false;
            }
        });
        prefCatDialog.addPreference(prefDialogCount);

        //automatic close
        final Preference prefDialogAutomaticClose = new Preference(getActivity());
        prefDialogAutomaticClose.setTitle(R.string.STR_SETTINGS_APPMODE_DIALOG_AUTO_CLOSE);
        // The stored number is turned into text and formatted into the summary string resource.
        prefDialogAutomaticClose.setSummary(getString(R.string.STR_SETTINGS_APPMODE_DIALOG_AUTO_CLOSE_SUMMARY, "" + m_appModeSettings.getAutomaticClose()));
        prefDialogAutomaticClose.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                DialogManager.showInputDialog(AppModePreferenceFragment.this.getActivity(), new IValueCallback<String>() {
                    @Override
                    public void callback(String Value) {
                        if (Value != null) {
                            // The same parsing rule as the tap count applies; the summary is
                            // refreshed from the value just set on the object, and then the object
                            // is saved.
                            int intvalue = Integer.parseInt(Value);
                            m_appModeSettings.setAutomaticClose(intvalue);
                            prefDialogAutomaticClose.setSummary(getString(R.string.STR_SETTINGS_APPMODE_DIALOG_AUTO_CLOSE_SUMMARY, "" + m_appModeSettings.getAutomaticClose()));
                            saveAppModeSettings();
                        }
                    }
                }, "" + m_appModeSettings.getAutomaticClose(), true, 60);
                return false;
            }
        });
        prefCatDialog.addPreference(prefDialogAutomaticClose);


        PreferenceCategory prefCatGlobal = new PreferenceCategory(getActivity());

        //category global
        prefCatGlobal.setTitle(R.string.STR_SETTINGS_APPMODE_CAT_GLOBAL);
        root.addPreference(prefCatGlobal);

        //prefNoLogin
        CheckBoxPreference prefLogin = new CheckBoxPreference(getActivity());
        prefLogin.setTitle(R.string.STR_SETTINGS_APPMODE_NO_LOGIN);
        prefLogin.setChecked(m_appModeSettings != null && m_appModeSettings.isDeactivateLogin());

        prefLogin.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is the box's new state, and returning true lets the checkbox show it.
                m_appModeSettings.setDeactivateLogin((Boolean) newValue);
                saveAppModeSettings();
                // The settings are saved first. Turning this option on while a user is signed in
                // then signs them out at once; turning it off does nothing further.
                if (m_appModeSettings.isDeactivateLogin() && LoginManager.getInstance().isLoggedIn()) {
                    LoginManager.getInstance().logout(false);
                }

                return true;
            }
        });
        prefCatGlobal.addPreference(prefLogin);

        //prefNoLogout
        CheckBoxPreference prefLogout = new CheckBoxPreference(getActivity());
        prefLogout.setTitle(R.string.STR_SETTINGS_APPMODE_NO_LOGOUT);
        prefLogout.setChecked(m_appModeSettings != null && m_appModeSettings.isDeactivateLogout());
        prefLogout.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // This only stores the flag; unlike the login option it triggers no other action.
                m_appModeSettings.setDeactivateLogout((Boolean) newValue);
                saveAppModeSettings();

                return true;
            }
        });
        prefCatGlobal.addPreference(prefLogout);


        final PreferenceCategory prefCatTapp = new PreferenceCategory(getActivity());

        //tapp settings
        prefCatTapp.setTitle(getString(R.string.STR_SETTINGS_APPMODE_CAT_TAPP, ""));

        // Ids above zero mean a tapp was chosen. If TabManager no longer knows that id, the id is
        // reset to -1 and saved, so later checks for a value above zero treat it as unset. The
        // title then keeps the empty placeholder.
        if (m_appModeSettings.getTappId() > 0) {
            Tab tab = TabManager.getINSTANCE().getTapp(m_appModeSettings.getTappId());
            if (tab != null) {
                prefCatTapp.setTitle(getString(R.string.STR_SETTINGS_APPMODE_CAT_TAPP, "(" + tab.getText() + ")"));
            } else {
                m_appModeSettings.setTappId(-1);
                saveAppModeSettings();
            }
        }


        root.addPreference(prefCatTapp);

        final Preference prefTappChoose = new Preference(getActivity());
        prefTappChoose.setTitle(R.string.STR_SETTINGS_APPMODE_TAPP_CHOOSE);
        prefTappChoose.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                showTappSelectDialog(new IValueCallback<Tab>() {
                    @Override
                    public void callback(Tab Value) {
                        // A null tab means the select dialog ended with no selection; the stored
                        // tapp and the title are then kept.
                        if (Value != null) {
                            prefCatTapp.setTitle(getString(R.string.STR_SETTINGS_APPMODE_CAT_TAPP, "(" + Value.getText() + ")"));
                            m_appModeSettings.setTappId(Value.getTappID());
                            saveAppModeSettings();
                        }
                    }
                });

                return false;
            }
        });
        prefCatTapp.addPreference(prefTappChoose);


        final CheckBoxPreference prefTappFullscreen = new CheckBoxPreference(getActivity());
        prefTappFullscreen.setTitle(R.string.STR_SETTINGS_APPMODE_TAPP_FULLSCREEN);
        prefTappFullscreen.setChecked(m_appModeSettings != null && m_appModeSettings.isTappFullscreen());

        prefTappFullscreen.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, final Object newValue) {

                // With a tapp stored, the change applies at once. Without one, the user must pick
                // a tapp first, and the new value is stored only once a pick arrives. newValue is
                // final so the async callback can read it.
                if (m_appModeSettings.getTappId() > 0) {
                    m_appModeSettings.setTappFullscreen((Boolean) newValue);
                    prefTappFullscreen.setChecked((Boolean) newValue);
                    saveAppModeSettings();
                } else {
                    showTappSelectDialog(new IValueCallback<Tab>() {
                        @Override
                        public void callback(Tab Value) {
                            if (Value != null) {
                                prefCatTapp.setTitle(getString(R.string.STR_SETTINGS_APPMODE_CAT_TAPP, "(" + Value.getText() + ")"));
                                m_appModeSettings.setTappId(Value.getTappID());
                                m_appModeSettings.setTappFullscreen((Boolean) newValue);
                                // A tapp was just picked, so the box shows the stored value; on
                                // cancel (null) it is forced off, because this tapp setting is
                                // only checked when a tapp id is stored.
                                prefTappFullscreen.setChecked((Boolean) newValue);
                                saveAppModeSettings();
                            } else {
                                prefTappFullscreen.setChecked(false);
                            }
                        }
                    });

                }
                // Returning false stops the framework from changing the box itself; each branch
                // sets the checked state by hand. If no tapp can be listed, the callback never
                // runs and the box keeps its old state.
                return false;
            }
        });
        prefCatTapp.addPreference(prefTappFullscreen);

        final CheckBoxPreference prefTappNotLeaving = new CheckBoxPreference(getActivity());
        prefTappNotLeaving.setTitle(R.string.STR_SETTINGS_APPMODE_TAPP_NOT_LEAVING);
        prefTappNotLeaving.setChecked(m_appModeSettings != null && m_appModeSettings.isTappNotLeaving());

        prefTappNotLeaving.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, final Object newValue) {

                // This follows the same flow as the fullscreen box: apply the change when a tapp
                // id is stored, otherwise ask for a tapp first and apply it only on a pick.
                if (m_appModeSettings.getTappId() > 0) {
                    m_appModeSettings.setTappNotLeaving((Boolean) newValue);
                    prefTappNotLeaving.setChecked((Boolean) newValue);
                    saveAppModeSettings();
                } else {
                    showTappSelectDialog(new IValueCallback<Tab>() {
                        @Override
                        public void callback(Tab Value) {
                            if (Value != null) {
                                prefCatTapp.setTitle(getString(R.string.STR_SETTINGS_APPMODE_CAT_TAPP, "(" + Value.getText() + ")"));
                                m_appModeSettings.setTappId(Value.getTappID());
                                m_appModeSettings.setTappNotLeaving((Boolean) newValue);
                                prefTappNotLeaving.setChecked((Boolean) newValue);
                                saveAppModeSettings();
                            } else {
                                // When no tapp is picked, the box is cleared and nothing is saved.
                                prefTappNotLeaving.setChecked(false);
                            }
                        }
                    });

                }

                return false;
            }
        });
        prefCatTapp.addPreference(prefTappNotLeaving);


        return root;
    }


    private void showTappSelectDialog(final IValueCallback<Tab> callback) {
        // Nothing happens without a callback, or while an earlier load's progress dialog is still
        // showing, which keeps loads to one at a time.
        if (callback != null && (m_progressDialog == null || !m_progressDialog.isShowing())) {
            m_progressDialog = DialogManager.showProgressDialog(getActivity(), null, null);
            new AsyncTask<Void, Void, ArrayList<Tab>>() {

                @Override
                protected ArrayList<Tab> doInBackground(Void... params) {
                    ArrayList<Tab> retval = null;


                    if (SlitteApp.getSettings() != null) {
                        LoginManager.getInstance().getTobitSession().getEnabledUACGroupIDs();
                    }

                    // The tapp list is fetched on the worker thread; a null or empty list gives a
                    // null result.
                    ArrayList<Tab> TappList = TabManager.getINSTANCE().getTapps();


                    if (TappList != null && TappList.size() > 0) {
                        retval = new ArrayList<>();
                        for (Tab tapp : TappList) {
                            if (tapp != null) {

                                // Tapps are left out if their name is missing or is Albums,
                                // Articles or Ticker in any letter case, if their type is 6, or if
                                // they have no positive id. For example, a tapp named "articles"
                                // is dropped.
                                if (tapp.getName() != null && !tapp.getName().equalsIgnoreCase("Albums") && !tapp.getName().equalsIgnoreCase("Articles") && !tapp.getName().equalsIgnoreCase("Ticker") && tapp.getType() != 6) {
                                    if (tapp.getTappID() > 0) {
                                        retval.add(tapp);
                                    }
                                }
                            }
                        }
                    }
                    return retval;
                }

                @Override
                protected void onPostExecute(ArrayList<Tab> tabArrayList) {
                    // A screen left while loading took its dialogs with it; there is nothing to
                    // show the tapps in.
                    if (getActivity() == null) {
                        return;
                    }
                    m_progressDialog.dismiss();

                    // A null or empty list shows no dialog and never calls the callback, so
                    // callers see neither a pick nor a cancel.
                    if (tabArrayList != null && tabArrayList.size() > 0) {

                        ArrayList<ChaynsSelectDialogListItem> items = new ArrayList<>();
                        for (Tab tapp : tabArrayList) {
                            if (tapp != null) {
                                // Each item carries the tapp id as its key and the tapp text as
                                // its label, and the select dialog hands both back.
                                ChaynsSelectDialogListItem dialogItem = new ChaynsSelectDialogListItem(tapp.getIcon(), null, tapp.getTappID(), tapp.getText(), false);
                                items.add(dialogItem);
                            }
                        }

                        ChaynsDialogManager.showSelectDialog(getActivity(), null, null, null, null, getActivity().getString(R.string.cancel), null, false, false, items, new IValueCallback<ArrayList<ChaynsSelectDialogListItem>>() {
                            @Override
                            public void callback(ArrayList<ChaynsSelectDialogListItem> Value) {
                                // The first selected item becomes a bare Tab holding only an id
                                // and text; a null or empty selection yields null. The key is cast
                                // back to Integer, matching the int id put into the item above.
                                Tab retval = null;
                                if (Value != null && Value.size() > 0) {
                                    retval = new Tab();
                                    retval.setTappID((Integer) Value.get(0).getKey());
                                    retval.setText(Value.get(0).getValue());
                                }
                                callback.callback(retval);
                            }
                        });
                    }
                }
            }.execute();
        }
    }


    private void saveAppModeSettings() {
        // The whole object is serialized each time, so every field is rewritten together under the
        // same key that onCreate reads.
        String strAppModeSettings = m_gson.toJson(m_appModeSettings);
        Preferences.setPreference(SlitteApp.getAppContext(), "PREF_SETTINGS_APP_MODE", strAppModeSettings);
    }


}
