package com.Renrivo.android.slitte.manager;

import android.app.Activity;
import android.widget.Toast;

import com.Renrivo.android.account.TobitSession;
import com.Renrivo.android.helpers.Logger;
import com.Renrivo.android.slitte.R;
import com.Renrivo.android.slitte.SlitteApp;
import com.Renrivo.android.slitte.utils.callbacks.IValueCallback;
import com.Renrivo.android.utils.thread.TaskExecutor;
import com.facebook.CallbackManager;
import com.facebook.FriendsRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The user's sign-in (the account session) and Facebook friends.
 */
public class LoginManager {

    private static LoginManager m_instance;

    private final TobitSession m_tobitSession = new TobitSession();

    public static LoginManager getInstance() {
        if (m_instance == null) {
            m_instance = new LoginManager();
        }
        return m_instance;
    }

    public TobitSession getTobitSession() {
        return m_tobitSession;
    }

    public boolean isLoggedIn() {
        // Signed in means the session holds a token; WebActivity sends the same token as its
        // bearer header.
        return m_tobitSession.getToken() != null;
    }

    /**
     * Signs the user out.
     *
     * @param _showMessage whether the user is told so
     */
    public void logout(boolean _showMessage) {
        m_tobitSession.signOut();
        if (_showMessage) {
            // A Toast needs a looper, so call this on the main thread when _showMessage is set.
            Toast.makeText(SlitteApp.getAppContext(), R.string.STR_LOGGED_OUT, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the user's Facebook friends in the background and answers them on the main thread, the
     * user's own entry first when _withMe. The Facebook stand-in asks for no login, so nothing comes
     * back through _callbackManager (where a login screen's result would arrive).
     */
    public void loadFBFriends(final Activity _activity, CallbackManager _callbackManager, final IValueCallback<JSONArray> _callback,
                              final boolean _withMe) {
        TaskExecutor.executeAsynchronous(new Runnable() {
            @Override
            public void run() {
                // Made before the request, so a failed request still answers an array holding
                // whatever was gathered, possibly empty.
                final JSONArray friends = new JSONArray();
                try {
                    // Blocks until the answer comes, hence the background task.
                    JSONObject response = new FriendsRequest(_activity).executeAndWait();
                    // Added first, so when present the user is at index 0.
                    if (_withMe && response.has("me")) {
                        friends.put(response.getJSONObject("me"));
                    }
                    // optJSONArray gives null when "data" is missing or not an array; then only
                    // the user's own entry, if any, is answered.
                    JSONArray data = response.optJSONArray("data");
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            friends.put(data.get(i));
                        }
                    }
                } catch (IOException | JSONException e) {
                    // Errors are only logged; the callback below still runs.
                    Logger.e("loadFBFriends: " + e.getMessage());
                }
                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _callback.callback(friends);
                    }
                });
            }
        });
    }
}
