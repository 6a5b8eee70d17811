/*
 * Tests the actions on a content item's reaction list inside the cinema screen: recording and
 * uploading a video reaction, upload and create failures, the share dialog's block and report
 * choices, detaching and reattaching the list fragment, and the player opened from a row. Every
 * test opens the cinema for content u2-c1 and waits for its first 14 reactions through the helpers
 * shared with ReactionListTest. Network effects are checked on the fake server's reaction counts,
 * block and flag lists and tracking pings, and user feedback on the latest toast.
 */
package com.daltaro.reactions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;

import com.creator.failarmy.R;
import com.daltaro.cinema.CinemaActivity;
import com.daltaro.model.ContentReaction;
import com.daltaro.model.festival.NetworkResources;
import com.daltaro.reaction_player.ContentReactionPlayerActivity;
import com.daltaro.workspace.WorkspaceActivity;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.daltaro.TestVictoriousApp.server;
import static com.daltaro.TestVictoriousApp.waitFor;
import static com.daltaro.reactions.ReactionListTest.fragment;
import static com.daltaro.reactions.ReactionListTest.openCinema;
import static com.daltaro.reactions.ReactionListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReactionActionsTest {
    private CinemaActivity cinema;

    @Before
    public void open() throws Exception {
        // openCinema signs in, launches the screen through the app's launcher and blocks until the
        // first page of 14 rows has loaded.
        cinema = openCinema("u2-c1", 14);
    }

    /**
     * Tapping the create button must start the workspace in video mode with a maxDuration of 15;
     * the file's URI is then returned as a successful capture.
     */
    private void deliverCapture(File file) {
        cinema.findViewById(R.id.create_reaction).performClick();
        Intent capture = shadowOf(cinema).getNextStartedActivity();
        assertEquals(WorkspaceActivity.WorkspaceMode.VIDEO, capture.getSerializableExtra("workspaceMode"));
        assertEquals(15, capture.getIntExtra("maxDuration", 0));
        shadowOf(cinema).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Polls because the toast appears only after the asynchronous request completes.
     */
    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void capturedVideoBecomesAReaction() throws Exception {
        // The file only has to exist and be readable; once the reaction is posted, the content's
        // reaction count goes from 20 to 21.
        File video = File.createTempFile("reaction", ".mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        deliverCapture(video);
        // The uploading toast is checked straight after the capture result, before any network
        // reply is awaited.
        assertEquals("Uploading your reaction…", ShadowToast.getTextOfLatestToast());
        waitForToast("Your reaction was posted");
        assertEquals(21, server.getReactionCount("u2-c1"));
    }

    @Test
    public void unreadableFileShowsTheUploadError() {
        // The error toast is asserted without waiting, so for a missing file it must be shown
        // before any upload is attempted.
        deliverCapture(new File("/no/such/video.mp4"));
        assertEquals("Your reaction could not be posted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedUploadAndFailedCreateAreReported() throws Exception {
        // Media creation is pointed at a path the fake server does not serve, so the upload fails
        // and an error ping with code 1001 is tracked.
        ReactionListPresenter presenter = fragment(cinema).presenter;
        presenter.networkResources = new ObjectMapper().readValue(
                "{\"mediaCreationURL\": \"" + server.getBaseUrl() + "/nowhere\"}", NetworkResources.class);
        File video = File.createTempFile("reaction", ".mp4");
        presenter.uploadMedia(video);
        waitFor(() -> server.getPings().toString().contains("/track/error?code=1001"));
        assertEquals("Your reaction could not be posted", ShadowToast.getTextOfLatestToast());

        // Clearing the toasts makes the next assertion prove that createReaction showed its own
        // error; an unknown media id leaves the count at 20.
        ShadowToast.reset();
        presenter.createReaction("m404");
        waitFor(() -> server.getPings().toString().contains("/track/error?code=1002"));
        assertEquals("Your reaction could not be posted", ShadowToast.getTextOfLatestToast());
        assertEquals(20, server.getReactionCount("u2-c1"));
    }

    @Test
    public void shareBlocksTheReactingUserOrReportsTheReaction() {
        List<Boolean> results = new ArrayList<>();
        // Collects each feedback result so the three dialogs can be checked in order.
        fragment(cinema).presenter.feedbackSubject.subscribe(results::add);
        // Item 0 of the share dialog blocks the reacting user, u3 for the first row, and item 1
        // flags the reaction itself, r2 for the second row.
        row(cinema, 0, R.id.reaction_share).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        waitFor(() -> server.getBlocked().contains("u3"));
        waitForToast("Thank you for your feedback");

        ShadowToast.reset();
        row(cinema, 1, R.id.reaction_share).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> server.getFlagged().contains("r2"));
        waitForToast("Thank you for your feedback");
        // The report choice must not add to the blocked list.
        assertEquals(Collections.singletonList("u3"), server.getBlocked());

        // Each dialog gives one result; a cancelled one gives FALSE.
        row(cinema, 2, R.id.reaction_share).performClick();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        waitFor(() -> true);
        // Two completed choices and one cancel give true, true, false.
        assertEquals(Arrays.asList(true, true, false), results);
    }

    @Test
    public void recreatedViewOpensThePlayerOnce() throws Exception {
        // Detaching and reattaching rebuilds the fragment's view; a single play event afterwards
        // must start the player once, so the second getNextStartedActivity is null.
        ReactionListFragment fragment = new ReactionListFragment();
        FragmentManager manager = cinema.getSupportFragmentManager();
        manager.beginTransaction().add(android.R.id.content, fragment).commitNow();
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        fragment.adapter.getPlayPositionSubject().onNext(0);
        assertEquals(ContentReactionPlayerActivity.class.getName(),
                shadowOf(cinema).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(cinema).getNextStartedActivity());

        // A removed list leaves nothing of its presenter in the bus.
        manager.beginTransaction().remove(fragment).commitNow();
        // Reads the bus's private static owner map by reflection to check that the presenter's
        // subscriptions went away with the fragment.
        Field owners = ReactionBus.class.getDeclaredField("disposablesByOwner");
        owners.setAccessible(true);
        assertFalse(((Map<?, ?>) owners.get(null)).containsKey(fragment.presenter));
    }

    @Test
    public void playerShowsTheTappedReactionAndGivesTheListBack() {
        // A view id of 0 makes row() return the whole item view, so this taps the third reaction
        // and the player must start at index 2.
        row(cinema, 2, 0).performClick();
        Intent play = shadowOf(cinema).getNextStartedActivity();
        assertEquals(2, play.getIntExtra("reaction_start_track", -1));
        ContentReactionPlayerActivity player = Robolectric.buildActivity(ContentReactionPlayerActivity.class, play)
                .setup().get();
        // The player shows a text view naming reaction r3, and opening it sends a view-start ping
        // for r3.
        assertTrue(((android.widget.TextView) ((android.view.ViewGroup) player.findViewById(android.R.id.content))
                .getChildAt(0)).getText().toString().contains("(r3)"));
        waitFor(() -> server.getPings().contains("/track/reaction_view_start?reaction=r3"));

        // Back finishes with RESULT_OK and returns all 14 reactions; a one-item list fed to the
        // cinema's result then replaces the adapter's items.
        player.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        ArrayList<ContentReaction> returned = new ArrayList<>(Collections.singletonList(
                fragment(cinema).adapter.getItems().get(2)));
        shadowOf(cinema).receiveResult(play, Activity.RESULT_OK, new Intent().putExtra("reaction_list", returned));
        assertEquals(returned, fragment(cinema).adapter.getItems());
        assertEquals(14, ((ArrayList<?>) shadowOf(player).getResultIntent().getSerializableExtra("reaction_list")).size());
    }
}
