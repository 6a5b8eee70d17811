/*
 * Wraps one ContentReference as a grid cell whose type field is fixed at 0, the value the adapter
 * binds as a content row.
 */
package com.daltaro.room.profile;

import com.daltaro.model.festival.ContentReference;

public class ContentCell{
    protected ContentReference reference;
    private int type = 0;

    public ContentCell(ContentReference reference)
    {
        this.reference = reference;
    }

    public int getType()
    {
        return type;
    }

    public ContentReference getReference()
    {
        return reference;
    }
}
