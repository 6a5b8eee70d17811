/*
 * Reads and writes app settings in the application's default SharedPreferences through one lazily
 * created instance. Requests builds each server path on getServerUrl, so changing the server_url
 * preference redirects later calls.
 */
package com.daltaro.preferences;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.creator.failarmy.R;
import com.daltaro.application.VictoriousApp;

/**
 * The app's settings, kept in its default shared preferences.
 */
public class AppPreferences {
    public static final String KEY_SERVER_URL = "server_url";
    private static final String KEY_CHANGE_PASSWORD_ENABLED = "change_password_enabled";
    private static final String KEY_NEW_INSTALL = "new_install";

    private static AppPreferences instance;

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        // Looked up on each call instead of held in a field, so every read goes through the
        // current store.
        return PreferenceManager.getDefaultSharedPreferences(VictoriousApp.getInstance());
    }

    /**
     * True until the first template has been handled on this install.
     */
    public boolean isNewInstall() {
        return preferences().getBoolean(KEY_NEW_INSTALL, true);
    }

    public void setNewInstall(boolean newInstall) {
        // apply writes to disk in the background, but later reads through this class already see
        // the new value.
        preferences().edit().putBoolean(KEY_NEW_INSTALL, newInstall).apply();
    }

    public boolean isChangePasswordEnabled() {
        return preferences().getBoolean(KEY_CHANGE_PASSWORD_ENABLED, false);
    }

    /**
     * The address of the app's server.
     */
    public String getServerUrl() {
        // Falls back to the server_url string resource when no preference is stored.
        return preferences().getString(KEY_SERVER_URL, VictoriousApp.getInstance().getString(R.string.server_url));
    }
}
