package com.daltaro.request.callback;

import com.daltaro.api.callback.WeakReferenceCallback;

/**
 * A weakly held target that receives a validation result.
 */
public abstract class TargetedCallback<T, O> extends WeakReferenceCallback<T, O> {
    public TargetedCallback(O target) {
        super(target);
    }

    protected abstract void onValidation(T result, O target);

    @Override
    public final void onResult(T result, O target) {
        onValidation(result, target);
    }
}
