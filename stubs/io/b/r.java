package io.b;

/**
 * Stand-in under its obfuscated name for RxJava 2's io.reactivex.Observer; b is onNext.
 */
public interface r<T> {
    void b(T value);
}
