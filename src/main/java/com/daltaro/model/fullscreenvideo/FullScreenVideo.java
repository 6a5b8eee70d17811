/*
 * Wraps the template's ReactionData for the full-screen video, giving its reaction URLs, longest
 * length and tracking through one getter.
 */
package com.daltaro.model.fullscreenvideo;

import com.daltaro.model.Entity;
import com.daltaro.model.reaction.ReactionData;

/**
 * The full-screen video component of the template.
 */
public class FullScreenVideo extends Entity {
    private static final long serialVersionUID = 1L;

    private ReactionData reactions;

    public ReactionData getReactions() {
        return reactions;
    }
}
