package com.daltaro.service.consumer;

/**
 * For subscriptions whose values are not needed.
 */
public class NoOpConsumer implements io.b.d.f_2<Object> {
    @Override
    public void accept(Object value) {
        // The value is not needed.
    }
}
