package com.daltaro.reactions.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.creator.failarmy.R;
import com.daltaro.model.ContentReaction;

/**
 * A reaction row: a tap emits its position to play it, share emits the reaction for moderation, like
 * emits it to have its like toggled and then shows the new state.
 */
public class ReactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    private final TextView title;
    private final TextView like;
    private final TextView share;
    private io.b.j.a_2<Integer> playSubject;
    private io.b.j.a_2<ContentReaction> shareSubject;
    private io.b.j.a_2<ContentReaction> likeSubject;
    private ContentReaction reaction;

    public ReactionViewHolder(View itemView)
    {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.reaction_title);
        like = (TextView) itemView.findViewById(R.id.reaction_like);
        share = (TextView) itemView.findViewById(R.id.reaction_share);
    }

    public void setPlaySubject(io.b.j.a_2<Integer> playSubject)
    {
        this.playSubject = playSubject;
    }

    public void setShareSubject(io.b.j.a_2<ContentReaction> shareSubject)
    {
        this.shareSubject = shareSubject;
    }

    public void setLikeSubject(io.b.j.a_2<ContentReaction> likeSubject)
    {
        this.likeSubject = likeSubject;
    }

    public void bind(ContentReaction reaction)
    {
        this.reaction = reaction;
    }

    public void bindViews()
    {
        title.setText(reaction.getEngagingUserName());
        like.setText(reaction.isLiked() ? R.string.reaction_liked : R.string.reaction_like);
    }

    public void bindListeners()
    {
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
            likeSubject.b(reaction);
            reaction.setLiked(!reaction.isLiked());
            bindViews();
        }
        else if (view == share)
        {
            shareSubject.b(reaction);
        }
        else
        {
            playSubject.b(getAdapterPosition());
        }
    }
}
