/*
 * Declares the calls a reaction list screen answers: showing a list of reactions or its empty and
 * loading states, redrawing a single reaction, and reporting upload and feedback outcomes.
 */
package com.daltaro.reactions;

import com.daltaro.model.ContentReaction;

import java.util.List;

public interface ReactionListContract
{
    interface ReactionListView
    {
        void showReactions(List<ContentReaction> reactions);

        void showEmptyState();

        void showLoadingMore();

        void showUploadSuccess();

        void showUploadError();

        void updateReaction(ContentReaction reaction);

        void showFeedbackThanks();
    }
}
