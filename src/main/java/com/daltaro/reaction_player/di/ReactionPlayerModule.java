/*
 * Holds the provision methods that the factories in this package delegate to. provideView returns
 * the activity itself as the contract view. The composite and subject methods build a new object
 * on every call. provideTracking reads the tracking object from the Model singleton's init data.
 */
package com.daltaro.reaction_player.di;

import com.daltaro.model.Model;
import com.daltaro.model.Tracking;
import com.daltaro.reaction_player.ContentReactionPlayerActivity;
import com.daltaro.reaction_player.ReactionPlayerContract;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

public class ReactionPlayerModule
{
    ReactionPlayerContract.ReactionPlayerView provideView(ContentReactionPlayerActivity activity)
    {
        return activity;
    }

    CompositeDisposable provideCompositeDisposable()
    {
        return new CompositeDisposable();
    }

    PublishSubject<Boolean> provideBooleanSubject()
    {
        return PublishSubject.create();
    }

    Tracking provideTracking()
    {
        // Walks the chain of getters from the Model singleton, so a null at any link throws a
        // NullPointerException here; the value is read fresh on each call.
        return Model.getInstance()
                    .getInitData()
                    .getScaffold()
                    .getFullScreenVideo()
                    .getReactions()
                    .getTracking();
    }
}
