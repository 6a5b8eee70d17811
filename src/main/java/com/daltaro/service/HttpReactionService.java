/*
 * Implements the reaction service by wrapping blocking calls to Requests.execute in cold
 * observables. Nothing is sent until something subscribes, and each subscription sends the request
 * again on the io scheduler. Every POST goes through post, which passes on its arguments as
 * alternating name and value strings. fetchReactions makes the single GET request and turns the
 * returned array into a list.
 */
package com.daltaro.service;

import com.daltaro.model.ContentReaction;
import com.daltaro.net.Requests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The reaction and moderation calls over HTTP, each run on the io scheduler when subscribed.
 */
public class HttpReactionService implements ReactionService {

    @Override
    public Observable<Object> blockUser(String url, String userId) {
        return post(url, "userId", userId);
    }

    @Override
    public Observable<Object> flagContent(String url, String contentId) {
        return post(url, "contentId", contentId);
    }

    @Override
    public Observable<Object> upvote(String url, String reactionContentId, String contentId) {
        return post(url, "reactionContentId", reactionContentId, "contentId", contentId);
    }

    @Override
    public Observable<Object> unupvote(String url, String reactionContentId, String contentId) {
        // This sends exactly the same request as upvote; only the URL passed in tells the two
        // apart.
        return post(url, "reactionContentId", reactionContentId, "contentId", contentId);
    }

    @Override
    public Observable<List<ContentReaction>> fetchReactions(final String url, final String contentId, final int offset,
                                                            final int limit) {
        return observe(new Callable<List<ContentReaction>>() {
            @Override
            public List<ContentReaction> call() throws Exception {
                // The paging values are sent as strings; for example, offset 20 and limit 10
                // become "20" and "10".
                ContentReaction[] page = Requests.execute("GET", url, null, ContentReaction[].class,
                        "contentId", contentId, "offset", String.valueOf(offset), "limit", String.valueOf(limit));
                // The array is copied into an ArrayList because a list from Arrays.asList has a
                // fixed size and cannot grow.
                return new ArrayList<>(Arrays.asList(page));
            }
        });
    }

    @Override
    public Observable<Object> createReaction(String url, String contentId, String mediaId) {
        return post(url, "contentId", contentId, "mediaId", mediaId);
    }

    private static Observable<Object> post(final String url, final String... params) {
        return observe(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The params are passed on in the name-then-value order the callers use.
                return Requests.execute("POST", url, null, Object.class, params);
            }
        });
    }

    private static <T> Observable<T> observe(Callable<T> call) {
        // fromCallable delays the call until subscription, subscribeOn runs it off the subscribing
        // thread, and any exception from the call reaches the subscriber's onError.
        return Observable.fromCallable(call).subscribeOn(Schedulers.io());
    }
}
