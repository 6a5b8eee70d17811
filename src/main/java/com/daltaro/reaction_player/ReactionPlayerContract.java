/*
 * Declares the view side of the reaction player, which is handed one reaction to show.
 */
package com.daltaro.reaction_player;

import com.daltaro.model.ContentReaction;

public interface ReactionPlayerContract
{
    interface ReactionPlayerView
    {
        void showReaction(ContentReaction reaction);
    }
}
