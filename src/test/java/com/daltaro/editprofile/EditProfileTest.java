/*
 * Drives the edit-profile screen under Robolectric with a test user signed in, checking what the
 * form shows on open, live checking of the user name, and what a save sends to the fake server and
 * the shared model. Each test starts from open(), which signs in and builds the activity, then
 * fills the two fields and taps the save label through save(). Results that arrive later are
 * polled with waitFor on the fake server, the latest toast or the views. A short sleep followed by
 * waitFor(() -> true) lets pending work settle before a test asserts that nothing changed.
 */
package com.daltaro.editprofile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.creator.failarmy.R;
import com.daltaro.TestVictoriousApp;
import com.daltaro.model.Model;
import com.daltaro.room.profile.ProfileWrapperActivity;
import com.daltaro.workspace.WorkspaceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import static com.daltaro.TestVictoriousApp.server;
import static com.daltaro.TestVictoriousApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    /**
     * Assertions compare getError().toString() with these texts, so they must match the app's
     * messages exactly.
     */
    private static final String SIZE_ERROR = "User name must be between 1 to 20 characters.";
    private static final String FORMAT_ERROR = "User name may contain only lowercase letters, numbers, and underscores.";

    private EditProfileActivity activity;
    private EditText name;
    private EditText tagline;

    /**
     * Runs before every test, so each one gets a freshly built activity bound to the signed-in
     * test user; the field references belong to that activity only.
     */
    @Before
    public void open() {
        TestVictoriousApp.signIn("bob");
        activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        name = (EditText) activity.findViewById(R.id.edit_user_name);
        tagline = (EditText) activity.findViewById(R.id.edit_user_tagline);
    }

    /**
     * Both fields are set before the click so the save handler reads the new values; performClick
     * goes through the view's listener as a tap would.
     */
    private void save(String username, String taglineText) {
        name.setText(username);
        tagline.setText(taglineText);
        activity.findViewById(R.id.save_text).performClick();
    }

    @Test
    public void opensStyledWithTheAccount() {
        assertEquals("Edit profile", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Save", ((TextView) activity.findViewById(R.id.save_text)).getText().toString());
        // The name field must render in opaque white, and the account's current user name and
        // tagline must fill the form on open.
        assertEquals(0xFFFFFFFF, name.getCurrentTextColor());
        assertEquals("bob", name.getText().toString());
        assertEquals(View.VISIBLE, tagline.getVisibility());
        assertEquals("Films the falls", tagline.getText().toString());
    }

    @Test
    public void typedNamesAreCheckedLive() {
        name.setText("Bad-Name");
        // The field lowercases the text as it is set, yet the hyphen still breaks the format rule.
        assertEquals("bad-name", name.getText().toString());
        assertEquals(FORMAT_ERROR, name.getError().toString());
        name.setText("");
        assertEquals(SIZE_ERROR, name.getError().toString());
        // Size is checked before format.
        name.setText("bad-name-bad-name-bad");
        // This name is 21 characters, one over the limit of 20, so it fails both rules and only
        // the size message is shown.
        assertEquals(SIZE_ERROR, name.getError().toString());
    }

    @Test
    public void savesAFreeNameAndTheOpenProfileShowsIt() {
        // The profile screen is built before saving so the test can confirm that an already open
        // profile picks up the new name without being reopened.
        Activity profile = Robolectric.buildActivity(ProfileWrapperActivity.class, new Intent()).setup().get();
        save("bobby", "New tagline");
        // The toast marks the end of the request; after it the server's user u2 must hold both new
        // values.
        waitFor(() -> "Profile saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("bobby", server.getUser("u2").get("username"));
        assertEquals("New tagline", server.getUser("u2").get("profileTagline"));
        // The card updates asynchronously, so its name is polled rather than read once.
        waitFor(() -> "bobby".equals(((TextView) profile.findViewById(R.id.creator_profile_card)
                .findViewById(R.id.card_name)).getText().toString()));
    }

    @Test
    public void takenNameIsRefusedAndNothingSaved() throws Exception {
        // The fake server already has another account with this name, so the save must fail and
        // leave both the server record and the model's logged-in user unchanged.
        save("carol", "Films the falls");
        waitFor(() -> name.getError() != null);
        assertEquals("This username is already taken.", name.getError().toString());
        // Sleeping, then draining with waitFor(() -> true), gives any late save request time to
        // land before checking that nothing was written.
        Thread.sleep(100);
        waitFor(() -> true);
        assertEquals("bob", server.getUser("u2").get("username"));
        assertEquals("bob", Model.getInstance().getUserLogin().getUsername());

        // Saving the refused name again checks it again.
        name.setError(null);
        save("carol", "Another tagline");
        // The error was cleared just before, so a new error can only come from this second save.
        waitFor(() -> name.getError() != null);
    }

    @Test
    public void unchangedFormSendsNothing() throws Exception {
        // Requests are counted before the tap; with an untouched form the count must be the same
        // once pending work settles.
        int requests = server.getRequestCount();
        activity.findViewById(R.id.save_text).performClick();
        Thread.sleep(100);
        waitFor(() -> true);
        assertEquals(requests, server.getRequestCount());
    }

    @Test
    public void pickedAvatarIsShownAndSavedWithTheAccount() {
        // Tapping the avatar must start the workspace in image mode; the started Intent is then
        // fed back as a finished capture.
        activity.findViewById(R.id.user_avatar).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkspaceActivity.class.getName(), capture.getComponent().getClassName());
        assertEquals(WorkspaceActivity.CaptureMode.IMAGE, capture.getSerializableExtra("workspaceMode"));

        // A blank 8x8 bitmap is encoded as PNG bytes and returned with RESULT_OK in the data
        // extra; the avatar view must then have a controller set to show it.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", png.toByteArray()));
        assertTrue(((com.facebook.drawee.view.SimpleDraweeView) activity.findViewById(R.id.user_avatar)).getController() != null);

        // Saving after a pick must send a preview whose first asset has a file: URL, and the
        // model's logged-in user must carry the same kind of URL.
        activity.findViewById(R.id.save_text).performClick();
        waitFor(() -> server.getUser("u2").get("preview") != null);
        // The server keeps the user as nested maps, so the first preview asset is reached by
        // casting through preview, assets and index 0.
        @SuppressWarnings("unchecked")
        Map<String, Object> asset = (Map<String, Object>) ((java.util.List<?>) ((Map<?, ?>) server.getUser("u2")
                .get("preview")).get("assets")).get(0);
        assertTrue(((String) asset.get("imageUrl")).startsWith("file:"));
        assertTrue(((String) Model.getInstance().getUserLogin().getPreview().getAssets().get(0).getImageUrl()).startsWith("file:"));
    }
}
