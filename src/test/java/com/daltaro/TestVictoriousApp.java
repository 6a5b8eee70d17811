package com.daltaro;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.daltaro.api.ApiError;
import com.daltaro.api.callback.AsyncCallback;
import com.daltaro.application.VictoriousApp;
import com.daltaro.model.Model;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.net.Requests;
import com.daltaro.paygate.PaygateTracker;
import com.daltaro.preferences.AppPreferences;
import com.daltaro.utils.session.SessionManager;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import server.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric: each test starts with fresh singletons and the backend stand-in, reset to
 * its seed, as the server address.
 */
public class TestVictoriousApp extends VictoriousApp {
    public static BackendServer server;

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        try {
            if (server == null) {
                server = BackendServer.start();
            } else {
                settle();
            }
            server.reset();
            for (Class<?> type : new Class<?>[]{Model.class, AppPreferences.class, SessionManager.class, PaygateTracker.class}) {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(AppPreferences.KEY_SERVER_URL, server.getBaseUrl()).commit();
        super.onCreate();
        // Runs due tasks only: views left by an earlier test must not lay out before the template is here.
        long end = System.currentTimeMillis() + 10000;
        while (Model.getInstance().getInitData() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /** Lets the requests an earlier test left answer while its state is still in place. */
    private static void settle() throws Exception {
        Field field = Requests.class.getDeclaredField("EXECUTOR");
        field.setAccessible(true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(null);
        for (int quiet = 0; quiet < 3; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            quiet = executor.getActiveCount() == 0 ? quiet + 1 : 0;
        }
    }

    /** Runs the main looper a frame at a time until the condition holds, while background requests finish. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Condition not reached in 10 s");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Signs in through the server, as the sign-in screen does. */
    public static void signIn(String username) {
        Requests.signIn(new AsyncCallback<UserLogin>() {
            @Override
            public void onSuccess(UserLogin account) {
                Model.getInstance().login(account);
            }

            @Override
            public void onFailure(ApiError error) {
                fail(error.getMessage());
            }
        }, username);
        waitFor(() -> Model.getInstance().getUserLogin() != null);
    }
}
