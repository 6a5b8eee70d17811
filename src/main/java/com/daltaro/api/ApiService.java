package com.daltaro.api;

import io.reactivex.Observable;

/**
 * Moderation calls of the API; each posts to the template URL it is given.
 */
public interface ApiService {
    Observable<Object> blockUser(String url, String userId);

    Observable<Object> flagContent(String url, String contentId);
}
