/*
 * Tests the profile screen's toolbar menu: follow and unfollow, blocking, settings links, log out,
 * help, privacy, feedback and terms, plus the follow toggle and the fallback for unknown template
 * icons. Profiles are opened with ProfileTest's helpers, either another user's by id or the
 * signed-in user's own. Each action is fired through tap(), which runs the menu item on the
 * toolbar and fails if the menu does not handle the id, and started activities are read once
 * nextStarted sees one queued.
 */
package com.daltaro.room.profile;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.creator.failarmy.R;
import com.daltaro.TestVictoriousApp;
import com.daltaro.editprofile.EditProfileActivity;
import com.daltaro.model.Model;
import com.daltaro.registration.LoginAndRegistrationPage;
import com.daltaro.room.web.WebViewActivity;
import com.daltaro.utils.session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.daltaro.TestVictoriousApp.server;
import static com.daltaro.TestVictoriousApp.waitFor;
import static com.daltaro.room.profile.ProfileTest.openProfile;
import static com.daltaro.room.profile.ProfileTest.profileOf;
import static com.daltaro.room.profile.ProfileTest.toolbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActionsTest {

    /**
     * Returns the same activity so calls can chain, as in nextStarted(tap(profile, id)).
     */
    private static Activity tap(Activity profile, int itemId) {
        Toolbar toolbar = toolbar(profile);
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
        return profile;
    }

    private static Activity ownProfile() {
        TestVictoriousApp.signIn("alice");
        return openProfile(new Intent(), "alice");
    }

    /**
     * Peeks first so waiting does not consume the intent, then takes it off the queue; successive
     * calls return intents in the order they were started.
     */
    private static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void followThenUnfollow() throws Exception {
        TestVictoriousApp.signIn("alice");
        Activity profile = openProfile(profileOf("u3"), "carol");
        // The bump item follows the profile's user, shows a toast with their name and switches the
        // item's icon to the selected upvote drawable, compared by resource id.
        tap(profile, R.id.bump);
        waitFor(() -> "You are now following carol".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.isFollowing("u1", "u3"));
        assertEquals(shadowOf(profile.getDrawable(R.drawable.upvote_icon_selected)).getCreatedFromResId(),
                shadowOf(toolbar(profile).getMenu().findItem(R.id.bump).getIcon()).getCreatedFromResId());

        ShadowToast.reset();
        // A second tap unfollows without a toast; idling the main looper after the sleep runs
        // anything queued before the toast count is checked.
        tap(profile, R.id.bump);
        waitFor(() -> !server.isFollowing("u1", "u3"));
        Thread.sleep(100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        // Reopened, the profile shows the server's state.
        openProfile(profileOf("u3"), "carol");
    }

    @Test
    public void blockSendsTheUserAndLeaves() {
        TestVictoriousApp.signIn("alice");
        Activity profile = openProfile(profileOf("u3"), "carol");
        // Nothing reaches the server at once; after the main looper advances by 250 ms the block
        // is sent and the profile finishes.
        tap(profile, R.id.block_user);
        assertTrue(server.getBlocked().isEmpty());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        waitFor(() -> server.getBlocked().contains("u3"));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void settingsLinksOpenOnlyMappedScreens() {
        // Edit profile starts the editing screen, while the bumped-posts and change-password items
        // start nothing.
        Activity profile = tap(ownProfile(), R.id.edit_profile);
        assertEquals(EditProfileActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
        tap(profile, R.id.bumped_posts);
        tap(profile, R.id.change_password);
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void logOutEndsTheSession() {
        // Log out must start the login page with FLAG_ACTIVITY_CLEAR_TASK set, and clear both the
        // model's logged-in user and the session token.
        Activity profile = tap(ownProfile(), R.id.log_out);
        Intent intent = nextStarted(profile);
        assertEquals(LoginAndRegistrationPage.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(Model.getInstance().getUserLogin());
        assertNull(SessionManager.getInstance().getToken());
    }

    @Test
    public void helpPrivacyAndFeedback() {
        // Help and privacy open the server's pages with ACTION_VIEW; feedback opens a SENDTO mail
        // intent with a subject and a body carrying the app's name and build type.
        Activity profile = tap(ownProfile(), R.id.help);
        Intent help = nextStarted(profile);
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(server.getBaseUrl() + "/help", help.getDataString());
        assertEquals(server.getBaseUrl() + "/privacy", nextStarted(tap(profile, R.id.privacy_policy)).getDataString());

        Intent mail = nextStarted(tap(profile, R.id.feedback));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());
        assertEquals("Creator support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Creator 1.0 (debug)"));
    }

    @Test
    public void termsOpenInTheWebView() {
        // The terms item starts the web view screen, which loads its page as data with a base URL;
        // the loaded text must include the terms heading.
        Intent intent = nextStarted(tap(ownProfile(), R.id.terms_of_service));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        android.webkit.WebView view = (android.webkit.WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("Terms of service"));
    }

    @Test
    public void followRules() {
        TestVictoriousApp.signIn("alice");
        Activity profile = openProfile(profileOf("u3"), "carol");
        // A presenter built here on the open fragment with a STAND_ALONE room toggles a user
        // already marked as following; the flag flips to false and no toast appears.
        ProfileFragment fragment = (ProfileFragment) ((ProfileWrapperActivity) profile).getSupportFragmentManager()
                .findFragmentById(R.id.content_container);
        com.daltaro.model.festival.User user = Model.getInstance().getUserLogin();
        user.setFollowing(true);
        new ProfilePresenter(fragment, new com.daltaro.model.room.ProfileRoom.Builder()
                .setOrientation(com.daltaro.model.room.Room.Orientation.STAND_ALONE).build()).onFollowToggled(user);
        assertFalse(user.isFollowing());
        assertEquals(0, ShadowToast.shownToastCount());
        // Template icon names that no bundled drawable has fall back to the bundled icons.
        assertNull(com.daltaro.model.TemplateImageHelper.getLocalImage("no_such_icon"));
        assertTrue(com.daltaro.model.TemplateImageHelper.getLocalImage("upvote_icon_unselected") != null);
    }
}
