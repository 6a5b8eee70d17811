/*
 * Supplies a RecyclerView holder backed by a fresh empty View created from the parent's context.
 */
package com.daltaro.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A blank row.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder
{
    public EmptyViewHolder(ViewGroup parent)
    {
        super(new View(parent.getContext()));
    }
}
