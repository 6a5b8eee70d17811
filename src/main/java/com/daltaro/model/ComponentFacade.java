package com.daltaro.model;

import com.daltaro.model.festival.NetworkResources;

/**
 * Static reads of the template held by {@link Model}.
 */
public class ComponentFacade {

    private static Scaffold scaffold() {
        return Model.getInstance().getInitData().getScaffold();
    }

    public static int getNavBarTextColor() {
        return scaffold().getNavigationBarAppearance().getTextColor();
    }

    public static int getNavBarBackgroundColor() {
        return scaffold().getNavigationBarAppearance().getBackground().getColor().getColor();
    }

    /**
     * Toolbar icons are tinted with the navigation bar's text colour.
     */
    public static int getNavBarIconTintColor() {
        return getNavBarTextColor();
    }

    public static NetworkResources getNetworkResources() {
        return Model.getInstance().getInitData().getNetworkResources();
    }

    /**
     * The user profile screen, or null when the template's is no ForumProfileScreen.
     */
    public static Screen.ForumProfileScreen getProfileScreen() {
        Screen screen = scaffold().getUserProfileScreen();
        return screen instanceof Screen.ForumProfileScreen ? (Screen.ForumProfileScreen) screen : null;
    }

    /**
     * The activity handling the screen with this reference id, or null when none is mapped.
     */
    public static Class getHandlerFromReference(String referenceId) {
        Model model = Model.getInstance();
        return model.getHandler(model.getScreen(referenceId));
    }
}
