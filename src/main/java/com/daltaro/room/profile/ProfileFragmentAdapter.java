/*
 * Feeds the profile grid from a ContentCell list shared with ProfileFragment by reference.
 * appendContent adds cells and notifies the inserted range, setLoading adds or removes one
 * trailing loader row counted by getItemCount, and getItemViewType reports 1 for that row and each
 * cell's type otherwise. Every row is inflated as a RelatedContentViewHolder; only type 0 rows are
 * bound and handed to the ViewTracker on attach, and getLastReference supplies the paging cursor.
 */
package com.daltaro.room.profile;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creator.failarmy.R;
import com.daltaro.MediaUtils;
import com.daltaro.model.Tracking;
import com.daltaro.model.festival.ContentReference;
import com.daltaro.room.profile.related.RelatedContentViewHolder;
import com.daltaro.utils.ViewTracker;

import java.util.Collection;
import java.util.List;

public class ProfileFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private ViewTracker tracker = new ViewTracker();
    private List<ContentCell> cells;
    private boolean loading;

    private RelatedContentViewHolder.OnItemClickListener itemClickListener;

    public ProfileFragmentAdapter(List<ContentCell> contentCells)
    {
        this.cells = contentCells;
    }

    public void setItemClickListener(RelatedContentViewHolder.OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public void appendContent(Collection<ContentReference> contentReferenceList)
    {
        // The range starts at the old size; with a loader row showing, the new rows land before it
        // and push it to the end.
        final int startIndex = cells.size();
        for (ContentReference contentReference : contentReferenceList)
        {
            cells.add(new ContentCell(contentReference));
        }
        notifyItemRangeInserted(startIndex, contentReferenceList.size());
    }

    public void setTrackingEnabled(boolean enabled)
    {
        tracker.setEnabled(enabled);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context)
            .inflate(R.layout.related_content_view_horizontal, parent, false);

        return new RelatedContentViewHolder(itemView, itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        switch (holder.getItemViewType()) {
            case 0:
                // The loader row has no cell, so only content rows look one up
                ContentCell cell = cells.get(position);
                final RelatedContentViewHolder relatedContentViewHolder = (RelatedContentViewHolder) holder;
                relatedContentViewHolder.bind(cell.getReference());
                break;
            case 1:
                return;
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
    {
        super.onViewAttachedToWindow(holder);

        switch (holder.getItemViewType())
        {
            case 0:
                final RelatedContentViewHolder relatedContentViewHolder = (RelatedContentViewHolder) holder;
                Tracking tracking = relatedContentViewHolder.getTracking();
                tracker.track(tracking);

                break;
        }
    }

    @Override
    public int getItemCount()
    {
        // One extra row while loading: with 5 cells and loading on, the count is 6 and position 5
        // is the loader.
        return cells.size() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position)
    {
        // The loader is the row at cells.size(); every other position indexes the cell list.
        if (cells.size() != 0 && loading && position == cells.size()) return 1;

        int type;
        switch (cells.get(position).getType()) {
            case 0:
                type = 0;
                break;
            case 1:
                type = 1;
                break;
            default:
                type = 2;
                break;

        }

        return type;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids equal positions; cells are only appended in this adapter, so an existing cell keeps
        // its id.
        return position;
    }

    public void setLoading(boolean show)
    {
        // Unchanged state or three cells or fewer returns early with loading unchanged; for
        // example with 3 cells setLoading(true) shows nothing.
        if (loading == show || cells.size() <= 3)
        {
            return;
        }

        if (show)
        {
            // The loader row goes at cells.size(), just past the last cell.
            notifyItemInserted(cells.size());
        }
        else
        {
            // The loader row sits right after the last cell
            notifyItemRemoved(cells.size());
        }
        loading = show;
    }

    @Nullable
    public ContentReference getLastReference() {
        // Null for an empty list or when the last cell is not type 0, so callers must accept a
        // null cursor.
        if(MediaUtils.isEmpty(cells))
        {
            return null;
        }
        ContentCell last = cells.get(cells.size() - 1);
        if(last != null && last.getType() == 0) {
            return last.getReference();
        }

        return null;
    }
}
