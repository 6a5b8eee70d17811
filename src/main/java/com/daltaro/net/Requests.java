/*
 * Sends every HTTP call of the app. Public methods choose a method, URL, token, optional body,
 * payload class and query pairs, and request or enqueue runs them on a shared cached thread pool.
 * On that thread, execute appends the query, fetch reads the reply as UTF-8 text, AutoParser turns
 * it into an ApiResponse, and payload unwraps the data or throws ApiError for a non-zero error
 * code. enqueue catches every exception, wraps any that is not an ApiError, and deliver posts one
 * onSuccess or onFailure to the main looper. Tracking pings use the same pool but report no
 * result.
 */
package com.daltaro.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.daltaro.MediaUtils;
import com.daltaro.api.ApiError;
import com.daltaro.api.callback.AsyncCallback;
import com.daltaro.application.VictoriousApp;
import com.daltaro.model.InitData;
import com.daltaro.model.MediaUpload;
import com.daltaro.model.Model;
import com.daltaro.model.festival.ContentReferences;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.model.festival.UsernameValidation;
import com.daltaro.model.festival.ViewedContent;
import com.daltaro.parsers.AutoParser;
import com.daltaro.preferences.AppPreferences;
import com.daltaro.utils.CacheDatabaseHelper;
import com.daltaro.utils.session.SessionManager;
import com.sileria.util.ParseException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's HTTP calls. Each runs on a background thread and answers its callback on the main thread.
 * Server paths are relative to the server address setting; the others come from the template.
 */
public class Requests {
    private static final String TAG = Requests.class.getSimpleName();
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * A cached pool reuses idle threads and creates new ones on demand, so concurrent calls do not
     * wait behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Fetches the template and, once it parses, keeps its JSON in the cache.
     */
    public static void getTemplateInitData(AsyncCallback<InitData> callback) {
        enqueue(callback, new Callable<InitData>() {
            @Override
            public InitData call() throws Exception {
                String json = fetch("GET", server("/init"), null, null);
                InitData data = payload(new AutoParser<>(InitData.class).parse(json));
                // Stored only after payload succeeded, so a reply with an error code or bad JSON
                // never replaces the cached template.
                CacheDatabaseHelper.storeInitData(VictoriousApp.getInstance(), json);
                return data;
            }
        });
    }

    /**
     * A GET to each URL; a null list sends nothing.
     */
    public static void sendTrackingPing(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (final String url : urls) {
            // Each URL gets its own task, so one slow or failing ping does not hold back the
            // others; failures are only logged.
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        fetch("GET", url, null, null);
                    } catch (ApiError error) {
                        Log.w(TAG, "Tracking ping failed: " + url);
                    }
                }
            });
        }
    }

    /**
     * Pings the template's error tracking with the code and message.
     */
    public static void sendTrackingPingForAppError(int code, String message) {
        InitData initData = Model.getInstance().getInitData();
        // Every %%ERROR_CODE%% and %%ERROR_MESSAGE%% in the error URLs is replaced with its
        // encoded value; for example, code 404 puts 404 in place of the macro.
        sendTrackingPing(new TrackingBuilder()
                .addTrackingMacro("%%ERROR_CODE%%", String.valueOf(code))
                .addTrackingMacro("%%ERROR_MESSAGE%%", message)
                .prepareTrackingUrls(initData.getTracking().getError()));
    }

    public static void signIn(AsyncCallback<UserLogin> callback, String username) {
        // Sends no Authorization header and puts the username in the query, not in a body; for
        // example, "ann" becomes /login?username=ann.
        request(callback, "POST", server("/login"), null, null, UserLogin.class, "username", username);
    }

    public static void validateUsername(AsyncCallback<UsernameValidation> callback, String url, String username) {
        // The url arrives complete from the caller, and token() is read now, on the calling
        // thread, not when the request runs.
        request(callback, "GET", url, token(), null, UsernameValidation.class, "username", username);
    }

    public static void updateAccount(final AsyncCallback<UserLogin> callback, final String token, final UserLogin account) {
        enqueue(callback, new Callable<UserLogin>() {
            @Override
            public UserLogin call() throws Exception {
                // The account is serialized inside the task, so a serialization failure arrives as
                // onFailure instead of being thrown, and edits made to account before the task
                // runs are sent too.
                return execute("POST", server("/account"), token, AutoParser.write(account).getBytes(UTF_8),
                        UserLogin.class);
            }
        });
    }

    /**
     * Uploads the file; success delivers the new media id.
     */
    public static void uploadComposerMedia(final AsyncCallback<String> callback, final MediaUpload upload,
                                           final String url, final String token) {
        enqueue(callback, new Callable<String>() {
            @Override
            public String call() throws Exception {
                // The whole file is read into memory on the worker thread; a missing file surfaces
                // as onFailure carrying the exception's message.
                return execute("POST", url, token, MediaUtils.read(new FileInputStream(upload.getMediaData())),
                        String.class, "source", upload.getMediaSource());
            }
        });
    }

    public static void getUserDetails(AsyncCallback<UserLogin> callback, String loginToken, String userId) {
        // The user id is URL-encoded into the path, so a null id gives an empty segment, /users/.
        request(callback, "GET", server("/users/" + TrackingBuilder.encode(userId)), loginToken, null, UserLogin.class);
    }

    public static void getRelatedContentForUser(RelatedContentRequestConfig config) {
        // Both times are always sent, so an unset 0 goes out as "0".
        request(config.getCallback(), "GET", server("/users/" + TrackingBuilder.encode(config.getUserId()) + "/content"),
                token(), null, ContentReferences.class, "fromTime", String.valueOf(config.getFromTime()),
                "toTime", String.valueOf(config.getToTime()), "context", config.getContext());
    }

    public static void getViewedContent(AsyncCallback<ViewedContent> callback, String contentId) {
        request(callback, "GET", server("/content/" + TrackingBuilder.encode(contentId)), token(), null,
                ViewedContent.class);
    }

    /**
     * The terms of service, as HTML.
     */
    public static void getTermsOfService(AsyncCallback<String> callback) {
        request(callback, "GET", server("/terms"), null, null, String.class);
    }

    /**
     * Follows or unfollows the user, as the URL says.
     */
    public static void voteUser(AsyncCallback<Object> callback, String userId, String url) {
        request(callback, "POST", url, token(), null, Object.class, "userId", userId);
    }

    /**
     * Blocks the user; the answer is not awaited.
     */
    public static void blockUserRequest(String userId, String url) {
        request(new AsyncCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                Log.i(TAG, "User blocked");
            }

            @Override
            public void onFailure(ApiError error) {
                Log.e(TAG, "Block failed: " + error.getMessage());
            }
        }, "POST", url, token(), null, Object.class, "userId", userId);
    }

    /**
     * Runs the call now, on the calling thread: params are name and value pairs for the query.
     */
    public static <T> T execute(String method, String url, byte[] body, Class<T> type, String... params)
            throws ApiError {
        // Reads the session token at call time. This overload blocks, so Android's main thread
        // must not call it.
        return execute(method, url, token(), body, type, params);
    }

    private static <T> T execute(String method, String url, String token, byte[] body, Class<T> type,
                                 String... params) throws ApiError {
        try {
            // Adds the query, then fetches, parses and unwraps. A ParseException is rewrapped,
            // while an ApiError from fetch or payload passes through unchanged.
            return payload(new AutoParser<>(type).parse(fetch(method, withQuery(url, params), token, body)));
        } catch (ParseException e) {
            throw new ApiError(e.getMessage(), e);
        }
    }

    private static <T> T payload(ApiResponse<T> response) throws ApiError {
        // Any non-zero code fails even when data is present; for example, error 3 with message
        // "taken" throws ApiError("taken").
        if (response.getError() != 0) {
            throw new ApiError(response.getMessage());
        }
        return response.getData();
    }

    private static <T> void request(AsyncCallback<T> callback, final String method, final String url,
                                    final String token, final byte[] body, final Class<T> type,
                                    final String... params) {
        enqueue(callback, new Callable<T>() {
            @Override
            public T call() throws Exception {
                return execute(method, url, token, body, type, params);
            }
        });
    }

    private static <T> void enqueue(final AsyncCallback<T> callback, final Callable<T> call) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Both start null and at most one is set; a call that returns null still counts as
                // success.
                T result = null;
                ApiError error = null;
                try {
                    result = call.call();
                } catch (ApiError e) {
                    error = e;
                } catch (Exception e) {
                    // Other failures, runtime exceptions included, are wrapped so the callback
                    // still hears back.
                    error = new ApiError(e.getMessage(), e);
                }
                deliver(callback, result, error);
            }
        });
    }

    private static <T> void deliver(final AsyncCallback<T> callback, final T result, final ApiError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Success is decided by a null error, not by a non-null result, so a null payload
                // still reaches onSuccess.
                if (error == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(error);
                }
            }
        });
    }

    private static String fetch(String method, String url, String token, byte[] body) throws ApiError {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            if (token != null) {
                // The token is sent raw as the Authorization value, with no scheme prefix.
                connection.setRequestProperty("Authorization", token);
            }
            if (body != null) {
                // setDoOutput must come before getOutputStream, and closing the stream ends the
                // body before the response is read.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            // Codes of 400 and above read the error stream, so their envelope still reaches the
            // parser and its message becomes the ApiError; lower codes read the normal input
            // stream.
            InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            // getErrorStream can be null when the server sent no body; then only the status is
            // reported, for example "HTTP 500".
            if (in == null) {
                throw new ApiError("HTTP " + code);
            }
            return new String(MediaUtils.read(in), UTF_8);
        } catch (IOException e) {
            throw new ApiError(e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String withQuery(String url, String... params) {
        StringBuilder query = new StringBuilder(url);
        // Params are taken in pairs, and an odd trailing name is ignored. The first pair opens
        // with ? unless the URL already has one; for example, /x?a=1 plus b and 2 gives
        // /x?a=1&b=2.
        for (int i = 0; i + 1 < params.length; i += 2) {
            query.append(query.indexOf("?") < 0 ? '?' : '&').append(params[i]).append('=')
                    .append(TrackingBuilder.encode(params[i + 1]));
        }
        return query.toString();
    }

    private static String server(String path) {
        // Read on every call, so a changed server setting applies to the next request.
        return AppPreferences.getInstance().getServerUrl() + path;
    }

    private static String token() {
        return SessionManager.getInstance().getToken();
    }
}
