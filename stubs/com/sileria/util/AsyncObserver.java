package com.sileria.util;

/**
 * Stand-in for the Sileria utility library's asynchronous result observer.
 */
public interface AsyncObserver<T, E> {
    void onSuccess(T result);

    void onFailure(E error);
}
