/*
 * Shows one reaction row and turns its taps into emissions on three subjects set by whoever
 * creates the holder. The three setters, bind and bindListeners must all run before any click,
 * because onClick uses the subjects and the reaction without null checks. bind only stores the
 * reaction and bindViews reads it, so bindViews must come after bind.
 */
package com.daltaro.reactions.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.creator.failarmy.R;
import com.daltaro.model.ContentReaction;

import io.reactivex.subjects.PublishSubject;

/**
 * A reaction row: a tap emits its position to play it, share emits the reaction for moderation, like
 * emits it to have its like toggled and then shows the new state.
 */
public class ReactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    private final TextView title;
    private final TextView like;
    private final TextView share;
    private PublishSubject<Integer> playSubject;
    private PublishSubject<ContentReaction> shareSubject;
    private PublishSubject<ContentReaction> likeSubject;
    private ContentReaction reaction;

    public ReactionViewHolder(View itemView)
    {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.reaction_title);
        like = (TextView) itemView.findViewById(R.id.reaction_like);
        share = (TextView) itemView.findViewById(R.id.reaction_share);
    }

    public void setPlaySubject(PublishSubject<Integer> playSubject)
    {
        this.playSubject = playSubject;
    }

    public void setShareSubject(PublishSubject<ContentReaction> shareSubject)
    {
        this.shareSubject = shareSubject;
    }

    public void setLikeSubject(PublishSubject<ContentReaction> likeSubject)
    {
        this.likeSubject = likeSubject;
    }

    /**
     * This keeps the caller's object, so toggling the like in onClick changes that object too.
     */
    public void bind(ContentReaction reaction)
    {
        this.reaction = reaction;
    }

    public void bindViews()
    {
        title.setText(reaction.getEngagingUserName());
        // The label follows the liked flag as it is at this moment; onClick calls this method
        // again after flipping the flag.
        like.setText(reaction.isLiked() ? R.string.reaction_liked : R.string.reaction_like);
    }

    public void bindListeners()
    {
        // One listener serves the row and both buttons; onClick tells them apart by comparing view
        // references.
        itemView.setOnClickListener(this);
        like.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        if (view == like)
        {
            // The subscriber picks the request from the state before the toggle.
            likeSubject.onNext(reaction);
            reaction.setLiked(!reaction.isLiked());
            bindViews();
        }
        else if (view == share)
        {
            shareSubject.onNext(reaction);
        }
        else
        {
            // While the adapter is updating, getAdapterPosition can return
            // RecyclerView.NO_POSITION (-1), and that value is emitted unchanged.
            playSubject.onNext(getAdapterPosition());
        }
    }
}
