/*
 * Callback that receives a viewed content once it is ready; the content may be null.
 */
package com.daltaro.api;

import android.support.annotation.Nullable;

import com.daltaro.model.festival.ViewedContent;

public interface ViewedContentListener {
    void onViewedContentReady(@Nullable ViewedContent content);
}
