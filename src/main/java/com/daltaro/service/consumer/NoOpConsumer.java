package com.daltaro.service.consumer;

import io.reactivex.functions.Consumer;

/**
 * For subscriptions whose values are not needed.
 */
public class NoOpConsumer implements Consumer<Object> {
    @Override
    public void accept(Object value) {
        // The value is not needed.
    }
}
