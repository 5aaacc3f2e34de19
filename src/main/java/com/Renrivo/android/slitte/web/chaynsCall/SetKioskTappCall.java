/*
 * Turns kiosk mode for a single tapp on or off. Switching off clears the stored
 * PREF_SETTINGS_APP_MODE preference and finishes a running KioskTappActivity. Switching on builds
 * an AppModeSettings, stores it as JSON under that same preference, and then opens
 * KioskTappActivity for the tab. Only tapps known to TabManager whose type is URL are accepted.
 */
package com.Renrivo.android.slitte.web.chaynsCall;

import android.content.Intent;

import com.Renrivo.android.chayns.api.models.Tapp;
import com.Renrivo.android.slitte.KioskTappActivity;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.WebActivity;
import com.Renrivo.android.slitte.data.model.AppModeSettings;
import com.Renrivo.android.slitte.data.model.Tab;
import com.Renrivo.android.slitte.manager.TabManager;
import com.Renrivo.android.slitte.utils.Preferences;
import com.Renrivo.android.slitte.web.NewChaynsRequestHandler;

public class SetKioskTappCall extends BaseChaynsCall {

    private int tappId;
    private boolean show;
    private String password;
    private int automaticClose;
    private int tappCount = 5;

    @Override
    public void call(NewChaynsRequestHandler _requestHandler) {
        if (!show) {
            Preferences.setPreference(SlitteApp.getAppContext(), "PREF_SETTINGS_APP_MODE", null);
            if (_requestHandler.getActivity() instanceof KioskTappActivity) {
                _requestHandler.getActivity().finish();
            }
        } else {
            Tab tab = TabManager.getINSTANCE().getTapp(tappId);
            // An unknown tappId or a non-URL tapp ends the call silently and leaves the stored
            // preference as it was.
            if (tab != null && tab.getType() == Tapp.TAPP_TYPE.URL.ordinal()) {
                AppModeSettings appModeSettings = new AppModeSettings();
                appModeSettings.setTappId(tappId);
                appModeSettings.setTappFullscreen(true);
                appModeSettings.setTappNotLeaving(true);
                // A null or whitespace-only password is not set, so a password of "  " leaves the
                // settings without one.
                if (password != null && password.trim().length()>0) {
                    appModeSettings.setPassword(password);
                }

                appModeSettings.setAutomaticClose(automaticClose);
                // Counts that are not positive are replaced: a tappCount of 0 or -3 stores 5,
                // while 7 is stored as is.
                appModeSettings.setTapCount(tappCount > 0 ? tappCount : 5);

                String strAppModeSettings = _requestHandler.getJSONString(appModeSettings);
                // The settings are saved before the activity check, so kiosk mode is stored even
                // when no activity is available to launch it.
                Preferences.setPreference(SlitteApp.getAppContext(), "PREF_SETTINGS_APP_MODE", strAppModeSettings);

                if (_requestHandler.getActivity() != null){
                    Intent intent = new Intent(_requestHandler.getActivity(), KioskTappActivity.class);
                    tab.setInjectHeader(false);
                    tab.setUrlLoaded(false);
                    intent.putExtra(WebActivity.INTENT_EXTRA_TAPP, tab);
                    // Both flags were set to true above, so both extras are always added, each as
                    // the string "true".
                    if (appModeSettings.isTappFullscreen()) {
                        intent.putExtra(KioskTappActivity.INTENT_EXTRA_FULLSCREEN, "true");
                    }
                    if (appModeSettings.isTappNotLeaving()) {
                        intent.putExtra(KioskTappActivity.INTENT_EXTRA_NOT_LEAVING, "true");
                    }
                    _requestHandler.getActivity().startActivity(intent);
                }
            }
        }
    }
}
