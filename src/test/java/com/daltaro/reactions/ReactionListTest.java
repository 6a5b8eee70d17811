/*
 * Tests paging and row actions of the reaction list in the cinema screen, and provides the static
 * helpers openCinema, fragment and row that ReactionActionsTest also uses. openCinema signs in,
 * launches the cinema through CinemaLauncher as the app would, builds the started activity and
 * waits for the first page. The tests then call the presenter's loadMoreIfNeeded directly with an
 * item count and a last visible position to drive paging against the fake server.
 */
package com.daltaro.reactions;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.creator.failarmy.R;
import com.daltaro.TestVictoriousApp;
import com.daltaro.cinema.CinemaActivity;
import com.daltaro.cinema.CinemaLauncher;
import com.daltaro.model.festival.ViewedContent;
import com.daltaro.model.reaction.ReactionData;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.daltaro.TestVictoriousApp.server;
import static com.daltaro.TestVictoriousApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReactionListTest {

    /** Opens the cinema screen of the content through the app's launcher and waits for its first page. */
    static CinemaActivity openCinema(String contentId, int firstPage) throws Exception {
        TestVictoriousApp.signIn("alice");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CinemaLauncher.launch(from, new ObjectMapper().readValue("{\"id\": \"" + contentId + "\", \"title\": \"Fail\"}",
                ViewedContent.class), "user_profile");
        Intent intent = shadowOf(from).getNextStartedActivity();
        CinemaActivity cinema = Robolectric.buildActivity(CinemaActivity.class, intent).setup().get();
        // Waiting for at least two requests as well as the row count stops an empty first page
        // (firstPage 0) from returning before the fetch has happened.
        waitFor(() -> fragment(cinema).adapter.getItemCount() == firstPage && server.getRequestCount() >= 2);
        return cinema;
    }

    /**
     * The list fragment is found by its layout id, so this works only once the cinema's layout is
     * in place.
     */
    static ReactionListFragment fragment(CinemaActivity cinema) {
        return (ReactionListFragment) cinema.getSupportFragmentManager().findFragmentById(R.id.reactions_fragment);
    }

    /**
     * Waits until the RecyclerView has bound a holder for the position, since rows are laid out
     * later; a viewId of 0 returns the whole row.
     */
    static View row(CinemaActivity cinema, int position, int viewId) {
        RecyclerView list = (RecyclerView) cinema.findViewById(R.id.reactions_list);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return viewId == 0 ? item : item.findViewById(viewId);
    }

    @Test
    public void firstPageThenTheRestAfterTheLastItem() throws Exception {
        CinemaActivity cinema = openCinema("u2-c1", 14);
        ReactionListFragment fragment = fragment(cinema);
        assertEquals(View.GONE, cinema.findViewById(R.id.empty_reactions).getVisibility());
        // Reaching the last of 14 items appends a footer row (view type 1) at index 14, so the
        // count is 15 until the next page arrives and the list holds 20.
        fragment.presenter.loadMoreIfNeeded(14, 13);
        assertEquals(15, fragment.adapter.getItemCount());
        assertEquals(1, fragment.adapter.getItemViewType(14));
        waitFor(() -> fragment.adapter.getItemCount() == 20);
        assertEquals("r20", fragment.adapter.getItems().get(19).getReactionContentId());
    }

    @Test
    public void contentWithoutReactionsKeepsTheEmptyView() throws Exception {
        // Content with no reactions gives a first page of 0, leaving the empty view visible.
        CinemaActivity cinema = openCinema("u2-c2", 0);
        assertEquals(View.VISIBLE, cinema.findViewById(R.id.empty_reactions).getVisibility());
    }

    @Test
    public void likeThenUnlike() throws Exception {
        CinemaActivity cinema = openCinema("u2-c1", 14);
        // Each tap toggles the like on the server, and the button's label follows between Liked
        // and Like.
        TextView like = (TextView) row(cinema, 0, R.id.reaction_like);
        like.performClick();
        waitFor(() -> server.isLiked("r1"));
        assertEquals("Liked", like.getText().toString());
        like.performClick();
        waitFor(() -> !server.isLiked("r1"));
        assertEquals("Like", like.getText().toString());
    }

    @Test
    public void otherContentDropsThePendingPageAndTheFooter() throws Exception {
        CinemaActivity cinema = openCinema("u2-c1", 14);
        ReactionListFragment fragment = fragment(cinema);
        int requests = server.getRequestCount();
        // A page request is started and the content switched before it returns; the list must
        // empty at once and stay empty after the stale response arrives.
        fragment.presenter.loadMoreIfNeeded(14, 13);
        fragment.setContentId("u2-c2");
        assertEquals(0, fragment.adapter.getItemCount());
        waitFor(() -> server.getRequestCount() > requests);
        // The sleep and the drain give the stale page time to arrive, so an empty list afterwards
        // shows it was dropped.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(0, fragment.adapter.getItemCount());
        assertEquals(View.VISIBLE, cinema.findViewById(R.id.empty_reactions).getVisibility());
    }

    @Test
    public void pagingRules() throws Exception {
        CinemaActivity cinema = openCinema("u2-c1", 14);
        ReactionListPresenter presenter = fragment(cinema).presenter;
        int requests = server.getRequestCount();
        // Positions 12 and -1 are not the last item and start nothing; position 13 of 14 starts
        // one fetch, and the call with 15 items at 14 comes while it is pending, so exactly one
        // request is added.
        presenter.loadMoreIfNeeded(14, 12);
        presenter.loadMoreIfNeeded(14, -1);
        presenter.loadMoreIfNeeded(14, 13);
        presenter.loadMoreIfNeeded(15, 14);
        waitFor(() -> fragment(cinema).adapter.getItemCount() == 20);
        assertEquals(requests + 1, server.getRequestCount());

        // A failed fetch ends paging and takes the footer away.
        presenter.reactionData = new ObjectMapper().readValue("{\"fetchUrl\": \"" + server.getBaseUrl() + "/nowhere\"}",
                ReactionData.class);
        // The fetch URL now points at a path the server does not serve; the failed page leaves 20
        // items, adds one request and tracks error code 1000.
        presenter.loadMoreIfNeeded(20, 19);
        waitFor(() -> fragment(cinema).adapter.getItemCount() == 20 && server.getRequestCount() == requests + 2);
        waitFor(() -> server.getPings().toString().contains("/track/error?code=1000"));
        // After the failure paging is off: another call at the end sends no request, and index 19
        // is a normal row (type 0), not a footer.
        presenter.loadMoreIfNeeded(20, 19);
        Thread.sleep(100);
        assertEquals(requests + 2, server.getRequestCount());
        assertTrue(fragment(cinema).adapter.getItemViewType(19) == 0);
    }
}
