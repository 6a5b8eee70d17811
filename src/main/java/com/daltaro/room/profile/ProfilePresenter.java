/*
 * Drives one profile room. The constructor resolves which user to show and sets the swipe
 * indicators. setUpView picks the navigation and registers model listeners. loadUserDetails
 * fetches the full user; its callback replaces the user, reinitializes the card, reruns setUpView
 * and rebinds the stored card. Whether the profile is the logged-in user's own (a case-insensitive
 * id match) and whether its access level is "API_OWNER" decide the navigation, the accessory menu
 * items and which card type is bound. Network results come back through nested callbacks and model
 * listeners, and the other methods turn view events into navigation, follow, block, tracking and
 * paging requests.
 */
package com.daltaro.room.profile;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.daltaro.MediaUtils;
import com.daltaro.api.ApiError;
import com.daltaro.api.ViewedContentListener;
import com.daltaro.api.callback.AsyncCallback;
import com.daltaro.api.callback.WeakReferenceCallback;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Menu.MenuItem;
import com.daltaro.model.Model;
import com.daltaro.model.Screen.ForumProfileScreen;
import com.daltaro.model.Screen.ForumScreen;
import com.daltaro.model.Screen.SettingsScreen;
import com.daltaro.model.Tracking;
import com.daltaro.model.festival.Asset;
import com.daltaro.model.festival.ContentReference;
import com.daltaro.model.festival.ContentReferences;
import com.daltaro.model.festival.FestivalComponentFacade;
import com.daltaro.model.festival.NetworkResources;
import com.daltaro.model.festival.User;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.model.festival.ViewedContent;
import com.daltaro.model.room.ProfileRoom;
import com.daltaro.model.room.Room;
import com.daltaro.net.RelatedContentRequestConfig;
import com.daltaro.net.Requests;
import com.daltaro.net.TrackingBuilder;
import com.daltaro.paygate.PaygateTracker;
import com.daltaro.preferences.AppPreferences;
import com.daltaro.registration.LoginAndRegistrationPage;
import com.daltaro.ui.card.AvatarCard;
import com.daltaro.ui.card.ProfileCard;
import com.daltaro.ui.card.VipStatusCard;
import com.daltaro.utils.ContextProvider;
import com.daltaro.utils.ViewedContentLoader;
import com.daltaro.utils.session.SessionManager;
import com.daltaro.vip.VipAccess;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfilePresenter implements ViewedContentListener {
    @VisibleForTesting
    EmptyModelListener emptyModelListener;
    @VisibleForTesting
    AccountChangeListener accountListener;
    @VisibleForTesting
    User user;
    @VisibleForTesting
    ProfileRoom room;
    @VisibleForTesting
    String fragmentName;
    @VisibleForTesting
    Model model;
    @VisibleForTesting
    boolean subscriptionEnabled;
    @VisibleForTesting
    Map<String, MenuItem> accessoryItems;
    @VisibleForTesting
    ProfileView view;
    private ForumProfileScreen profileScreen;
    private NetworkResources networkResources;
    /**
     * Cards last passed to bindProfileCard and bindCreatorCard; onUserLoaded and the account
     * listener rebind these same instances with fresh user data.
     */
    private ProfileCard profileCard;
    private VipStatusCard creatorCard;

    /**
     * Only the user id is known here; the other user fields stay unset until loadUserDetails
     * returns. initModel must run before setUpView, because setUpView and the bind methods read
     * model and accessoryItems.
     */
    public ProfilePresenter(ProfileView view, ProfileRoom room) {
        this.room = room;
        this.view = view;
        fragmentName = "profile_fragment";
        String userId = resolveUserId(room.getUserId());
        user = new User();
        user.setId(userId);
        setSwipeIndicators(view, room);

        initModel();
    }

    @VisibleForTesting
    static String resolveUserId(String id) {
        if (MediaUtils.isEmpty(id) || "current_user".equals(id)) {
            UserLogin currentUser = Model.getInstance().getUserLogin();
            if (currentUser != null) id = currentUser.getId();
        }
        return id;
    }

    public void setUpView() {
        // These are fetched here and not in the constructor, so toggleFollow, blockUser and the
        // self navigation depend on setUpView having run first.
        profileScreen = ComponentFacade.getProfileScreen();
        networkResources = ComponentFacade.getNetworkResources();

        setUpNavigation();
        updateCreatorFlag();
        view.setBackground(profileScreen.getBackground());
        view.setupToolbar(ComponentFacade.getNavBarBackgroundColor());

        // The listeners of an earlier setUpView are replaced, not added to.
        model.removeListener(emptyModelListener, Model.Event.USER);
        model.removeListener(accountListener, Model.Event.ACCOUNT_UPDATE);
        emptyModelListener = new EmptyModelListener(this);
        model.addListener(emptyModelListener, Model.Event.USER);

        User currentUser = model.getUserLogin();
        // With no login the id is empty, so it matches only an empty profile id; the comparison
        // ignores case.
        String loggedInUserId = currentUser != null ? currentUser.getId() : "";
        String userId = user.getId();
        if (loggedInUserId != null && userId != null && loggedInUserId.equalsIgnoreCase(userId)) {
            accountListener = new AccountChangeListener(this);
            model.addListener(accountListener, Model.Event.ACCOUNT_UPDATE);
        }
    }

    public void loadUserDetails() {
        // The result arrives in UserLoadCallback, which passes the loaded user to onUserLoaded.
        String loginToken = MediaUtils.getLoginToken();
        Requests.getUserDetails(new UserLoadCallback(this), loginToken, user.getId());
    }

    public void overrideTransition() {
        if (!view.isActivityValid()) return;
        // Only "side_nav", in any case, selects the side-nav transition; the constructor sets
        // "profile_fragment", so the other transition is used unless the field is reassigned.
        if (fragmentName != null && fragmentName.equalsIgnoreCase("side_nav")) {
            view.overrideTransitionForSideNav();
        } else {
            view.overrideTransitionForOtherNav();
        }
    }

    public ProfileAppearanceHolder createHeader() {
        return new ProfileAppearanceHolder(ComponentFacade.getProfileScreen());
    }

    public void appendRelatedContent(List<ContentReference> contentReferences) {
        // Called from RelatedContentCallback with one page of results; the loading state is
        // cleared after the page is appended.
        view.appendData(contentReferences);
        view.setLoading(false);
    }

    public void loadRelatedContent(ContentReference referenceAfter) {
        // Pass null to load the first page, or the last shown reference to load the next one.
        RelatedContentRequestConfig request = buildRelatedRequest(referenceAfter);
        if (request != null) Requests.getRelatedContentForUser(request);
    }

    public void onTileClicked(ContentReference content) {
        // A null content counts as non-VIP and goes to the loader. VIP content opens the paygate,
        // with the tile id recorded as entry point, only while VIP access is locked. Otherwise the
        // content is loaded, which ends in onViewedContentReady.
        boolean vipContent = content != null && content.isVip();
        if (vipContent && VipAccess.isLocked()) {
            PaygateTracker.getInstance().setEntryPoint("tile", content.getId());
            view.launchPaygate(content, user.getId(), "user_profile");
        } else {
            new ViewedContentLoader(this).load(content);
        }
    }

    @Override
    public void onViewedContentReady(@Nullable ViewedContent content) {
        // The loader answers later, so the activity is checked again before playback starts; a
        // null content is still passed on.
        if (view.isActivityValid()) {
            view.startCinemaActivity(content, "user_profile");
        }
    }

    public void openEditProfile() {
        // The settings screen comes from the accessory items that setSelfNavigation stores, so on
        // another user's profile it is null and nothing happens. The activity class is resolved
        // from the edit-profile reference and opened only if a handler exists and the activity is
        // still valid.
        SettingsScreen screen = getAccessorySettingsScreen();
        if (screen != null) {
            String editProfileRef = screen.getEditProfileScreen().getReferenceId();
            Class handler = ComponentFacade.getHandlerFromReference(editProfileRef);
            if (handler != null && view.isActivityValid()) {
                view.navigateToActivity(handler);
            }
        }
    }

    public void openUpvotedPosts() {
        // Same lookup as openEditProfile, but through the upvoted-posts screen reference.
        SettingsScreen screen = getAccessorySettingsScreen();
        if (screen != null) {
            String upvotedRef = screen.getUpvotedPostsScreen().getReferenceId();
            Class handler = ComponentFacade.getHandlerFromReference(upvotedRef);
            if (handler != null && view.isActivityValid()) {
                view.navigateToActivity(handler);
            }
        }
    }

    public void openChangePassword() {
        // Same lookup as openEditProfile, but through the change-password screen reference.
        SettingsScreen screen = getAccessorySettingsScreen();
        if (screen != null) {
            String changePwdRef = screen.getChangePasswordScreen().getReferenceId();
            Class handler = ComponentFacade.getHandlerFromReference(changePwdRef);
            if (handler != null && view.isActivityValid()) {
                view.navigateToActivity(handler);
            }
        }
    }

    public void openHelpCenter() {
        // The URL is read straight from init data with no null or empty check, and the view
        // receives whatever is stored.
        String helpCenterUrl = model.getInitData().getHelpCenterUrl();
        view.navigateToWebPage(helpCenterUrl);
    }

    public void contactSupport() {
        String supportEmail = model.getInitData().getEmailSupport();
        view.navigateToEmail(supportEmail);
    }

    public void loadTermsOfService() {
        // The terms HTML is shown through TermsCallback; a failure is ignored, so the user sees
        // nothing.
        Requests.getTermsOfService(new TermsCallback(this));
    }

    public void openPrivacyPolicy() {
        String privacyUrl = model.getInitData().getPrivacyUrl();
        view.navigateToWebPage(privacyUrl);
    }

    public void logout() {
        // The model logs out even if the activity is gone, and only the navigation is skipped
        // then. The login page opens with history cleared, so Back cannot return to the profile.
        model.logout();
        if (view.isActivityValid()) {
            view.navToActivityClearHistory(LoginAndRegistrationPage.class);
        }
    }

    public void openVipChat() {
        // Returns without navigating while VIP access is locked. The handler comes from the VIP
        // chat accessory item, so this acts only on one's own profile.
        boolean isLoggedIn = VipAccess.isLocked();
        if (isLoggedIn) return;

        Class vipNavClass = getVipChatHandler();
        if (vipNavClass != null && view.isActivityValid()) {
            view.navigateToActivity(vipNavClass);
        }
    }

    public void toggleFollow() {
        // The icon is flipped before the request, based on the current state. For example, when
        // the user is not followed, the followed icon is shown and the upvote URL is called. The
        // stored follow flag changes only in onFollowToggled, once FollowCallback gets a result.
        view.refreshVoteIcon(!user.isFollowing());
        String url = user.isFollowing() ?
                networkResources.getUserUnupvoteURL() : networkResources.getUserUpvoteURL();
        Requests.voteUser(new FollowCallback(this, user), user.getId(), url);
    }

    public void blockUser() {
        // The block request has no callback, and the screen is left at once without waiting for
        // the result.
        String endPoint = networkResources.getUserBlockURL();
        Requests.blockUserRequest(user.getId(), endPoint);
        view.onBackPressed();
    }

    public void trackCellClick(Tracking tracking) {
        // Only the room macro is filled for cell clicks; sendViewTracking also fills the user id.
        // A null tracking object sends nothing.
        if (tracking != null) {
            List<String> trackingUrls = tracking.getCellClick();
            TrackingBuilder builder = new TrackingBuilder()
                    .addTrackingMacro("%%ROOM_ID%%", "profile_room");
            List<String> preparedUrls = builder.prepareTrackingUrls(trackingUrls);
            Requests.sendTrackingPing(preparedUrls);
        }
    }

    @VisibleForTesting
    void updateCreatorFlag() {
        // Runs on every setUpView, so the creator flag follows whichever user was loaded last.
        if (isApiOwner()) {
            user.setIsCreator(true);
        } else {
            user.setIsCreator(false);
        }
    }

    public void initializeCard() {
        // The card type follows the current user's access level; onUserLoaded calls this before it
        // rebinds the stored card.
        if (isApiOwner()) {
            view.initializeCreatorCard();
        } else {
            view.initializeUserCard();
        }
    }

    public void bindCreatorCard(VipStatusCard creatorCard) {
        // Stores the card for later rebinding. The VIP mark follows the user's own active VIP
        // state, and a missing VIP object counts as not VIP. The verified mark is only ever added
        // here, never cleared.
        this.creatorCard = creatorCard;
        bindName(creatorCard);
        bindAvatar(creatorCard);
        boolean isVip = user.getVip() != null && user.getVip().isActive();
        if (isVip) {
            this.creatorCard.setVipMarkAtAvatar();
        } else {
            this.creatorCard.setNonVipMarkAtAvatar();
        }
        if (user.isVerified()) {
            this.creatorCard.setVerifiedMarkAtAvatar();
        }
    }

    public void bindProfileCard(ProfileCard profileCard) {
        // Unlike the creator card, the VIP mark here shows whether subscriptions are enabled
        // app-wide, not the user's own state.
        this.profileCard = profileCard;
        bindName(profileCard);
        bindAvatar(profileCard);
        profileCard.setTagline(user.getProfileTagline());
        if (subscriptionEnabled) {
            profileCard.setVipMarkAtAvatar();
        } else {
            profileCard.setNonVipMarkAtAvatar();
        }
        if (user.isVerified()) {
            profileCard.setVerifiedMarkAtAvatar();
        }
    }

    @Nullable
    @VisibleForTesting
    SettingsScreen getAccessorySettingsScreen() {
        SettingsScreen screen = null;
        // Finds the item that setSelfNavigation stored. The screen its destination points to is
        // cast to SettingsScreen, so another screen type there would throw.
        MenuItem item = accessoryItems.get("Accessory Settings");
        if (item != null) {
            String settingsRef = item.getDestination().getReferenceId();
            screen = (SettingsScreen) model.getScreen(settingsRef);
        }
        return screen;
    }

    @Nullable
    @VisibleForTesting
    Class getVipChatHandler() {
        Class vipChatHandler = null;
        // The VIP chat destination must resolve to a ForumScreen, whose handler is the activity
        // class to open; a missing item gives null.
        MenuItem item = accessoryItems.get("Accessory VIP Chat");
        if (item != null) {
            String vipChatRef = item.getDestination().getReferenceId();
            vipChatHandler = ((ForumScreen) model.getScreen(vipChatRef)).getHandler();
        }
        return vipChatHandler;
    }

    @VisibleForTesting
    void bindName(AvatarCard namable) {
        namable.setPrimaryName(user.getUsername());
    }

    @VisibleForTesting
    RelatedContentRequestConfig buildRelatedRequest(@Nullable ContentReference referenceAfter) {
        // Without a reference start from now, otherwise continue just before the given item
        long fromTime = referenceAfter == null ? System.currentTimeMillis() : referenceAfter.getTimestamp() - 1L;
        // The range runs from fromTime down to 0. For example, a reference with timestamp 1000
        // gives fromTime 999 and toTime 0, so the next page starts just below the last item shown.
        return new RelatedContentRequestConfig.UserRequestBuilder().callback(new RelatedContentCallback(this))
                .userId(user.getId()).context(ContextProvider.getContext()).fromTime(fromTime).toTime(0L).build();
    }

    private void setUpNavigation() {
        // There are three cases. One's own profile gets the self navigation with accessory items.
        // Another creator gets the creator navigation. Any other user gets the user navigation
        // plus the follow icon from the current follow flag. The toolbar icon tint is applied in
        // every case.
        User currentUser = model.getUserLogin();
        String loggedInUserId = currentUser != null ? currentUser.getId() : "";
        String userId = user.getId();
        if (loggedInUserId != null && userId != null && loggedInUserId.equalsIgnoreCase(userId)) {
            setSelfNavigation();
        } else {
            if (isApiOwner()) {
                setCreatorNavigation();
            } else {
                view.setUserProfileNavigation();
                view.refreshVoteIcon(user.isFollowing());
            }
        }
        view.setToolbarIconColor(ComponentFacade.getNavBarIconTintColor());
    }

    private boolean isApiOwner() {
        return "API_OWNER".equalsIgnoreCase(user.getAccessLevel());
    }

    private void setCreatorNavigation() {
        view.setCreatorProfileNavigation();
    }

    private void setSelfNavigation() {
        // The accessory list depends on whether the owner viewing their own profile is a creator.
        // Entries build up in accessoryItems across calls, and a repeated setUpView overwrites
        // entries with the same identifier.
        boolean showChangePwd = AppPreferences.getInstance().isChangePasswordEnabled();
        List<MenuItem> accessoryMenuItems;

        if (isApiOwner()) {
            accessoryMenuItems = profileScreen.getAccessoriesCreatorOwn();
        } else {
            accessoryMenuItems = profileScreen.getAccessoriesUserOwn();
        }
        view.setSelfProfileNavigation();
        view.setChangePasswordVisible(showChangePwd);
        for (int i = 0; i < accessoryMenuItems.size(); ++i) {
            MenuItem menuItem = accessoryMenuItems.get(i);
            String identifier = menuItem.getIdentifier();
            // Each identifier must be non-null, because a String switch throws on null. Only
            // "Accessory Settings" and "Accessory VIP Chat" are stored, and other identifiers are
            // ignored.
            switch (identifier) {
                case "Accessory Settings":
                    accessoryItems.put(identifier, menuItem);
                    break;
                case "Accessory VIP Chat":
                    accessoryItems.put(identifier, menuItem);
                    break;
            }
        }
    }

    @VisibleForTesting
    void bindAvatar(AvatarCard namable) {
        // A user with any assets shows the preview image; with none, the view draws a default
        // avatar from the username.
        List<Asset> avatar = FestivalComponentFacade.getAssets(user);
        String username = user.getUsername();
        if (!MediaUtils.isEmpty(avatar)) {
            namable.setProfileAvatar(FestivalComponentFacade.getPreview(user));
        } else {
            namable.setDefaultAvatar(username);
        }
    }

    @VisibleForTesting
    void initModel() {
        // The subscription flag is read once here, so later changes to init data do not reach this
        // presenter.
        model = Model.getInstance();
        accessoryItems = new HashMap<>();
        subscriptionEnabled = model.getInitData().getSubscription().isEnabled();
    }

    private void sendViewTracking() {
        // Fills both the room macro and the user id macro, so %%USER_ID%% becomes the profile's
        // id, then pings each prepared URL. Nothing is sent when the room has no tracking.
        if (room.getTracking() != null) {
            List<String> viewPixels = room.getTracking().getComponentViewTrackingUrls();
            TrackingBuilder prepped = new TrackingBuilder()
                    .addTrackingMacro("%%ROOM_ID%%", "profile_room")
                    .addTrackingMacro("%%USER_ID%%", user.getId());
            List<String> finalUrls = prepped.prepareTrackingUrls(viewPixels);
            Requests.sendTrackingPing(finalUrls);
        }
    }

    /**
     * Called once the full user profile has been loaded by the API.
     */
    private void onUserLoaded(User user) {
        // If the activity is gone, the loaded user is dropped. The user must be replaced first, so
        // that initializeCard, setUpView and the bind branch all use the loaded access level and
        // id; setUpView also re-registers the listeners for that id.
        if (!view.isActivityValid()) return;
        this.user = user;

        initializeCard();
        setUpView();
        if (isApiOwner()) {
            bindCreatorCard(creatorCard);
        } else {
            bindProfileCard(profileCard);
        }
    }

    @VisibleForTesting
    static void setSwipeIndicators(ProfileView view, ProfileRoom room) {
        switch (room.getOrientation()) {
            case TOP:
                view.setTopSwipeIndicatorGone();
                view.setBottomSwipeIndicatorVisible();
                view.setBottomIndicatorDown();
                break;
            case BOTTOM:
                view.setTopSwipeIndicatorVisible();
                view.setBottomSwipeIndicatorGone();
                view.setTopIndicatorDown();
                break;
            case STAND_ALONE:
                view.setTopSwipeIndicatorGone();
                view.setBottomSwipeIndicatorGone();
                break;
            default:
                break;
        }
    }

    /**
     * Toggles follow state
     */
    @VisibleForTesting
    void onFollowToggled(User user) {
        // Flips the flag on the user object captured when the request was sent, which may differ
        // from this.user if the user was reloaded meanwhile. A toast appears only when the new
        // state is following.
        boolean following = !user.isFollowing();
        user.setFollowing(following);
        view.refreshVoteIcon(following);
        if (following) {
            view.showFollowToast(user.getUsername());
        }
    }

    public static void reportError(String errorText) {
        // Sends an app error ping with a fixed code and the given text; the method is static, so
        // callers need no presenter.
        Requests.sendTrackingPingForAppError(260, errorText);
    }

    public void onVisibilityChanged(boolean isVisible, boolean isSelected) {
        // A stand-alone room tracks whenever it becomes visible; a room in a swipe stack tracks
        // only when it is also the selected one. For example, a visible but unselected TOP room
        // sends nothing.
        if (isVisible && (isStandAlone() || isSelected)) {
            PaygateTracker.getInstance().setEntryPoint("profile_view");
            SessionManager.getInstance().setCurrentScreen("profile_room");
            sendViewTracking();
        }
    }

    public boolean isStandAlone() {
        return room.getOrientation() == Room.Orientation.STAND_ALONE;
    }

    private static class UserLoadCallback extends WeakReferenceCallback<UserLogin, ProfilePresenter> {
        private UserLoadCallback(ProfilePresenter presenter) {
            super(presenter);
        }

        @Override
        public void onResult(UserLogin user, ProfilePresenter presenter) {
            // The result type is UserLogin, which is passed on as the User for onUserLoaded.
            presenter.onUserLoaded(user);
        }
    }

    @VisibleForTesting
    static class EmptyModelListener implements Model.ModelListener {
        private WeakReference<ProfilePresenter> presenterRef;

        public EmptyModelListener(ProfilePresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onModelChanged(Model model, Model.Event event, Object param) {
            // Empty
        }

        @Override
        public void onModelFailure(Model model, Model.Event event, Throwable throwable) {
            // Empty
        }
    }

    @VisibleForTesting
    static class AccountChangeListener implements Model.ModelListener {
        private WeakReference<ProfilePresenter> presenterRef;

        public AccountChangeListener(ProfilePresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onModelChanged(Model model, Model.Event event, Object param) {
            ProfilePresenter presenter = presenterRef.get();
            if (presenter == null) return;
            User user = model.getUserLogin();
            presenter.user = model.getUserLogin();
            if (user != null) {
                presenter.user = user;
                if (presenter.isApiOwner()) {
                    presenter.bindCreatorCard(presenter.creatorCard);
                } else {
                    presenter.bindProfileCard(presenter.profileCard);
                }
            }
        }

        @Override
        public void onModelFailure(Model model, Model.Event event, Throwable throwable) {
            // Empty
        }
    }

    @VisibleForTesting
    static class FollowCallback extends WeakReferenceCallback<Object, ProfilePresenter> {
        private User user;

        public FollowCallback(ProfilePresenter presenter, User user) {
            super(presenter);
            this.user = user;
        }

        @Override
        public void onResult(Object response, ProfilePresenter presenter) {
            presenter.onFollowToggled(user);
        }
    }

    @VisibleForTesting
    static class RelatedContentCallback extends WeakReferenceCallback<ContentReferences, ProfilePresenter> {
        public RelatedContentCallback(ProfilePresenter presenter) {
            super(presenter);
        }

        @Override
        public void onResult(ContentReferences response, ProfilePresenter presenter) {
            presenter.appendRelatedContent(response.getContentReferences());
        }
    }

    @VisibleForTesting
    static class TermsCallback implements AsyncCallback<String> {
        private WeakReference<ProfilePresenter> presenterRef;

        public TermsCallback(ProfilePresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onSuccess(String response) {
            showTermsHtml(response);
        }

        @Override
        public void onFailure(ApiError apiError) {
            // Empty.
        }

        public void showTermsHtml(String html) {
            ProfilePresenter presenter = presenterRef.get();
            if (presenter == null) return;
            presenter.view.navigateToWebPageWithHtml(html);
        }
    }
}
