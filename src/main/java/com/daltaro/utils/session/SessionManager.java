/*
 * Holds the session token and the current screen name in a single process-wide instance that is
 * created on first use. Only getInstance is synchronized; the getters and setters read and write
 * the fields with no locking.
 */
package com.daltaro.utils.session;

/**
 * The signed-in session: its token and the screen the user is on.
 */
public class SessionManager {
    private static SessionManager instance;

    private String token;
    private String currentScreen;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCurrentScreen() {
        return currentScreen;
    }

    public void setCurrentScreen(String currentScreen) {
        this.currentScreen = currentScreen;
    }
}
