/*
 * Shows one reaction from a list passed in the intent, pings view-start tracking when playback
 * starts, and returns the whole list as the result on back. The fields view, disposables,
 * playbackSubject and tracking are set only by injectMembers and are used right after
 * ReactionPlayerComponent.inject, so they must be filled by then. onDestroy disposes the playback
 * subscription.
 */
package com.daltaro.reaction_player;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.creator.failarmy.R;
import com.daltaro.model.ContentReaction;
import com.daltaro.model.Tracking;
import com.daltaro.net.Requests;
import com.daltaro.net.TrackingBuilder;
import com.daltaro.reaction_player.di.ReactionPlayerComponent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

/**
 * Plays the reaction at "reaction_start_track" of "reaction_list" and gives the list back. The video
 * renderer is not part of this program: in its place the screen shows the reaction's fields.
 */
public class ContentReactionPlayerActivity extends AppCompatActivity implements ReactionPlayerContract.ReactionPlayerView
{
    private ReactionPlayerContract.ReactionPlayerView view;
    private CompositeDisposable disposables;
    private PublishSubject<Boolean> playbackSubject;
    private Tracking tracking;
    private ArrayList<ContentReaction> reactions;
    private TextView reactionView;

    public void injectMembers(ReactionPlayerContract.ReactionPlayerView view, CompositeDisposable disposables,
        PublishSubject<Boolean> playbackSubject, Tracking tracking)
    {
        this.view = view;
        this.disposables = disposables;
        this.playbackSubject = playbackSubject;
        this.tracking = tracking;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ReactionPlayerComponent.inject(this);
        reactionView = new TextView(this);
        setContentView(reactionView);

        reactions = (ArrayList<ContentReaction>) getIntent().getSerializableExtra("reaction_list");
        // The start index defaults to 0; an index outside the list throws, and so does a missing
        // reaction_list.
        final ContentReaction reaction = reactions.get(getIntent().getIntExtra("reaction_start_track", 0));
        // Each start of playback pings the view_start tracking for the reaction.
        disposables.add(playbackSubject.subscribe(new Consumer<Boolean>()
        {
            @Override
            public void accept(Boolean started) throws Exception
            {
                if (started)
                {
                    Requests.sendTrackingPing(new TrackingBuilder()
                        .addTrackingMacro("%%CONTENT_ID%%", reaction.getReactionContentId())
                        .prepareTrackingUrls(tracking.getViewStart()));
                }
            }
        }));
        // Goes through the injected view, which need not be this activity.
        view.showReaction(reaction);
        // Emitted after subscribing, because a PublishSubject drops values sent before a
        // subscriber exists; this fires the ping once for this start.
        playbackSubject.onNext(Boolean.TRUE);
    }

    @Override
    public void showReaction(ContentReaction reaction)
    {
        reactionView.setText(getString(R.string.reaction_playing, reaction.getEngagingUserName(),
            reaction.getReactionContentId()));
    }

    @Override
    public void onBackPressed()
    {
        // Returns the list as it was received, under the same key, so the caller gets back what it
        // passed.
        setResult(RESULT_OK, new Intent().putExtra("reaction_list", reactions));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        // Ends the playback subscription, so no ping follows destruction.
        disposables.dispose();
        super.onDestroy();
    }
}
