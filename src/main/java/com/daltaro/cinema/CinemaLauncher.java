/*
 * Builds an explicit intent for CinemaActivity carrying the content and a source label as extras,
 * then starts it.
 */
package com.daltaro.cinema;

import android.content.Context;
import android.content.Intent;

import com.daltaro.model.festival.ViewedContent;

/**
 * Opens the cinema screen for a content.
 */
public class CinemaLauncher
{
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_SOURCE = "source";

    public static void launch(Context context, ViewedContent content, String source)
    {
        Intent intent = new Intent(context, CinemaActivity.class);
        // CinemaActivity reads this back with getSerializableExtra under the same key.
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_SOURCE, source);
        context.startActivity(intent);
    }
}
