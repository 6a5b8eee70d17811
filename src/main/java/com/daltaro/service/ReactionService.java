package com.daltaro.service;

import com.daltaro.api.ApiService;
import com.daltaro.model.ContentReaction;

import java.util.List;

/**
 * Reaction calls of the API; each goes to the template URL it is given.
 */
public interface ReactionService extends ApiService {
    io.b.l<Object> upvote(String url, String reactionContentId, String contentId);

    io.b.l<Object> unupvote(String url, String reactionContentId, String contentId);

    io.b.l<List<ContentReaction>> fetchReactions(String url, String contentId, int offset, int limit);

    io.b.l<Object> createReaction(String url, String contentId, String mediaId);
}
