package com.daltaro.reaction_player.di;

import com.daltaro.reaction_player.ContentReactionPlayerActivity;

/**
 * Fills a ContentReactionPlayerActivity from ReactionPlayerModule and its factories.
 */
public final class ReactionPlayerComponent {

    public static void inject(ContentReactionPlayerActivity activity) {
        ReactionPlayerModule module = new ReactionPlayerModule();
        activity.injectMembers(module.provideView(activity),
                CompositeDisposableFactory.create(module).b(),
                BooleanSubjectFactory.create(module).b(),
                TrackingFactory.create(module).b());
    }
}
