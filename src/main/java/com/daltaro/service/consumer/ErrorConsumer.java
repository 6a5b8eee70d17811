/*
 * Logs each error it receives under the class's simple name as its tag. accept delegates to
 * handleError, so a subclass can override handleError to change the handling while keeping the
 * Consumer entry point.
 */
package com.daltaro.service.consumer;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * Default error handling of a subscription: the error is logged.
 */
public class ErrorConsumer implements Consumer<Throwable> {
    private static final String TAG = ErrorConsumer.class.getSimpleName();

    @Override
    public void accept(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    public void handleError(Throwable throwable) throws Exception {
        Log.e(TAG, "Request failed", throwable);
    }
}
