/*
 * Injects a ContentReactionPlayerActivity by hand. One new ReactionPlayerModule supplies the view
 * directly, and the module's factory classes supply a disposable container, a boolean subject and
 * tracking. All of these are passed to injectMembers in one call.
 */
package com.daltaro.reaction_player.di;

import com.daltaro.reaction_player.ContentReactionPlayerActivity;

/**
 * Fills a ContentReactionPlayerActivity from ReactionPlayerModule and its factories.
 */
public final class ReactionPlayerComponent {

    public static void inject(ContentReactionPlayerActivity activity) {
        ReactionPlayerModule module = new ReactionPlayerModule();
        activity.injectMembers(module.provideView(activity),
                CompositeDisposableFactory.create(module).get(),
                BooleanSubjectFactory.create(module).get(),
                TrackingFactory.create(module).get());
    }
}
