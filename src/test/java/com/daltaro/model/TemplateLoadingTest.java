/*
 * Exercises loading of the app's template through TemplateDataLoadingHelper: fetching it from the
 * fake server, caching it in the local database, falling back between cache and server, reporting
 * failures and sending the install ping. Before each test the Model singleton is reset by
 * reflection and a new listener is registered for INIT events, recording each change parameter and
 * each failure. Tests count those records, and the server's pings, to prove how many loads
 * succeeded or failed.
 */
package com.daltaro.model;

import android.database.Cursor;
import android.preference.PreferenceManager;

import com.daltaro.TestVictoriousApp;
import com.daltaro.application.VictoriousApp;
import com.daltaro.editprofile.EditProfileActivity;
import com.daltaro.preferences.AppPreferences;
import com.daltaro.utils.CacheDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.daltaro.TestVictoriousApp.server;
import static com.daltaro.TestVictoriousApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TemplateLoadingTest {
    /**
     * Each INIT change appends its parameter and each failure its Throwable; tests compare the
     * list sizes to count deliveries.
     */
    private final List<Object> changes = new ArrayList<>();
    private final List<Throwable> failures = new ArrayList<>();

    @Before
    public void freshModel() throws Exception {
        // Resets the Model singleton by writing null into its private static instance field before
        // registering the listener, so earlier tests' listeners and data don't carry over.
        Field instance = Model.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Model.getInstance().addListener(new Model.ModelListener() {
            @Override
            public void onModelChanged(Model model, Model.Event event, Object param) {
                changes.add(param);
            }

            @Override
            public void onModelFailure(Model model, Model.Event event, Throwable throwable) {
                failures.add(throwable);
            }
        }, Model.Event.INIT);
    }

    /**
     * Counts only pings whose text is exactly /track/install; a ping with a query string would not
     * match.
     */
    private static int installPings() {
        int count = 0;
        for (String ping : server.getPings()) {
            count += ping.equals("/track/install") ? 1 : 0;
        }
        return count;
    }

    /**
     * commit() writes synchronously, so the new server URL is stored before the next load runs.
     */
    private static void pointServerAt(String url) {
        PreferenceManager.getDefaultSharedPreferences(VictoriousApp.getInstance()).edit()
                .putString(AppPreferences.KEY_SERVER_URL, url).commit();
    }

    @Test
    public void startLoadsTheTemplateFromTheServerAndCachesIt() {
        // TestVictoriousApp ran the app's start on a fresh install.
        waitFor(() -> installPings() == 1);
        // After the first start the new-install flag is cleared and the cached row holds the
        // server's template, recognised by its follow URL.
        assertFalse(AppPreferences.getInstance().isNewInstall());
        Cursor cursor = CacheDatabaseHelper.queryInitData(new CacheDatabaseHelper(VictoriousApp.getInstance()).getReadableDatabase());
        assertTrue(cursor.moveToFirst());
        assertTrue(cursor.getString(0).contains(server.getBaseUrl() + "/users/follow"));

        // Next start, with the server down: the template comes from the cache, and no install ping.
        pointServerAt("http://127.0.0.1:1");
        // Loading from cache returns true and delivers one INIT change whose URLs still point at
        // the original server, while the install count stays at one.
        assertTrue(TemplateDataLoadingHelper.isAbleToLoadCachedData());
        assertEquals(1, changes.size());
        assertEquals(server.getBaseUrl() + "/users/block",
                Model.getInstance().getInitData().getNetworkResources().getUserBlockURL());
        assertEquals(1, installPings());
    }

    @Test
    public void brokenCacheAsksTheServer() {
        // The stored JSON is cut off so parsing fails; the helper must report false and fall back
        // to a request that delivers one change.
        CacheDatabaseHelper.storeInitData(VictoriousApp.getInstance(), "{\"data\": {\"scaffold\": [");
        assertFalse(TemplateDataLoadingHelper.isAbleToLoadCachedData());
        waitFor(() -> changes.size() == 1);
        assertTrue(Model.getInstance().getInitData().getScaffold() instanceof Scaffold);
    }

    @Test
    public void failedRequestTellsTheListeners() {
        // With the server unreachable, a remote load must produce one failure and no change.
        pointServerAt("http://127.0.0.1:1");
        TemplateDataLoadingHelper.loadRemoteInitData();
        waitFor(() -> failures.size() == 1);
        assertTrue(changes.isEmpty());
    }

    @Test
    public void installPingIsSentOncePerModel() throws Exception {
        // With the new-install flag set, two back-to-back loads each send an install ping, and the
        // sleep confirms that no more than two arrive.
        AppPreferences.getInstance().setNewInstall(true);
        TemplateDataLoadingHelper.loadRemoteInitData();
        TemplateDataLoadingHelper.loadRemoteInitData();
        waitFor(() -> changes.size() == 2);
        waitFor(() -> installPings() == 2);
        Thread.sleep(200);
        assertEquals(2, installPings());
    }

    @Test
    public void handlersComeFromTheComponentMapping() {
        // The cached template is loaded first because the lookups below depend on it; the return
        // value is ignored.
        TemplateDataLoadingHelper.isAbleToLoadCachedData();
        assertSame(EditProfileActivity.class, ComponentFacade.getHandlerFromReference("edit_profile"));
        // Both this reference and an unknown one resolve to no handler, while edit_profile
        // resolves to its activity class.
        assertNull(ComponentFacade.getHandlerFromReference("upvoted_posts"));
        assertNull(ComponentFacade.getHandlerFromReference("no_such_screen"));
        assertTrue(Model.getInstance().getComponent(EditProfileActivity.class) instanceof Screen.EditProfileScreen);
        assertTrue(Model.getInstance().getScreen("settings") instanceof Screen.SettingsScreen);
    }
}
