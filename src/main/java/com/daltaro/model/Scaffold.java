/*
 * Maps the app's layout template JSON onto a tree of typed screens, buttons, tracking lists and
 * other components, deserialized with Jackson. The JSON "name" property picks the concrete class:
 * "window.scaffold" yields WindowScaffold, which adds a top navigation room and a window menu to
 * every inherited field, and any other or missing name falls back to Scaffold itself. Each field
 * takes either an explicit JSON key from @JsonProperty or, without one, the key equal to its field
 * name. The getters only hand back what deserialization stored, so any part absent from the JSON
 * reads as null.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.daltaro.composer.gif.GifComposerActivity;
import com.daltaro.model.festival.Button;
import com.daltaro.model.festival.GridStream;
import com.daltaro.model.fullscreenvideo.FullScreenVideo;
import com.daltaro.model.registration.LoginAndRegistration;
import com.daltaro.model.room.PopUpMainEventTimestamps;
import com.daltaro.model.room.Room;
import com.daltaro.paygate.VipPayGateActivity;
import com.daltaro.verticalswipe.VerticalSwipeActivity;
import com.daltaro.workspace.WorkspaceActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * The type id is read from the same "name" property that the subtypes below are registered under.
 * With visible left at its default, Jackson consumes that property for type resolution and does
 * not pass it to a bean property. defaultImpl makes an unrecognised or absent name deserialize as
 * a plain Scaffold instead of failing.
 */
@SuppressWarnings("PMD.ExcessivePublicCount")
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "name",
    defaultImpl = Scaffold.class
)
@JsonSubTypes({
    // Only one subtype is registered, so "window.scaffold" is the single name that produces
    // anything other than Scaffold; a new subtype needs its own entry here before JSON can reach
    // it.
    @JsonSubTypes.Type(name = "window.scaffold", value = Scaffold.WindowScaffold.class)
})
public class Scaffold extends Component {

    // Fixes the serialization version; changing it stops instances written earlier by Java
    // serialization from reading back.
    private static final long serialVersionUID = -4512087280706578833L;

    // The JSON keys here mix dotted and camel-case forms and must match the template payload
    // exactly; a key that does not match leaves its field null, and how the unmatched key itself
    // is treated depends on the mapper's configuration.
    @JsonProperty("button.go.vip")
    private Button vipButton;

    @JsonProperty("backup.background")
    private Background backupBackground;

    @JsonProperty("change.password.screen")
    private Screen changePasswordScreen;

    // The JSON key says screen while the field and getter say view; callers reach the
    // content.room.screen entry through getContentRoomView.
    @JsonProperty("content.room.screen")
    private Screen contentRoomView;

    @JsonProperty("dormant.tracking")
    private Tracking dormantTracking;

    @JsonProperty("editProfile.screen")
    private Screen editProfileScreen;

    @JsonProperty("full.screen.video")
    private FullScreenVideo fullScreenVideo;

    // Unlike its neighbours, this key is a single camel-case word with no dots.
    @JsonProperty("loginAndRegistrationView")
    private LoginAndRegistration loginAndRegistration;

    // Deserialized as the ForumScreen subtype of Screen; vipForum below uses the same type but is
    // bound from its own field-name key.
    @JsonProperty("main.forum")
    private Screen.ForumScreen mainForumScreen;

    @JsonProperty("popup.timestamps")
    private PopUpMainEventTimestamps popUpMainEventTimestamps;

    @JsonProperty("push.notifications.screen")
    private Screen pushNotificationScreen;

    // Kept as a list in payload order; it is null, not empty, when the key is missing.
    @JsonProperty("screens.quicktour")
    private List<QuickTour> quickTourScreen;

    // A plain string rather than a component; toString wraps it in single quotes so its bounds
    // show.
    @JsonProperty("related.content.context")
    private String relatedContentContext;

    @JsonProperty("upvoted.posts.screen")
    private Screen upvotedPostsScreen;

    // From here on, fields have no @JsonProperty, so each is bound under its own field name, for
    // example gridStream or limitedWebView.
    private GridStream gridStream;
    private Screen limitedWebView;
    private NavigationBarAppearance navigationBarAppearance;
    private Screen notificationScreen;
    // Tags the publish screen with WorkspaceActivity; any effect of the tag comes from
    // ComponentHandlerMapping and the code that reads it, not from this class.
    @ComponentHandlerMapping(WorkspaceActivity.class)
    private Screen.PublishScreen publishScreen;
    // The same mapping pattern, pairing the GIF workspace screen with GifComposerActivity.
    @ComponentHandlerMapping(GifComposerActivity.class)
    private Screen gifWorkspace;
    private Screen settingsScreen;
    private Screen userProfileScreen;
    private Screen.ForumScreen vipForum;
    // Pairs the VIP pay gate screen with VipPayGateActivity, as the two annotated fields above do
    // with their activities.
    @ComponentHandlerMapping(VipPayGateActivity.class)
    private Screen.VipPayGateScreen vipPaygateScreen;

    public Background getBackupBackground() {
        return backupBackground;
    }

    public Button getVipButton() {
        return vipButton;
    }

    public Screen getChangePasswordScreen() {
        return changePasswordScreen;
    }

    public Screen getEditProfileScreen() {
        return editProfileScreen;
    }

    public Screen getGifWorkspace() {
        return gifWorkspace;
    }

    public GridStream getGridStream() {
        return gridStream;
    }

    public Screen getLimitedWebView() {
        return limitedWebView;
    }

    public Screen getContentRoomView() {
        return contentRoomView;
    }

    public FullScreenVideo getFullScreenVideo() {
        return fullScreenVideo;
    }

    public LoginAndRegistration getLoginAndRegistration() {
        return loginAndRegistration;
    }

    public Screen.ForumScreen getMainForumScreen() {
        return mainForumScreen;
    }

    public PopUpMainEventTimestamps getPopUpMainEventTimestamps() {
        return popUpMainEventTimestamps;
    }

    public NavigationBarAppearance getNavigationBarAppearance() {
        return navigationBarAppearance;
    }

    public Screen getNotificationScreen() {
        return notificationScreen;
    }

    public Screen.PublishScreen getPublishScreen() {
        return publishScreen;
    }

    public Screen getPushNotificationScreen() {
        return pushNotificationScreen;
    }

    public String getRelatedContentContext() {
        return relatedContentContext;
    }

    public Screen getSettingsScreen() {
        return settingsScreen;
    }

    // Returns the deserialized list itself, so changes a caller makes to it show up in this
    // Scaffold.
    public List<QuickTour> getQuickTourScreen() {
        return quickTourScreen;
    }

    public Screen getUpvotedPostsScreen() {
        return upvotedPostsScreen;
    }

    public Screen getUserProfileScreen() {
        return userProfileScreen;
    }

    public Screen.ForumScreen getVipForum() {
        return vipForum;
    }

    public Screen.VipPayGateScreen getVipPaygateScreen() {
        return vipPaygateScreen;
    }

    public Tracking getDormantTracking() {
        return dormantTracking;
    }

    // Prints every field declared in Scaffold, with absent parts shown as null; WindowScaffold
    // overrides it and leaves these out.
    @Override
    public String toString() {
        return "Scaffold{" +
                "backupBackground=" + backupBackground +
                ", vipButton=" + vipButton +
                ", changePasswordScreen=" + changePasswordScreen +
                ", editProfileScreen=" + editProfileScreen +
                ", gifWorkspace=" + gifWorkspace +
                ", gridStream=" + gridStream +
                ", limitedWebView=" + limitedWebView +
                ", contentRoomView=" + contentRoomView +
                ", fullScreenVideo=" + fullScreenVideo +
                ", loginAndRegistration=" + loginAndRegistration +
                ", mainForumScreen=" + mainForumScreen +
                ", navigationBarAppearance=" + navigationBarAppearance +
                ", notificationScreen=" + notificationScreen +
                ", publishScreen=" + publishScreen +
                ", pushNotificationScreen=" + pushNotificationScreen +
                ", popUpMainEventTimestamps=" + popUpMainEventTimestamps +
                ", quickTourScreen=" + quickTourScreen +
                ", relatedContentContext='" + relatedContentContext + '\'' +
                ", settingsScreen=" + settingsScreen +
                ", upvotedPostsScreen=" + upvotedPostsScreen +
                ", userProfileScreen=" + userProfileScreen +
                ", vipForum=" + vipForum +
                ", vipPaygateScreen=" + vipPaygateScreen +
                ", dormantTracking=" + dormantTracking +
                '}';
    }


    // region inner classes
    public static class NavigationBarAppearance extends Entity {

        /**
         * A marker for the creator logo style strings, retained only in source and without
         * members, so it enforces nothing at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface CreatorLogoStyle {
        }

        /**
         * The four spellings for creatorLogoStyle. That field is a plain String filled straight
         * from JSON, and nothing in this class checks it against these values.
         */
        public static final String CREATOR_LOGO_STYLEUNKNOWN = "unknown";
        public static final String CREATOR_LOGO_FULL = "full";
        public static final String CREATOR_LOGO_SQUAREDICON = "squareIcon";
        public static final String CREATOR_LOGO_CIRCLEICON = "circleIcon";

        private static final long serialVersionUID = -7046074167155400261L;

        /**
         * background and creatorLogoStyle are bound under their field names; the two fields below
         * use dotted keys.
         */
        private Background background;
        private String creatorLogoStyle;

        @JsonProperty("color.text")
        private Color textColor;

        @JsonProperty("font.text")
        private Font textFont;

        public Background getBackground() {
            return background;
        }

        public String getCreatorLogoStyle() {
            return creatorLogoStyle;
        }

        /**
         * Unwraps the Color to its int value, so it requires color.text to be present: a missing
         * key leaves textColor null, and this call then throws NullPointerException.
         */
        public int getTextColor() {
            return textColor.getColor();
        }

        public Font getTextFont() {
            return textFont;
        }

        @Override
        public String toString() {
            return "NavigationBarAppearance{" +
                    "background=" + background +
                    ", textColor=" + textColor +
                    ", textFont=" + textFont +
                    ", creatorLogoStyle='" + creatorLogoStyle + '\'' +
                    '}';
        }
    }

    // Tags this subtype with VerticalSwipeActivity; Jackson builds this class when the name
    // property is "window.scaffold".
    @ComponentHandlerMapping(VerticalSwipeActivity.class)
    public static class WindowScaffold extends Scaffold {

        /**
         * A separate version id from Scaffold's, because the subclass is serialized as its own
         * class.
         */
        private static final long serialVersionUID = -2096164905407660553L;

        @JsonProperty("top.navigation")
        private Room topNavigation;

        /**
         * Menu sections in payload order; the field is null when the key is absent.
         */
        @JsonProperty("window.menu")
        private List<WindowSection> windowMenu;

        public Room getTopNavigation() {
            return topNavigation;
        }

        public List<WindowSection> getWindowMenu() {
            return windowMenu;
        }

        /**
         * Prints only the two fields this subtype adds; the inherited Scaffold fields are left out
         * of the text.
         */
        @Override
        public String toString() {
            return "WindowScaffold{" +
                    "windowMenu=" + windowMenu +
                    ", topNavigation=" + topNavigation +
                    '}';
        }
    }
    // endregion
}
