package io.b.e.a;

/**
 * Stand-in under its obfuscated name for RxJava 2's io.reactivex.internal.disposables.DisposableContainer;
 * a is add.
 */
public interface b_2 {
    boolean a(io.b.b.b_2 disposable);
}
