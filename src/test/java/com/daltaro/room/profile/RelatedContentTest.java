/*
 * Robolectric tests for the content grid on bob's profile (u2) as seen by alice, backed by the
 * content the test server generates. The @Before step waits for the first page of 20 tiles. Tests
 * then scroll to trigger paging, tap tiles through tapTile, and check the started activity and the
 * tracking pings. pagingRules calls ProfilePresenter.buildRelatedRequest and
 * ProfileFragmentAdapter directly to pin down how pages are chained and how the loading row
 * counts.
 */
package com.daltaro.room.profile;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.creator.failarmy.R;
import com.daltaro.TestVictoriousApp;
import com.daltaro.cinema.CinemaActivity;
import com.daltaro.model.Model;
import com.daltaro.model.festival.ContentReference;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.model.festival.ViewedContent;
import com.daltaro.paygate.PaygateTracker;
import com.daltaro.paygate.VipPayGateActivity;
import com.daltaro.vip.VipAccess;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.daltaro.TestVictoriousApp.server;
import static com.daltaro.TestVictoriousApp.waitFor;
import static com.daltaro.room.profile.ProfileTest.openProfile;
import static com.daltaro.room.profile.ProfileTest.profileOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RelatedContentTest {
    /**
     * Set by openBobsProfile before each test; the grid is the profile's RecyclerView.
     */
    private Activity profile;
    private RecyclerView grid;

    @Before
    public void openBobsProfile() {
        TestVictoriousApp.signIn("alice");
        profile = openProfile(profileOf("u2"), "bob");
        grid = (RecyclerView) profile.findViewById(R.id.profile_recyclerview);
        // 20 is the server's page size, so this waits for exactly one full page.
        waitFor(() -> grid.getAdapter().getItemCount() == 20);
    }

    /**
     * Scrolling first is needed because findViewHolderForAdapterPosition gives null until the row
     * is laid out. The started intent is taken with getNextStartedActivity, so the next tap's
     * intent is not confused with this one.
     */
    private Intent tapTile(int position) {
        grid.scrollToPosition(position);
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        return shadowOf(profile).getNextStartedActivity();
    }

    @Test
    public void scrollingLoadsThePagesUntilTheEnd() throws Exception {
        // Leaves time for any premature extra page load to land, so the count of 20 proves that
        // none happened before scrolling.
        Thread.sleep(200);
        waitFor(() -> true);
        assertEquals(20, grid.getAdapter().getItemCount());
        // Reaching the last tile loads the next page: 20 grows to 40, then to 50 with a final page
        // of 10, so bob has 50 items.
        grid.scrollToPosition(19);
        waitFor(() -> grid.getAdapter().getItemCount() == 40);
        grid.scrollToPosition(39);
        waitFor(() -> grid.getAdapter().getItemCount() == 50);
        grid.scrollToPosition(49);
        // getRequestCount skips tracking pings, so this waits for exactly one further content
        // request after the last tile. The count staying at 50 shows that an empty page adds
        // nothing.
        int requests = server.getRequestCount();
        waitFor(() -> server.getRequestCount() == requests + 1);
        Thread.sleep(200);
        waitFor(() -> true);
        assertEquals(50, grid.getAdapter().getItemCount());
    }

    @Test
    public void shownTilesAreTrackedAndATapOpensTheCinema() {
        // The first tile is u2-c1, the newest item, and its view ping URL comes from the item's
        // tracking data.
        waitFor(() -> server.getPings().contains("/track/cell_view?content=u2-c1"));
        Intent cinema = tapTile(0);
        assertEquals(CinemaActivity.class.getName(), cinema.getComponent().getClassName());
        assertEquals("u2-c1", ((ViewedContent) cinema.getSerializableExtra("content")).getId());
        // The cell_click URL carries %%ROOM_ID%%, which must be filled with profile_room before
        // the ping is sent.
        waitFor(() -> server.getPings().contains("/track/cell_click?content=u2-c1&room=profile_room"));
    }

    @Test
    public void vipTileOpensThePaygateWhileLocked() {
        // Position 6 is u2-c7, a VIP item, so without VIP access the tap opens the paygate instead
        // of the cinema.
        Intent paygate = tapTile(6);
        assertEquals(VipPayGateActivity.class.getName(), paygate.getComponent().getClassName());
        assertEquals("tile", PaygateTracker.getInstance().getEntryPoint());
        assertEquals("u2-c7", PaygateTracker.getInstance().getContentId());
        assertTrue(VipAccess.isLocked());
    }

    @Test
    public void vipTileOpensTheCinemaForAnActiveVip() throws Exception {
        // The server never grants VIP, so an active VIP login is put straight into the model to
        // unlock the tile.
        Model.getInstance().login(new ObjectMapper().readValue(
                "{\"id\": \"u1\", \"token\": \"token-u1\", \"vip\": {\"active\": true}}", UserLogin.class));
        assertFalse(VipAccess.isLocked());
        assertEquals(CinemaActivity.class.getName(), tapTile(6).getComponent().getClassName());
    }

    @Test
    public void pagingRules() throws Exception {
        ProfileFragment fragment = (ProfileFragment) ((ProfileWrapperActivity) profile).getSupportFragmentManager()
                .findFragmentById(R.id.content_container);
        ProfilePresenter presenter = new ProfilePresenter(fragment, new com.daltaro.model.room.ProfileRoom.Builder()
                .setUserId("u2").setOrientation(com.daltaro.model.room.Room.Orientation.STAND_ALONE).build());
        ContentReference[] refs = new ObjectMapper().readValue(
                "[{\"id\": \"a\", \"timestamp\": 1000}, {\"id\": \"b\"}, {\"id\": \"c\"}, {\"id\": \"d\"}]",
                ContentReference[].class);
        // fromTime is the last reference's timestamp minus one, so 1000 gives 999. The server
        // keeps items with timestamp at or below fromTime, so the next page starts after that
        // item.
        assertEquals(999L, presenter.buildRelatedRequest(refs[0]).getFromTime());
        // With no reference, fromTime is the current time, so the first page starts from now.
        assertTrue(System.currentTimeMillis() - presenter.buildRelatedRequest(null).getFromTime() < 1000);

        List<ContentCell> cells = new ArrayList<>();
        ProfileFragmentAdapter adapter = new ProfileFragmentAdapter(cells);
        assertNull(adapter.getLastReference());
        adapter.appendContent(Arrays.asList(refs).subList(0, 3));
        adapter.setLoading(true);
        assertEquals(3, adapter.getItemCount());
        // With four items, setLoading(true) adds a trailing loading row of view type 1 at position
        // 4, making 5. getLastReference still returns the last content item, and setLoading(false)
        // removes the row again.
        adapter.appendContent(Arrays.asList(refs).subList(3, 4));
        adapter.setLoading(true);
        assertEquals(5, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(4));
        assertSame(refs[3], adapter.getLastReference());
        adapter.setLoading(false);
        assertEquals(4, adapter.getItemCount());
    }
}
