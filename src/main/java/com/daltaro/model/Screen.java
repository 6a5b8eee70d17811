/*
 * Binds template screens polymorphically: Jackson reads the "name" property to build the matching
 * nested subclass and falls back to Screen when the name is unknown or missing. Every screen
 * carries a reference id, a title and a background, and the subclasses add their own settings.
 * EditProfileScreen is tied to EditProfileActivity by its class-level @ComponentHandlerMapping,
 * which Model reads when it maps scaffold fields. ForumScreen finds its handler through
 * ComponentFacade by its reference id.
 */
package com.daltaro.model;

import com.daltaro.editprofile.EditProfileActivity;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

/**
 * A template screen, found by its reference id. As with Scaffold, the "name" property picks the
 * subclass and any other or missing name gives a plain Screen.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "name",
    defaultImpl = Screen.class
)
@JsonSubTypes({
    // These are the type names as the template writes them; for example {"name":
    // "screen.settings"} yields a SettingsScreen.
    @JsonSubTypes.Type(name = "screen.editProfile", value = Screen.EditProfileScreen.class),
    @JsonSubTypes.Type(name = "screen.forumProfile", value = Screen.ForumProfileScreen.class),
    @JsonSubTypes.Type(name = "screen.forum", value = Screen.ForumScreen.class),
    @JsonSubTypes.Type(name = "screen.settings", value = Screen.SettingsScreen.class),
    @JsonSubTypes.Type(name = "screen.publish", value = Screen.PublishScreen.class),
    @JsonSubTypes.Type(name = "screen.vipPaygate", value = Screen.VipPayGateScreen.class)
})
public class Screen extends Component {
    private static final long serialVersionUID = 1L;

    // This is the key Model.getScreen matches, so a screen without it cannot be found by
    // reference.
    private String referenceId;
    private String title;
    private Background background;

    public String getReferenceId() {
        return referenceId;
    }

    public String getTitle() {
        return title;
    }

    public Background getBackground() {
        return background;
    }

    // Model reads this when such a screen is the scaffold's value in a field that carries no
    // annotation of its own.
    @ComponentHandlerMapping(EditProfileActivity.class)
    public static class EditProfileScreen extends Screen {
        private static final long serialVersionUID = 1L;

        private Color fieldEnteredTextColor;
        private Color textPlaceholderColor;
        private String saveButtonText;

        /**
         * Both colour getters unwrap their Color without a null check, so the template must give
         * both keys.
         */
        public int getFieldEnteredTextColor() {
            return fieldEnteredTextColor.getColor();
        }

        public int getTextPlaceholderColor() {
            return textPlaceholderColor.getColor();
        }

        public String getSaveButtonText() {
            return saveButtonText;
        }
    }

    // Settings for profile pages: separate appearances for the creator and user cards, upvote
    // icons, and accessory menus for a creator's own and a user's own profile. It is the only type
    // ComponentFacade.getProfileScreen returns.
    public static class ForumProfileScreen extends Screen {
        private static final long serialVersionUID = 1L;

        private CreatorAppearance creatorAppearance;
        private UserAppearance userAppearance;
        private TemplateImage upvoteIcon;
        private TemplateImage unUpvoteIcon;
        /**
         * Both menu lists are null when their keys are absent.
         */
        private List<Menu.MenuItem> accessoriesCreatorOwn;
        private List<Menu.MenuItem> accessoriesUserOwn;

        public CreatorAppearance getCreatorAppearance() {
            return creatorAppearance;
        }

        public UserAppearance getUserAppearance() {
            return userAppearance;
        }

        public TemplateImage getUpvoteIcon() {
            return upvoteIcon;
        }

        public TemplateImage getUnUpvoteIcon() {
            return unUpvoteIcon;
        }

        public List<Menu.MenuItem> getAccessoriesCreatorOwn() {
            return accessoriesCreatorOwn;
        }

        public List<Menu.MenuItem> getAccessoriesUserOwn() {
            return accessoriesUserOwn;
        }

        /**
         * How a profile card is drawn: name colour and avatar border colour.
         */
        public static class Appearance extends Entity {
            private static final long serialVersionUID = 1L;

            private Color textColor;
            private Color avatarBorderColor;

            /**
             * Like the getter below, this unwraps its Color without a check, so both colour keys
             * must be present.
             */
            public int getTextColor() {
                return textColor.getColor();
            }

            public int getAvatarBorderColor() {
                return avatarBorderColor.getColor();
            }
        }

        /**
         * The two subclasses only tell which card they style and add no fields.
         */
        public static class CreatorAppearance extends Appearance {
            private static final long serialVersionUID = 1L;
        }

        public static class UserAppearance extends Appearance {
            private static final long serialVersionUID = 1L;
        }
    }

    public static class ForumScreen extends Screen {
        private static final long serialVersionUID = 1L;

        /**
         * Finds a screen by this screen's reference id and returns its mapped activity. Only the
         * scaffold's direct fields are searched, so the match may be a different instance with the
         * same id. The result is null before the template loads or when no handler is mapped.
         */
        public Class getHandler() {
            return ComponentFacade.getHandlerFromReference(getReferenceId());
        }
    }

    /**
     * Links to the settings' sub-screens, each by reference.
     */
    public static class SettingsScreen extends Screen {
        private static final long serialVersionUID = 1L;

        /**
         * Each sub-screen is a full Screen whose type comes from its own name property.
         */
        private Screen editProfileScreen;
        private Screen upvotedPostsScreen;
        private Screen changePasswordScreen;

        public Screen getEditProfileScreen() {
            return editProfileScreen;
        }

        public Screen getUpvotedPostsScreen() {
            return upvotedPostsScreen;
        }

        public Screen getChangePasswordScreen() {
            return changePasswordScreen;
        }
    }

    // Adds nothing to the base Screen fields.
    public static class PublishScreen extends Screen {
        private static final long serialVersionUID = 1L;
    }

    public static class VipPayGateScreen extends Screen {
        private static final long serialVersionUID = 1L;
    }
}
