/*
 * Shows a profile room as a passive view driven by ProfilePresenter. The room arrives through
 * setRoom as fragment arguments; onCreateView finds the views, builds the presenter from that
 * room, then the adapter and a two-row horizontal grid of related content. The presenter calls
 * back through ProfileView methods to choose the user or creator card, the toolbar menu, icons,
 * swipe indicators and navigation targets, and uses appendData and setLoading to add tiles and
 * toggle a loading row. The cells list is shared with the adapter, and visibility from
 * setUserVisibleHint and onResume is forwarded to the presenter and switches tile tracking.
 * Toolbar and button listeners hold the fragment weakly and forward to the presenter.
 */
package com.daltaro.room.profile;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.creator.failarmy.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.daltaro.AppInfo;
import com.daltaro.DrawableResolver;
import com.daltaro.MediaUtils;
import com.daltaro.application.VictoriousApp;
import com.daltaro.cinema.CinemaLauncher;
import com.daltaro.paygate.PaygateLauncher;
import com.daltaro.model.Background;
import com.daltaro.model.ComponentFacade;
import com.daltaro.model.Screen.ForumProfileScreen;
import com.daltaro.model.TemplateImage;
import com.daltaro.model.TemplateImageHelper;
import com.daltaro.model.Tracking;
import com.daltaro.model.festival.ContentReference;
import com.daltaro.model.festival.ViewedContent;
import com.daltaro.model.room.ProfileRoom;
import com.daltaro.room.RoomFragment;
import com.daltaro.room.profile.card.ProfileCardViewHolder;
import com.daltaro.room.profile.related.RelatedContentViewHolder;
import com.daltaro.room.web.WebViewActivity;
import com.daltaro.utils.AnalyticsUtils;
import com.daltaro.utils.EndlessScrollListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends Fragment implements RoomFragment<ProfileRoom>, ProfileView
{
    /**
     * Passed to EndlessScrollListener as its visible threshold; its onLoadMore then asks the
     * presenter for the page after the last loaded tile.
     */
    private static final int ENDLESS_SCROLL_VISIBLE_THRESHOLD = 12;

    /**
     * Arguments key under which setRoom stores the serialized room and initializePresenter reads
     * it back.
     */
    private static final String ROOM_KEY = "ROOM_KEY_PROFILE_FRAGMENT";
    /**
     * Intent extra key shared with ProfileWrapperActivity, which writes the source under it when
     * launching and reads it back in createPage.
     */
    public static final String SOURCE_KEY = "source";
    /**
     * URI scheme for the support email built in navigateToEmail.
     */
    private static final String SCHEME = "mailto";
    /**
     * Compared with the upvote icon's image URL in handleBumpAndLike to decide whether the
     * liked-posts menu title is swapped.
     */
    private static final String HEART_SELECTED = "upvote_heart_icon_selected";

    public static final String USER = "User";
    public static final String SIDE_NAV = "side_nav";

    // Short wait for the menu to close before performing the block function
    private static final int BLOCK_USER_DELAY = 250;

    private ProfilePresenter profilePresenter;
    private ProfileCardViewHolder profileCardViewHolder;
    private ViewGroup profileCardView;
    private ViewGroup creatorProfileCardView;
    private RelativeLayout rootRelativeLayout;
    private SimpleDraweeView profileBackground;
    private Toolbar toolbar;
    private ImageView topSwipeIndicator;
    private ImageView bottomSwipeIndicator;

    /**
     * Handed to the adapter by reference, so cells appended through the adapter live here and
     * outlast a recreated view of this same fragment instance.
     */
    private List<ContentCell> cells;

    private ProfileFragmentAdapter profileFragmentAdapter;
    private boolean isVisibleToUser;


    public ProfileFragment()
    {
        cells = new ArrayList<>();
    }

    /**
     * Must run before the fragment creates its view: the room goes into the arguments bundle that
     * initializePresenter reads, and the framework keeps arguments across fragment recreation.
     */
    @Override
    public void setRoom(final ProfileRoom profileRoom)
    {
        Bundle args = new Bundle();
        args.putSerializable(ROOM_KEY, profileRoom);

        setArguments(args);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
        @Nullable final Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_profile_horizontal_scroll, container, false);

        // The other views are found inside this layout, and this layout, not the inflated root, is
        // returned as the fragment's view.
        rootRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.right_nav);
        profileBackground = (SimpleDraweeView) rootRelativeLayout.findViewById(R.id.profile_background);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        topSwipeIndicator = (ImageView) rootRelativeLayout.findViewById(R.id.swipe_indicator_top);
        bottomSwipeIndicator = (ImageView) rootRelativeLayout.findViewById(R.id.swipe_indicator_bottom);

        profileCardView = (ViewGroup) rootRelativeLayout.findViewById(R.id.profile_card);
        creatorProfileCardView = (ViewGroup) rootRelativeLayout.findViewById(R.id.creator_profile_card);
        // The presenter is built only after every view field is set, because the ProfileView
        // methods it can call use them; the adapter follows because initializeAdapter asks the
        // presenter isStandAlone, and the recycler follows the adapter it attaches.
        initializePresenter();

        profilePresenter.initializeCard();
        initializeAdapter();
        initializeRecyclerView();

        return rootRelativeLayout;
    }

    @Override
    public void onBackPressed()
    {
        // The activity handles back first and the presenter then picks the exit animation;
        // overridePendingTransition only affects a transition that has just been started, so this
        // order matters.
        getActivity().onBackPressed();
        profilePresenter.overrideTransition();
    }

    @Override
    public boolean isActivityValid()
    {
        // False once the fragment is detached, since getActivity returns null then; callers can
        // check it before touching the activity.
        return getActivity() != null;
    }

    @Override
    public void setTopSwipeIndicatorGone()
    {
        topSwipeIndicator.setVisibility(View.GONE);

    }

    @Override
    public void setTopSwipeIndicatorVisible()
    {
        topSwipeIndicator.setVisibility(View.VISIBLE);

    }

    @Override
    public void setBottomSwipeIndicatorVisible()
    {
        bottomSwipeIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBottomSwipeIndicatorGone()
    {
        bottomSwipeIndicator.setVisibility(View.GONE);
    }

    @Override
    public void overrideTransitionForSideNav()
    {
        // Side-nav exit slides the outgoing screen to the right with no incoming animation; other
        // navigation fades out instead.
        getActivity().overridePendingTransition(R.anim.slide_none, R.anim.slide_out_to_right);
    }

    @Override
    public void overrideTransitionForOtherNav()
    {
        getActivity().overridePendingTransition(R.anim.none, R.anim.fade_out);
    }

    @Override
    public void setupToolbar(int color)
    {
        // The back arrow goes through onBackPressed, so toolbar back gets the same
        // presenter-chosen exit animation as system back.
        toolbar.setNavigationIcon(R.drawable.top_bar_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        toolbar.setBackgroundColor(color);

        toolbar.setOverflowIcon(TemplateImageHelper.getLocalImage(R.drawable.overflow));
    }

    @Override
    public void appendData(List<ContentReference> contentReferences)
    {

        // The adapter adds one cell per reference after the existing ones and notifies only that
        // inserted range.
        profileFragmentAdapter.appendContent(contentReferences);
    }

    @Override
    public void setLoading(boolean show)
    {
        // The adapter ignores this while it holds three cells or fewer, so short lists never show
        // a loading row.
        profileFragmentAdapter.setLoading(show);
    }

    @Override
    public void startCinemaActivity(ViewedContent viewedContent, String source)
    {
        // The screen is logged as user before the cinema screen opens.
        AnalyticsUtils.logScreen("user");
        CinemaLauncher.launch(getContext(), viewedContent, source);
    }

    @Override
    public void setBackground(Background background)
    {
        background.stylizeViewBackground(profileBackground);
    }

    @Override
    public void setGoVipButton(String title)
    {
        // The current menu must already contain item_go_vip, since findItem returns null
        // otherwise; the button lives in the root layout and its clicks reach the presenter
        // through a weakly held listener.
        toolbar.getMenu().findItem(R.id.item_go_vip).setVisible(true);
        Button goVipButton = (Button) rootRelativeLayout.findViewById(R.id.action_go_vip_button);
        goVipButton.setText(title);
        goVipButton.setOnClickListener(new GoVipClickListener(this));
    }

    @Override
    public void setSelfProfileNavigation()
    {
        // Clearing first keeps items from stacking when a navigation setup runs again; all three
        // navigation setups clear the same way.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_profile_user);

        // Must run after the inflate, since it looks up the bumped_posts item in the new menu.
        handleBumpAndLike();

        //Right toolbar icon
        toolbar.setOnMenuItemClickListener(new ProfileMenuHandler(this));
    }

    @Override
    public void setChangePasswordVisible(boolean isVisible)
    {
        // Needs a menu holding the change_password item, which ProfileMenuHandler acts on;
        // findItem returns null otherwise.
        toolbar.getMenu().findItem(R.id.change_password).setVisible(isVisible);
    }

    @Override
    public void setUserProfileNavigation()
    {
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_profile_user_other);

        // Another user's profile: bump and block_user clicks are handled by BumpMenuHandler.
        toolbar.setOnMenuItemClickListener(new BumpMenuHandler(this));
    }

    @Override
    public void setCreatorProfileNavigation()
    {
        toolbar.getMenu().clear();
        // Creator profile: the menu is inflated but no click listener is set here.
        toolbar.inflateMenu(R.menu.menu_profile_creator);
    }

    @Override
    public void navigateToActivity(Class activityClass)
    {
        Intent myIntent = new Intent(getActivity(), activityClass);
        startActivity(myIntent);
    }

    @Override
    public void navToActivityClearHistory(Class activityClass)
    {
        Intent myIntent = new Intent(getActivity(), activityClass);
        // NEW_TASK with CLEAR_TASK drops every activity in the current task, so back cannot return
        // to this profile.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(myIntent);
    }

    @Override
    public void launchPaygate(ContentReference contentReference, String paygateJson, String cardJson)
    {
        PaygateLauncher.launch(getContext(), 1, contentReference);

    }

    @Override
    public void launchPaygate()
    {
        PaygateLauncher.launch(getContext(), 2);
    }

    @Override
    public void refreshVoteIcon(boolean selected)
    {
        // Returns early when the inflated menu has no bump item.
        MenuItem item = toolbar.getMenu().findItem(R.id.bump);

        if (item == null)
        {
            return;
        }

        // With a configured profile screen its template icon is tried first and the bundled
        // drawable is the fallback; for example selected with getUpvoteIcon null leaves drawable
        // null, so upvote_icon_selected is used. Without a screen the bundled drawables are used
        // directly.
        ForumProfileScreen profileScreen = ComponentFacade.getProfileScreen();

        Drawable drawable = null;
        TemplateImage profileImage;

        if (profileScreen != null)
        {
            if (selected)
            {
                profileImage = profileScreen.getUpvoteIcon();

                if (profileImage != null)
                {
                    drawable = TemplateImageHelper.getLocalImage(profileImage.getImageUrl());
                }
                if (drawable == null)
                {
                    drawable = TemplateImageHelper.getLocalImage(R.drawable.upvote_icon_selected);
                }
            }
            else
            {
                profileImage = profileScreen.getUnUpvoteIcon();
                if (profileImage != null)
                {
                    drawable = TemplateImageHelper.getLocalImage(profileImage.getImageUrl());
                }
                if (drawable == null)
                {
                    drawable = TemplateImageHelper.getLocalImage(R.drawable.upvote_icon_unselected);
                }
            }
        }
        else
        {
            if (selected)
            {
                drawable = TemplateImageHelper.getLocalImage(R.drawable.upvote_icon_selected);
            }
            else
            {
                drawable = TemplateImageHelper.getLocalImage(R.drawable.upvote_icon_unselected);
            }
        }

        item.setIcon(drawable);
    }

    @Override
    public void showFollowToast(String userName)
    {
        // Skipped while the fragment is being removed or is detached, when getContext may be null.
        if (this.isRemoving() || this.isDetached()) return;

        DrawableResolver.showToast(getContext(), userName);
    }

    @Override
    public void navigateToWebPage(String url)
    {
        MediaUtils.openWebPage(url, getContext());
    }

    @Override
    public void navigateToWebPageWithHtml(String rawHtml)
    {
        WebViewActivity.openUrl(getContext(), "html", rawHtml);
    }

    @Override
    public void navigateToEmail(String email)
    {
        Resources res = getResources();
        // The app name comes from the application label resource and fills both the subject and
        // the body.
        String appName = res.getString(getContext().getApplicationInfo().labelRes);

        String versionName = VictoriousApp.getVersionName();

        // ACTION_SENDTO with a mailto URI offers only apps that handle mailto, addressed to the
        // given email.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
            Uri.fromParts(SCHEME, email, null));

        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_support_subject, appName));
        // Body arguments in order: device model and board, OS release, app name, version name,
        // build type.
        intent.putExtra(Intent.EXTRA_TEXT, res.getString(R.string.settings_support_body,
            Build.MODEL + " " + Build.BOARD, Build.VERSION.RELEASE,
            appName, versionName, AppInfo.BUILD_TYPE));
        startActivity(intent);
    }

    @Override
    public void setToolbarIconColor(int color)
    {
        DrawableResolver.setIconColor(toolbar, color);
    }

    @Override
    public void setTopIndicatorDown()
    {
        // The indicator's drawable must implement Animatable or this cast throws; start plays its
        // animation. The bottom indicator works the same way.
        Animatable downDrawable = (Animatable) topSwipeIndicator.getDrawable();
        downDrawable.start();
    }

    @Override
    public void setBottomIndicatorDown()
    {
        Animatable bottomDrawable = (Animatable) bottomSwipeIndicator.getDrawable();
        bottomDrawable.start();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reports visibility with the hint saved earlier, since a hint delivered before
        // onCreateView found no presenter to receive it.
        profilePresenter.onVisibilityChanged(isResumed(), isVisibleToUser);
    }

    private void initializePresenter()
    {
        // Throws if setRoom was never called, since getArguments is then null.
        ProfileRoom profileRoom = (ProfileRoom) getArguments().get(ROOM_KEY);
        profilePresenter = new ProfilePresenter(this, profileRoom);
        profilePresenter.setUpView();
        profilePresenter.loadUserDetails();

    }

    @Override
    public void initializeUserCard()
    {
        // Only one card is visible; the holder is rebuilt around it with the user appearance and
        // then bound by the presenter.
        profileCardView.setVisibility(View.VISIBLE);
        creatorProfileCardView.setVisibility(View.GONE);

        ProfileAppearanceHolder header = profilePresenter.createHeader();

        ForumProfileScreen.UserAppearance userAppearance = header.getUserAppearance();
        profileCardViewHolder = new ProfileCardViewHolder(profileCardView, userAppearance);
        profilePresenter.bindProfileCard(profileCardViewHolder);
    }

    @Override
    public void initializeCreatorCard()
    {
        // Mirror of initializeUserCard for creators: the same holder class is built over the
        // creator card with the creator appearance, replacing any earlier holder.
        creatorProfileCardView.setVisibility(View.VISIBLE);
        profileCardView.setVisibility(View.GONE);

        ProfileAppearanceHolder header = profilePresenter.createHeader();

        ForumProfileScreen.CreatorAppearance creatorAppearance = header.getCreatorAppearance();
        profileCardViewHolder = new ProfileCardViewHolder(creatorProfileCardView, creatorAppearance);
        profilePresenter.bindCreatorCard(profileCardViewHolder);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // Need to store this value locally so it can be used on the first onResume rather than in
        // isResumed()
        this.isVisibleToUser = isVisibleToUser;

        // The hint can arrive before onCreateView, while the presenter and adapter are still null;
        // onResume later reports the stored value.
        if (profilePresenter != null)
        {
            profilePresenter.onVisibilityChanged(isResumed(), isVisibleToUser);
        }

        if (profileFragmentAdapter != null)
        {
            // Tile view tracking is switched on and off with visibility.
            profileFragmentAdapter.setTrackingEnabled(isVisibleToUser);
        }
    }

    private void initializeAdapter()
    {
        // The adapter keeps this list reference, so a recreated view shows cells appended earlier.
        profileFragmentAdapter = new ProfileFragmentAdapter(cells);

        profileFragmentAdapter.setItemClickListener(new RelatedContentViewHolder.OnItemClickListener()
        {
            @Override
            public void onItemClick(final ContentReference contentReference)
            {
                // Opening the tile and tracking the click both go through the presenter, using the
                // tile's own Tracking.
                profilePresenter.onTileClicked(contentReference);
                Tracking tracking = contentReference.getTracking();
                profilePresenter.trackCellClick(tracking);
            }
        });

        // Stable ids are on; the adapter's getItemId returns the position as the id.
        profileFragmentAdapter.setHasStableIds(true);

        // Stand-alone rooms turn tracking on up front instead of waiting for setUserVisibleHint.
        if (profilePresenter.isStandAlone())
        {
            profileFragmentAdapter.setTrackingEnabled(true);
        }
    }


    private void initializeRecyclerView()
    {
        GridLayoutManager layoutManager = getHorizontalGridLayoutManager();

        RecyclerView relatedContentRecycler =
            (RecyclerView) rootRelativeLayout.findViewById(R.id.profile_recyclerview);
        relatedContentRecycler.setAdapter(profileFragmentAdapter);
        relatedContentRecycler.setLayoutManager(layoutManager);
        // onLoadMore requests the page after the last loaded reference, which is null when no cell
        // is loaded yet.
        EndlessScrollListener scrollListener = new EndlessScrollListener(layoutManager,
            ENDLESS_SCROLL_VISIBLE_THRESHOLD)
        {
            @Override
            public void onLoadMore(int page)
            {
                profilePresenter.loadRelatedContent(profileFragmentAdapter.getLastReference());
            }
        };
        relatedContentRecycler.addOnScrollListener(scrollListener);
        // A manual zero-delta onScrolled lets the listener check the initial layout before any
        // user scroll.
        scrollListener.onScrolled(relatedContentRecycler, 0, 0);
    }

    private GridLayoutManager getHorizontalGridLayoutManager()
    {
        // With HORIZONTAL orientation the span count is the number of rows, so tiles fill two-high
        // columns: positions 0 and 1 form the first column, 2 and 3 the second.
        int numOfColumns = 2;

        return new GridLayoutManager(getContext(), numOfColumns, LinearLayoutManager.HORIZONTAL, false);
    }

    private void handleBumpAndLike()
    {

        // Only when the configured upvote icon's URL equals HEART_SELECTED is the bumped_posts
        // title replaced with posts_i_liked; a missing screen, icon or item leaves the default
        // title.
        ForumProfileScreen profileScreen = ComponentFacade.getProfileScreen();

        //Profile heart selected?
        if (profileScreen != null &&
            profileScreen.getUpvoteIcon() != null &&
            HEART_SELECTED.equals(profileScreen.getUpvoteIcon().getImageUrl()))
        {
            MenuItem item = toolbar.getMenu().findItem(R.id.bumped_posts);
            if (item != null)
            {
                //Replace default string
                item.setTitle(getResources().getString(R.string.posts_i_liked));
            }
        }
    }

    /**
     * Handles another user's menu; holds the fragment weakly so the toolbar listener does not keep
     * it alive, and reports the click unhandled once it is gone.
     */
    private static class BumpMenuHandler implements Toolbar.OnMenuItemClickListener
    {
        WeakReference<ProfileFragment> fragmentRef;

        private BumpMenuHandler(ProfileFragment fragment)
        {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean onMenuItemClick(MenuItem item)
        {
            final ProfileFragment fragment = fragmentRef.get();
            if (fragment == null)
            {
                return false;
            }

            // Open popups are dismissed before the item is acted on.
            fragment.toolbar.dismissPopupMenus();
            final ProfilePresenter presenter = fragment.profilePresenter;
            switch (item.getItemId())
            {
                case R.id.bump:
                    presenter.toggleFollow();
                    return true;
                case R.id.block_user:
                    // The block runs BLOCK_USER_DELAY ms later on the current thread's looper; the
                    // runnable holds the presenter itself, not the fragment reference.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            presenter.blockUser();
                        }
                    }, BLOCK_USER_DELAY);
                    return true;
            }
            // Items other than bump and block_user are reported unhandled.
            return false;
        }
    }

    /**
     * Forwards the VIP button click to the presenter's VIP chat after closing popups; does nothing
     * once the fragment is collected.
     */
    private static class GoVipClickListener implements View.OnClickListener
    {
        private WeakReference<ProfileFragment> fragmentRef;

        private GoVipClickListener(ProfileFragment fragment)
        {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onClick(View view)
        {
            ProfileFragment profileFragment = fragmentRef.get();

            if (profileFragment != null)
            {
                profileFragment.toolbar.dismissPopupMenus();
                profileFragment.profilePresenter.openVipChat();
            }
        }
    }

    /**
     * Maps each self-profile menu item to one presenter action, returning true when handled; the
     * fragment is held weakly as in BumpMenuHandler.
     */
    private static class ProfileMenuHandler implements Toolbar.OnMenuItemClickListener
    {
        WeakReference<ProfileFragment> fragmentRef;

        private ProfileMenuHandler(ProfileFragment fragment)
        {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean onMenuItemClick(MenuItem item)
        {
            ProfileFragment fragment = fragmentRef.get();
            if (fragment == null)
            {
                return false;
            }

            fragment.toolbar.dismissPopupMenus();
            ProfilePresenter presenter = fragment.profilePresenter;

            switch (item.getItemId())
            {
                case R.id.bumped_posts:
                    presenter.openUpvotedPosts();
                    return true;

                case R.id.edit_profile:
                    presenter.openEditProfile();
                    return true;

                case R.id.change_password:
                    presenter.openChangePassword();
                    return true;

                case R.id.log_out:
                    presenter.logout();
                    return true;

                case R.id.help:
                    presenter.openHelpCenter();
                    return true;

                case R.id.feedback:
                    presenter.contactSupport();
                    return true;

                case R.id.terms_of_service:
                    presenter.loadTermsOfService();
                    return true;

                case R.id.privacy_policy:
                    presenter.openPrivacyPolicy();
                    return true;

                // Unknown items are reported unhandled.
                default:
                    return false;
            }
        }
    }
}
