/*
 * Starts VipPayGateActivity with the entry origin as an int extra, and for a tile also with the
 * content's id. Both launch forms build their intent in paygateIntent, so the origin extra is set
 * the same way.
 */
package com.daltaro.paygate;

import android.content.Context;
import android.content.Intent;

import com.daltaro.model.festival.ContentReference;

/**
 * Opens the VIP paygate; origin 1 is a VIP tile, 2 the go-VIP button.
 */
public class PaygateLauncher
{
    public static final String EXTRA_ORIGIN = "origin";
    public static final String EXTRA_CONTENT_ID = "content_id";

    public static void launch(Context context, int origin, ContentReference content)
    {
        // content must be non-null, because its id is read here.
        context.startActivity(paygateIntent(context, origin).putExtra(EXTRA_CONTENT_ID, content.getId()));
    }

    public static void launch(Context context, int origin)
    {
        context.startActivity(paygateIntent(context, origin));
    }

    private static Intent paygateIntent(Context context, int origin)
    {
        return new Intent(context, VipPayGateActivity.class).putExtra(EXTRA_ORIGIN, origin);
    }
}
