/*
 * Robolectric tests for the profile screen, reached through the sign-in page or by building
 * ProfileWrapperActivity directly with an intent. openProfile, cardName, toolbar and profileOf are
 * shared helpers, and RelatedContentTest also imports openProfile and profileOf. The tests check
 * which profile card is shown, the toolbar menu items, the swipe indicators, and the session
 * screen and paygate entry point. They also call ProfilePresenter.resolveUserId and
 * TrackingBuilder's macro filling directly, with no screen involved.
 */
package com.daltaro.room.profile;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.creator.failarmy.R;
import com.daltaro.TestVictoriousApp;
import com.daltaro.model.Model;
import com.daltaro.model.room.ProfileRoom;
import com.daltaro.model.room.Room;
import com.daltaro.net.TrackingBuilder;
import com.daltaro.registration.LoginAndRegistrationPage;
import com.daltaro.utils.session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static com.daltaro.TestVictoriousApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Opens a profile as the app does and waits until the server's user is bound. */
    static ProfileWrapperActivity openProfile(Intent intent, String shownName) {
        // setup() takes the activity through create, start and resume, so the intent's extras
        // reach the profile before the wait starts.
        ProfileWrapperActivity activity = Robolectric.buildActivity(ProfileWrapperActivity.class, intent).setup().get();
        // The shown name appears only after the user arrives from the server, so an unbound card
        // reads a placeholder or null and the wait continues.
        waitFor(() -> shownName.equals(cardName(activity)));
        return activity;
    }

    static String cardName(Activity activity) {
        // A creator's profile hides profile_card and shows creator_profile_card. Reading whichever
        // card is shown lets one helper serve both cases, and the creator card is used whenever
        // profile_card is not shown.
        View card = activity.findViewById(R.id.profile_card).isShown()
                ? activity.findViewById(R.id.profile_card) : activity.findViewById(R.id.creator_profile_card);
        TextView name = (TextView) card.findViewById(R.id.card_name);
        // shownName.equals(null) is false, so a card without a card_name view keeps openProfile
        // waiting instead of failing.
        return name == null ? null : name.getText().toString();
    }

    static Toolbar toolbar(Activity activity) {
        return (Toolbar) activity.findViewById(R.id.toolbar);
    }

    static Intent profileOf(String userId) {
        // The key "current_user" carries the user id to open, for example "u2" for bob or "u3" for
        // carol.
        return new Intent().putExtra("current_user", userId);
    }

    private static Activity signInOnScreen(String username) {
        Activity page = Robolectric.buildActivity(LoginAndRegistrationPage.class).setup().get();
        ((EditText) page.findViewById(R.id.sign_in_username)).setText(username);
        // The click only starts sign-in; the next activity and any field error arrive later, so
        // callers wait for them.
        page.findViewById(R.id.sign_in_button).performClick();
        return page;
    }

    @Test
    public void signInShowsTheOwnProfile() {
        Activity page = signInOnScreen("alice");
        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity call
        // on the line after next can still take it and hand it to openProfile.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        // The server issues tokens as "token-" plus the user id, and alice is u1.
        assertEquals("token-u1", SessionManager.getInstance().getToken());
        Activity profile = openProfile(shadowOf(page).getNextStartedActivity(), "alice");

        assertTrue(profile.findViewById(R.id.profile_card).isShown());
        assertFalse(profile.findViewById(R.id.creator_profile_card).isShown());
        assertEquals("Falls off things", ((TextView) profile.findViewById(R.id.card_tagline)).getText().toString());
        assertTrue(toolbar(profile).getMenu().findItem(R.id.edit_profile).isVisible());
        // On the own profile, edit_profile is visible but change_password stays hidden.
        assertFalse(toolbar(profile).getMenu().findItem(R.id.change_password).isVisible());
        // Both indicators are GONE here, whereas the orientation test shows that TOP or BOTTOM
        // rooms make one of them visible.
        assertEquals(View.GONE, profile.findViewById(R.id.swipe_indicator_top).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.swipe_indicator_bottom).getVisibility());
        assertEquals("profile_room", SessionManager.getInstance().getCurrentScreen());
        assertEquals("profile_view", com.daltaro.paygate.PaygateTracker.getInstance().getEntryPoint());
    }

    @Test
    public void creatorGetsTheCreatorCard() {
        TestVictoriousApp.signIn("bob");
        // With no current_user extra, the signed-in user's own profile opens.
        Activity profile = openProfile(new Intent(), "bob");
        assertTrue(profile.findViewById(R.id.creator_profile_card).isShown());
        assertFalse(profile.findViewById(R.id.profile_card).isShown());
        assertTrue(profile.findViewById(R.id.creator_profile_card).findViewById(R.id.card_verified_mark).isShown());
    }

    @Test
    public void recreatedProfileKeepsOneFragment() {
        TestVictoriousApp.signIn("alice");
        ActivityController<ProfileWrapperActivity> controller =
                Robolectric.buildActivity(ProfileWrapperActivity.class, new Intent()).setup();
        // recreate() destroys the activity and builds it again. The single-fragment assertion
        // catches a second ProfileFragment being added on top of the restored one.
        controller.recreate();
        waitFor(() -> "alice".equals(cardName(controller.get())));
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void anotherUsersProfileShowsTheFollowIcon() {
        TestVictoriousApp.signIn("alice");
        Activity profile = openProfile(profileOf("u3"), "carol");
        assertTrue(toolbar(profile).getMenu().findItem(R.id.bump).isVisible());
        // findItem gives null, so edit_profile is left out of another user's menu rather than
        // hidden.
        assertNull(toolbar(profile).getMenu().findItem(R.id.edit_profile));
    }

    @Test
    public void unknownOrEmptyUsernameIsRefused() throws Exception {
        // "nobody" has no account on the server, whose login answers 404, and " " is blank. Both
        // must set an error on the field, open nothing and leave the model without a user login.
        for (String username : new String[]{"nobody", " "}) {
            Activity page = signInOnScreen(username);
            waitFor(() -> ((EditText) page.findViewById(R.id.sign_in_username)).getError() != null);
            assertNull(shadowOf(page).getNextStartedActivity());
            assertNull(Model.getInstance().getUserLogin());
        }
    }

    @Test
    public void currentUserResolvesToTheSignedInUser() {
        // Before sign-in the placeholder comes back unchanged. Afterwards both "current_user" and
        // "" map to u1, while "Current_User" does not, so the match is case-sensitive.
        assertEquals("current_user", ProfilePresenter.resolveUserId("current_user"));
        TestVictoriousApp.signIn("alice");
        assertEquals("u1", ProfilePresenter.resolveUserId("current_user"));
        assertEquals("u1", ProfilePresenter.resolveUserId(""));
        assertEquals("Current_User", ProfilePresenter.resolveUserId("Current_User"));
    }

    @Test
    public void swipeIndicatorsFollowTheOrientation() {
        TestVictoriousApp.signIn("alice");
        Activity activity = openProfile(new Intent(), "alice");
        ProfileFragment fragment = (ProfileFragment) ((ProfileWrapperActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.content_container);
        View top = activity.findViewById(R.id.swipe_indicator_top);
        View bottom = activity.findViewById(R.id.swipe_indicator_bottom);

        // An orientation of TOP hides the top indicator and shows the bottom one, and BOTTOM does
        // the reverse.
        ProfilePresenter.setSwipeIndicators(fragment, new ProfileRoom.Builder().setOrientation(Room.Orientation.TOP).build());
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        ProfilePresenter.setSwipeIndicators(fragment, new ProfileRoom.Builder().setOrientation(Room.Orientation.BOTTOM).build());
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
    }

    @Test
    public void viewTrackingMacrosAreFilled() {
        // The macro values are form-encoded: "a b&c" becomes "a+b%26c", with the space turned into
        // "+" and "&" into "%26". A null URL list yields null rather than an empty list.
        assertEquals(Collections.singletonList("http://h/v?room=profile_room&user=a+b%26c"), new TrackingBuilder()
                .addTrackingMacro("%%ROOM_ID%%", "profile_room").addTrackingMacro("%%USER_ID%%", "a b&c")
                .prepareTrackingUrls(Collections.singletonList("http://h/v?room=%%ROOM_ID%%&user=%%USER_ID%%")));
        assertNull(new TrackingBuilder().prepareTrackingUrls(null));
    }
}
