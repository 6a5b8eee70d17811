package com.daltaro.api.callback;

import com.daltaro.api.ApiError;
import com.sileria.util.AsyncObserver;

/**
 * The answer of a request, delivered on the main thread.
 */
public interface AsyncCallback<T> extends AsyncObserver<T, ApiError> {
}
