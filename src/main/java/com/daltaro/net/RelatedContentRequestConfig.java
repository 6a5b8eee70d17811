/*
 * Bundles the parameters of one related-content page request together with the callback that
 * receives the page. Requests.getRelatedContentForUser reads every field: userId goes into the
 * path, and fromTime, toTime and context go into the query. Fields are set only through
 * UserRequestBuilder, which writes into one config and returns it from build, so reusing a builder
 * after build alters the config already handed out.
 */
package com.daltaro.net;

import com.daltaro.api.callback.AsyncCallback;
import com.daltaro.model.festival.ContentReferences;

/**
 * A request for one page of a user's content, from fromTime back to toTime (ms; 0 for no limit).
 */
public class RelatedContentRequestConfig {
    private AsyncCallback<ContentReferences> callback;
    private String userId;
    /**
     * A null context is sent as an empty query value, since TrackingBuilder.encode maps null to an
     * empty string.
     */
    private String context;
    private long fromTime;
    private long toTime;

    public AsyncCallback<ContentReferences> getCallback() {
        return callback;
    }

    public String getUserId() {
        return userId;
    }

    public String getContext() {
        return context;
    }

    public long getFromTime() {
        return fromTime;
    }

    public long getToTime() {
        return toTime;
    }

    public static class UserRequestBuilder {
        private final RelatedContentRequestConfig config = new RelatedContentRequestConfig();

        public UserRequestBuilder callback(AsyncCallback<ContentReferences> callback) {
            config.callback = callback;
            return this;
        }

        public UserRequestBuilder userId(String userId) {
            config.userId = userId;
            return this;
        }

        public UserRequestBuilder context(String context) {
            config.context = context;
            return this;
        }

        public UserRequestBuilder fromTime(long fromTime) {
            config.fromTime = fromTime;
            return this;
        }

        public UserRequestBuilder toTime(long toTime) {
            config.toTime = toTime;
            return this;
        }

        public RelatedContentRequestConfig build() {
            return config;
        }
    }
}
