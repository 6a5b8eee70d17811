/*
 * Backs a RecyclerView with a list of ContentReaction rows, optionally followed by one
 * loading-footer row at index reactions.size(). View type 0 is a reaction row and type 1 is the
 * footer, and onCreateViewHolder inflates each type to match getItemViewType. Rows report play,
 * share and like actions through three PublishSubjects owned by the adapter, which every bound
 * holder is given. The owning fragment subscribes to these subjects. setItems and clear change the
 * data without notifying, so their callers must notify.
 */
package com.daltaro.reactions;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creator.failarmy.R;
import com.daltaro.adapters.viewholders.EmptyViewHolder;
import com.daltaro.adapters.viewholders.LoadingViewHolder;
import com.daltaro.model.ContentReaction;
import com.daltaro.reactions.viewholder.ReactionViewHolder;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ReactionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * When true, getItemCount adds one row after the last reaction. For example, 14 reactions with
     * the footer visible give a count of 15, with the footer at position 14.
     */
    private boolean footerVisible = false;
    private List<ContentReaction> reactions = new ArrayList<>();
    private PublishSubject<Integer> playPositionSubject = PublishSubject.create();
    private PublishSubject<ContentReaction> shareSubject = PublishSubject.create();
    private PublishSubject<ContentReaction> likeSubject = PublishSubject.create();

    /**
     * Hides the footer before appending, so its removal is reported at the old size. For example,
     * 14 items with the footer give a removal at 14, then 14..27 inserted for 14 new items. A null
     * collection leaves the footer showing.
     */
    public void addItems(@Nullable Collection<ContentReaction> items)
    {
        if (items != null)
        {
            hideLoadingFooter();
            int startPos = reactions.size();
            reactions.addAll(items);
            notifyItemRangeInserted(startPos, items.size());
        }
    }

    /**
     * Replaces the backing list with the caller's own list object and sends no notification; the
     * caller has to call notifyDataSetChanged itself.
     */
    public void setItems(List<ContentReaction> newitems)
    {
        reactions = newitems;
    }

    public List<ContentReaction> getItems()
    {
        return reactions;
    }

    /**
     * Drops both the rows and the footer without notifying; showEmptyState in the fragment follows
     * this with notifyDataSetChanged.
     */
    public void clear()
    {
        reactions = new ArrayList<>();
        footerVisible = false;
    }

    /**
     * Reports the footer as inserted at reactions.size(), the index getItemViewType treats as the
     * footer.
     */
    public void showLoadingFooter()
    {
        footerVisible = true;
        notifyItemInserted(reactions.size());
    }

    /**
     * Matches rows by reactionContentId using equals and swaps in the new object at the same
     * index. Every matching row is replaced and notified, not just the first.
     */
    public void updateReaction(ContentReaction reaction)
    {
        for (int i = 0; i < reactions.size(); i++)
        {
            if (reactions.get(i).getReactionContentId().equals(reaction.getReactionContentId()))
            {
                reactions.remove(i);
                reactions.add(i, reaction);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Only reports a removal if the footer was actually shown, which keeps notifications
     * consistent with getItemCount.
     */
    private void hideLoadingFooter()
    {
        if (footerVisible)
            notifyItemRemoved(reactions.size());

        footerVisible = false;
    }

    public PublishSubject<Integer> getPlayPositionSubject()
    {
        return playPositionSubject;
    }

    public PublishSubject<ContentReaction> getShareSubject()
    {
        return shareSubject;
    }

    public PublishSubject<ContentReaction> getLikeSubject()
    {
        return likeSubject;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType)
        {
            case 0:
                View itemView = inflater.inflate(R.layout.reaction_list_item, parent, false);
                viewHolder = new ReactionViewHolder(itemView);
                break;
            case 1:
                View loadingView = inflater.inflate(R.layout.footer_loading_holder, parent, false);
                loadingView.setBackgroundColor(Color.TRANSPARENT);
                viewHolder = new LoadingViewHolder(loadingView);
                break;
            default:
                viewHolder = new EmptyViewHolder(parent);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The footer row has no data and needs no binding; every other position is a reaction row.
        boolean isFooter = footerVisible && reactions.size() == position;

        if (!isFooter)
        {
            ContentReaction reaction = reactions.get(position);

            // The cast holds because every non-footer position reports view type 0, which
            // onCreateViewHolder builds as a ReactionViewHolder.
            ReactionViewHolder vh = (ReactionViewHolder) holder; // ugly, too many subjects.
            // All holders receive the same three adapter subjects, so any row's action reaches the
            // single subscription the fragment holds on each subject.
            vh.setPlaySubject(playPositionSubject);
            vh.setShareSubject(shareSubject);
            vh.setLikeSubject(likeSubject);

            vh.bind(reaction);
            vh.bindViews();
            vh.bindListeners();
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        int viewType;
        boolean isFooter = footerVisible && position == reactions.size();

        if (isFooter)
            viewType = 1;
        else viewType = 0;

        return viewType;
    }

    @Override
    public int getItemCount()
    {
        int count = reactions.size();

        if (footerVisible)
            count++;

        return count;
    }

}
