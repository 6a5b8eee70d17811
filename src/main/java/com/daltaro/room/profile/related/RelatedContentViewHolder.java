/*
 * Shows one related content tile and reports taps along with the reference bound last. The click
 * listener is attached once, in the constructor, and reads the reference field at tap time. A
 * recycled holder therefore reports whatever bind stored most recently, and a tap before any bind
 * passes null to the listener.
 */
package com.daltaro.room.profile.related;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.creator.failarmy.R;
import com.daltaro.image.ImageLoader;
import com.daltaro.model.Tracking;
import com.daltaro.model.festival.ContentReference;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A related content tile: its preview and title; a tap goes to the listener.
 */
public class RelatedContentViewHolder extends RecyclerView.ViewHolder
{
    public interface OnItemClickListener
    {
        void onItemClick(ContentReference contentReference);
    }

    private final SimpleDraweeView preview;
    private final TextView title;
    private ContentReference reference;

    public RelatedContentViewHolder(View itemView, final OnItemClickListener listener)
    {
        super(itemView);
        preview = (SimpleDraweeView) itemView.findViewById(R.id.related_preview);
        title = (TextView) itemView.findViewById(R.id.related_title);
        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                listener.onItemClick(reference);
            }
        });
    }

    public void bind(ContentReference contentReference)
    {
        reference = contentReference;
        title.setText(contentReference.getTitle());
        // With no preview URL the image view is left untouched, so a recycled holder can keep the
        // previous item's image.
        if (contentReference.getPreviewUrl() != null)
        {
            ImageLoader.loadUrl(contentReference.getPreviewUrl(), preview);
        }
    }

    public Tracking getTracking()
    {
        // This is null before the first bind.
        return reference == null ? null : reference.getTracking();
    }
}
