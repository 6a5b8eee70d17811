package com.daltaro.api.callback;

import android.util.Log;

import com.daltaro.api.ApiError;

import java.lang.ref.WeakReference;

/**
 * Holds its target weakly, so a pending request does not keep it alive; the result reaches
 * onResult only while the target lives. Failures are logged.
 */
public abstract class WeakReferenceCallback<T, R> implements AsyncCallback<T> {
    private static final String TAG = WeakReferenceCallback.class.getSimpleName();

    private final WeakReference<R> targetRef;

    public WeakReferenceCallback(R target) {
        targetRef = new WeakReference<>(target);
    }

    public abstract void onResult(T result, R target);

    @Override
    public void onSuccess(T result) {
        R target = targetRef.get();
        if (target != null) {
            onResult(result, target);
        }
    }

    @Override
    public void onFailure(ApiError error) {
        Log.e(TAG, "Request failed: " + error.getMessage());
    }
}
