package io.b.d;

/**
 * Stand-in under its obfuscated name for RxJava 2's io.reactivex.functions.Consumer, which it extends.
 */
public interface f_2<T> extends io.reactivex.functions.Consumer<T> {
}
