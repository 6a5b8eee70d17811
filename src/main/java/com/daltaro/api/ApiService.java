package com.daltaro.api;

/**
 * Moderation calls of the API; each posts to the template URL it is given.
 */
public interface ApiService {
    io.b.l<Object> blockUser(String url, String userId);

    io.b.l<Object> flagContent(String url, String contentId);
}
