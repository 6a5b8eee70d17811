package com.daltaro.service;

import com.daltaro.api.ApiService;
import com.daltaro.model.ContentReaction;

import io.reactivex.Observable;

import java.util.List;

/**
 * Reaction calls of the API; each goes to the template URL it is given.
 */
public interface ReactionService extends ApiService {
    Observable<Object> upvote(String url, String reactionContentId, String contentId);

    Observable<Object> unupvote(String url, String reactionContentId, String contentId);

    Observable<List<ContentReaction>> fetchReactions(String url, String contentId, int offset, int limit);

    Observable<Object> createReaction(String url, String contentId, String mediaId);
}
