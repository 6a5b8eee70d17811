/*
 * Root object of the template that Jackson binds: the scaffold of screens, tracking, the
 * subscription flag, network endpoints and support contact links. The class has no setters, so its
 * values come only from binding, and an absent key leaves its field null.
 */
package com.daltaro.model;

import com.daltaro.model.festival.NetworkResources;

/**
 * The template: the app's scaffold, app-wide tracking, endpoints and support links.
 */
public class InitData extends Entity {
    private static final long serialVersionUID = 1L;

    /**
     * Model walks this scaffold's fields to pair components with their handler activities.
     */
    private Scaffold scaffold;
    private Tracking tracking;
    /**
     * Null when the template has no subscription key.
     */
    private Subscription subscription;
    private NetworkResources networkResources;
    private String helpCenterUrl;
    private String emailSupport;
    private String privacyUrl;

    public Scaffold getScaffold() {
        return scaffold;
    }

    public Tracking getTracking() {
        return tracking;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public NetworkResources getNetworkResources() {
        return networkResources;
    }

    public String getHelpCenterUrl() {
        return helpCenterUrl;
    }

    public String getEmailSupport() {
        return emailSupport;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    /**
     * The app-wide subscription flag.
     */
    public static class Subscription extends Entity {
        private static final long serialVersionUID = 1L;

        /**
         * Stays false unless the template sets it.
         */
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
