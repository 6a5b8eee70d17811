package com.daltaro.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The footer row shown while the next page loads.
 */
public class LoadingViewHolder extends RecyclerView.ViewHolder
{
    public LoadingViewHolder(View itemView)
    {
        super(itemView);
    }
}
