/*
 * Requests a content's details by its id and passes the result to the listener given at
 * construction. The request goes through a weak-reference callback, which supplies the listener as
 * the target when the result arrives.
 */
package com.daltaro.utils;

import com.daltaro.api.ViewedContentListener;
import com.daltaro.api.callback.WeakReferenceCallback;
import com.daltaro.model.festival.ContentReference;
import com.daltaro.model.festival.ViewedContent;
import com.daltaro.net.Requests;

/**
 * Fetches a content's details and hands them to the listener.
 */
public class ViewedContentLoader {
    private final ViewedContentListener listener;

    public ViewedContentLoader(ViewedContentListener listener) {
        this.listener = listener;
    }

    public void load(ContentReference reference) {
        Requests.getViewedContent(new WeakReferenceCallback<ViewedContent, ViewedContentListener>(listener) {
            @Override
            public void onResult(ViewedContent content, ViewedContentListener target) {
                // This uses the target supplied by the callback rather than the listener field.
                target.onViewedContentReady(content);
            }
        }, reference.getId());
    }
}
