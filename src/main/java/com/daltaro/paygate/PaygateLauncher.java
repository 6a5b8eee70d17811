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
        Intent intent = new Intent(context, VipPayGateActivity.class);
        intent.putExtra(EXTRA_ORIGIN, origin);
        intent.putExtra(EXTRA_CONTENT_ID, content.getId());
        context.startActivity(intent);
    }

    public static void launch(Context context, int origin)
    {
        Intent intent = new Intent(context, VipPayGateActivity.class);
        intent.putExtra(EXTRA_ORIGIN, origin);
        context.startActivity(intent);
    }
}
