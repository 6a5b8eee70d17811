package io.b.b;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Stand-in under its obfuscated name for RxJava 2's io.reactivex.disposables.CompositeDisposable:
 * a(b_2) is add, y_() is dispose; both hand on to a real CompositeDisposable.
 */
public final class a_2 implements b_2, io.b.e.a.b_2 {
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public boolean a(b_2 disposable) {
        return disposables.add(disposable);
    }

    public void y_() {
        disposables.dispose();
    }

    @Override
    public void dispose() {
        y_();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }
}
